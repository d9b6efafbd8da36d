/*
 * Shop details screen with seven tappable views, bound in init before initListerner makes this
 * activity their click listener. textView1 reopens Store with the static Store.sellerId, and
 * textView2 opens StoreRecommend. Each of the three images opens ImageShower with no extras, back
 * finishes, and love toggles between two drawables.
 */
package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.imageshow.ImageShower;
import com.sellenex.meilin.R;

public class StoreShopDetails extends Activity implements View.OnClickListener {
	private TextView textview1;
	private TextView textview2;
	private ImageView love;
	private ImageView back;
	private ImageView img_tu1;
	private ImageView img_tu2;
	private ImageView img_tu3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_shopping_store_shop_details);
			init();
			initListerner();
	}
	/**
	 * Looks up all seven views; initListerner relies on this having run.
	 */
	private void init() {
		back = (ImageView) findViewById(R.id.back);
		textview1 = (TextView) findViewById(R.id.textView1);
		textview2 = (TextView) findViewById(R.id.textView2);
		love = (ImageView) findViewById(R.id.love);
		img_tu3 = (ImageView) findViewById(R.id.img_tu3);
		img_tu2 = (ImageView) findViewById(R.id.img_tu2);
		img_tu1 = (ImageView) findViewById(R.id.img_tu1);
	}
	private void initListerner() {
		back.setOnClickListener(this);
		textview1.setOnClickListener(this);
		textview2.setOnClickListener(this);
		love.setOnClickListener(this);
		img_tu3.setOnClickListener(this);
		img_tu2.setOnClickListener(this);
		img_tu1.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView1:
			// The current "sellerId" is passed on, so the started Store keeps its static sellerId.
			startActivity(new Intent(this, Store.class).putExtra("sellerId", Store.sellerId));
			break;
		case R.id.textView2:
			startActivity(new Intent(this, StoreRecommend.class));
			break;
		case R.id.back:
			finish();
			break;
		// The three images open the same screen, and ImageShower is not told which one was tapped.
		case R.id.img_tu3:
			startActivity(new Intent(this, ImageShower.class));
			break;
		case R.id.img_tu2:
			startActivity(new Intent(this, ImageShower.class));
			break;
		case R.id.img_tu1:
			startActivity(new Intent(this, ImageShower.class));
			break;
		case R.id.love:
			if (v == love) {
				// The first tap shows dj1x_135 because isChanged starts false; later taps
				// alternate.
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
	 * Tracks which love drawable is shown; flips on each tap.
	 */
	boolean isChanged = false;
}
