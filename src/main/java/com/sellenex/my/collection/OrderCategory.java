/*
 * Shows a back button and five selectable rows, each paired with an image view, and keeps the
 * images acting as a single-choice marker. Tapping a row gives its own image the drawable
 * ios_11x_03 and gives the other four images ios_011x_03, so at most one image shows the first
 * drawable at any time. The choice is held only in those images and is not stored in a field. Back
 * closes the screen. The cancel text and the five images also get this listener, but onClick has
 * no case for them, so tapping them does nothing.
 */
package com.sellenex.my.collection;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.meilin.R;

/**
 * 服务订单分类
 * 
 */
public class OrderCategory extends Activity implements View.OnClickListener {

	/**
	 * The images pair with the rows in order: fuwudingdan with tu11, zhongdiangong with tu22,
	 * ganxi with tu33, jiadianqingxi with tu44 and jiadianweixiu with tu55.
	 */
	private ImageView back, tu11, tu22, tu33, tu44, tu55;
	private RelativeLayout fuwudingdan, zhongdiangong, ganxi, jiadianqingxi,
			jiadianweixiu;
	private TextView quxiao;
	boolean isChanged = false;

	/**
	 * setContentView has to come first because findViewById in initView only searches the inflated
	 * layout. initListerner has to follow initView, or the fields are still null and it throws.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_centers_service_order_category);

		initView();
		initListerner();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		quxiao = (TextView) findViewById(R.id.quxiao);
		fuwudingdan = (RelativeLayout) findViewById(R.id.fuwudingdan);
		zhongdiangong = (RelativeLayout) findViewById(R.id.zhongdiangong);
		ganxi = (RelativeLayout) findViewById(R.id.ganxi);
		jiadianqingxi = (RelativeLayout) findViewById(R.id.jiadianqingxi);
		jiadianweixiu = (RelativeLayout) findViewById(R.id.jiadianweixiu);
		tu11 = (ImageView) findViewById(R.id.tu11);
		tu22 = (ImageView) findViewById(R.id.tu22);
		tu33 = (ImageView) findViewById(R.id.tu33);
		tu44 = (ImageView) findViewById(R.id.tu44);
		tu55 = (ImageView) findViewById(R.id.tu55);

	}

	/**
	 * One listener, this activity, serves all twelve views, and onClick tells them apart by view
	 * id.
	 */
	private void initListerner() {
		back.setOnClickListener(this);
		quxiao.setOnClickListener(this);
		fuwudingdan.setOnClickListener(this);
		zhongdiangong.setOnClickListener(this);
		ganxi.setOnClickListener(this);
		jiadianqingxi.setOnClickListener(this);
		jiadianweixiu.setOnClickListener(this);
		tu11.setOnClickListener(this);
		tu22.setOnClickListener(this);
		tu33.setOnClickListener(this);
		tu44.setOnClickListener(this);
		tu55.setOnClickListener(this);
	}

	/**
	 * Until a row is tapped, the images show whatever the layout sets.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Example: tapping ganxi gives tu33 ios_11x_03 and gives tu11, tu22, tu44 and tu55
		// ios_011x_03. Tapping the same row again produces the same state, so repeated taps change
		// nothing.
		case R.id.fuwudingdan:
			tu11.setImageDrawable(getResources().getDrawable(
					R.drawable.ios_11x_03));
			tu22.setImageDrawable(getResources().getDrawable(
					R.drawable.ios_011x_03));
			tu33.setImageDrawable(getResources().getDrawable(
					R.drawable.ios_011x_03));
			tu44.setImageDrawable(getResources().getDrawable(
					R.drawable.ios_011x_03));
			tu55.setImageDrawable(getResources().getDrawable(
					R.drawable.ios_011x_03));
			break;
		case R.id.zhongdiangong:
			tu22.setImageDrawable(getResources().getDrawable(
					R.drawable.ios_11x_03));
			tu11.setImageDrawable(getResources().getDrawable(
					R.drawable.ios_011x_03));
			tu33.setImageDrawable(getResources().getDrawable(
					R.drawable.ios_011x_03));
			tu44.setImageDrawable(getResources().getDrawable(
					R.drawable.ios_011x_03));
			tu55.setImageDrawable(getResources().getDrawable(
					R.drawable.ios_011x_03));
			break;
		case R.id.ganxi:
			tu33.setImageDrawable(getResources().getDrawable(
					R.drawable.ios_11x_03));
			tu22.setImageDrawable(getResources().getDrawable(
					R.drawable.ios_011x_03));
			tu11.setImageDrawable(getResources().getDrawable(
					R.drawable.ios_011x_03));
			tu44.setImageDrawable(getResources().getDrawable(
					R.drawable.ios_011x_03));
			tu55.setImageDrawable(getResources().getDrawable(
					R.drawable.ios_011x_03));

			break;
		case R.id.jiadianqingxi:
			tu44.setImageDrawable(getResources().getDrawable(
					R.drawable.ios_11x_03));
			tu22.setImageDrawable(getResources().getDrawable(
					R.drawable.ios_011x_03));
			tu33.setImageDrawable(getResources().getDrawable(
					R.drawable.ios_011x_03));
			tu11.setImageDrawable(getResources().getDrawable(
					R.drawable.ios_011x_03));
			tu55.setImageDrawable(getResources().getDrawable(
					R.drawable.ios_011x_03));
			break;
		case R.id.jiadianweixiu:
			tu55.setImageDrawable(getResources().getDrawable(
					R.drawable.ios_11x_03));
			tu22.setImageDrawable(getResources().getDrawable(
					R.drawable.ios_011x_03));
			tu33.setImageDrawable(getResources().getDrawable(
					R.drawable.ios_011x_03));
			tu44.setImageDrawable(getResources().getDrawable(
					R.drawable.ios_011x_03));
			tu11.setImageDrawable(getResources().getDrawable(
					R.drawable.ios_011x_03));

			break;

		}
	}
}
