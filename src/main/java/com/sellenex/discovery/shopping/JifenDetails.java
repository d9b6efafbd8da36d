/*
 * Shows the points detail screen: onCreate inflates the layout, init looks up the back image and
 * the lidui text, and Listerner then makes this activity their click handler. Back closes the
 * screen, and lidui starts GiftExchange.
 */
package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.meilin.R;

/**
 * 我的积分/账户积分明细
 * 
 */
public class JifenDetails extends Activity implements View.OnClickListener {

	private ImageView back;
	private TextView lidui;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_shopping_jifen_details);
		
		init();
		
		Listerner();
	}

	private void Listerner() {
		back.setOnClickListener(this);
		lidui.setOnClickListener(this);
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		lidui = (TextView) findViewById(R.id.lidui);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.lidui:
			startActivity(new Intent(JifenDetails.this, GiftExchange.class));//跳转到礼品兑换
			break;
		default:
			break;
		}
	}
}
