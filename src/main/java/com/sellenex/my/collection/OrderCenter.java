/*
 * Entry screen for orders with a back button and two rows. dingdan opens CommodityOrder and fu
 * opens ServiceOrder. This activity does not finish when it starts them, so going back from either
 * screen returns here.
 */
package com.sellenex.my.collection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sellenex.meilin.R;

/**
 * 订单中心
 * 
 */

public class OrderCenter extends Activity implements View.OnClickListener {

	private ImageView back;
	private RelativeLayout dingdan, fu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_centers);

		initView();
		initListerner();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		dingdan = (RelativeLayout) findViewById(R.id.dingdan);
		fu = (RelativeLayout) findViewById(R.id.fu);
	}

	/**
	 * Must run after initView, because it calls methods on the views found there.
	 */
	private void initListerner() {
		back.setOnClickListener(this);
		dingdan.setOnClickListener(this);
		fu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.dingdan:
			startActivity(new Intent(OrderCenter.this, CommodityOrder.class));
			break;
		case R.id.fu:
			startActivity(new Intent(OrderCenter.this, ServiceOrder.class));
			break;

		}
	}
}
