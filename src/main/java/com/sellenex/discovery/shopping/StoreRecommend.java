package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.meilin.R;

/**
 * Recommendation page that links back to the store and to the shop details.
 */
public class StoreRecommend extends Activity implements View.OnClickListener {
    private TextView textview1;
    private TextView textview3;
    private ImageView back;
    private ImageView love;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_shopping_store_manager_recommended);
        init();
        initLister();
    }

    private void initLister() {
        back.setOnClickListener(this);
        textview1.setOnClickListener(this);
        textview3.setOnClickListener(this);
        love.setOnClickListener(this);
    }

    private void init() {
        back = (ImageView) findViewById(R.id.back);
        textview1 = (TextView) findViewById(R.id.textView1);
        textview3 = (TextView) findViewById(R.id.textView3);
        love = (ImageView) findViewById(R.id.love);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView1:
                // No "sellerId" extra is added, so the started Store sets its static sellerId to
                // null.
                startActivity(new Intent(this, Store.class));
                break;
            case R.id.textView3:
                startActivity(new Intent(this, StoreShopDetails.class));
                break;
            case R.id.back:
                finish();
                break;
            // isChanged starts false, so the first tap shows dj1x_135 and later taps alternate.
            case R.id.love:
                if (v == love) {
                    if (isChanged) {
                        love.setImageDrawable(getResources().getDrawable(R.drawable.gw1x_41));
                    } else {
                        love.setImageDrawable(getResources().getDrawable(R.drawable.dj1x_135));
                    }
                    isChanged = !isChanged;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Held per instance only, so a recreated activity starts at false again.
     */
    boolean isChanged = false;
}
