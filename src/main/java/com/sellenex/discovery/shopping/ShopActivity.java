/*
 * Serves as a two-way menu: tv_store opens ShoppingStore and tv_orders opens OrderCenter, and the
 * screen keeps no state and sends no request.
 */
package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sellenex.meilin.R;
import com.sellenex.my.collection.OrderCenter;

/**
 * 商城 (Fragment1's shop tile): the store (ShoppingStore) and the order centre (OrderCenter).
 */
public class ShopActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_activity);
        findViewById(R.id.tv_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShopActivity.this, ShoppingStore.class));
            }
        });
        // Each tap starts a new activity on top, so this menu stays beneath it and shows again
        // when the user goes back.
        findViewById(R.id.tv_orders).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShopActivity.this, OrderCenter.class));
            }
        });
    }
}
