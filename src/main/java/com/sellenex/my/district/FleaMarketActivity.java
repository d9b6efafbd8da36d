/*
 * Hosts three fragment tabs under a tab bar and moves an underline indicator between them.
 * onCreate first recovers any fragments already held by the FragmentManager under their tags, so a
 * recreated activity reuses them instead of adding copies. initView marks the first bar selected,
 * and init then shows tab 0. Tab clicks go through setTopBtnStatus, which switches text colour,
 * fragment and underline from the previously selected bar and then updates the selection flags.
 * The edit icon opens a bottom dialog with two publish choices that start FleaMarketFabuActivity
 * with tag 1 or 2.
 */
package com.sellenex.my.district;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.meilin.R;

import java.util.ArrayList;
import java.util.List;

public class FleaMarketActivity extends FragmentActivity implements View.OnClickListener{
	/**
	 * startAnimation rejects start or end indices outside 0 to this value minus one.
	 */
	private static final int TOP_BTN_NUMBER = 4;
	private static final int ANIMATION_DURATION = 300;
	/**
	 * Rebuilt in init() on every onCreate, so it always holds this instance's views in
	 * barsId order.
	 */
	private List<RelativeLayout> listBars;
	private TextView line1,tvAllProduct,tvRecommendation,tvShopDetails;
	private RelativeLayout rrAllProduct,rrRecommendation,rrShopDetails;
	private Activity context;
	/**
	 * The order of these ids defines tab indices 0, 1 and 2, as used by setTopBtnStatus,
	 * setTextColor and selFragment.
	 */
	private Integer[] barsId = new Integer[] {
			R.id.rr_all_product,R.id.rr_Recommendation, R.id.rr_shop_details };
	private ImageView back;
	private FragmentManager fm;//管理
	/**
	 * Replaced by a new transaction on every selFragment call.
	 */
	private FragmentTransaction ft;//执行
	private Fragment fragment1;
	private SecondHandReplacementFragment fragment2; //二手置换
	private SecondHandBuyFragment fragment3; //二手购买
	private Dialog selectDialog;
	private View view;
	private PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flea_market_activity);
		fm = getSupportFragmentManager();
		// These tags match the ones selFragment passes to add, so after recreation the restored
		// fragments are found here and later attached instead of added again.
		fragment1 = fm.findFragmentByTag("flea_tab0");
		fragment2 = (SecondHandReplacementFragment) fm.findFragmentByTag("flea_tab1");
		fragment3 = (SecondHandBuyFragment) fm.findFragmentByTag("flea_tab2");
		initView();
		init();
		initListener();
	}
	private void initListener() {
		back.setOnClickListener(this);
		rrAllProduct.setOnClickListener(this);
		rrRecommendation.setOnClickListener(this);
		rrShopDetails.setOnClickListener(this);
		findViewById(R.id.iv_edit).setOnClickListener(this);
	}
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		rrAllProduct = (RelativeLayout) findViewById(R.id.rr_all_product);
		tvAllProduct = (TextView) findViewById(R.id.tv_all_product);
		rrRecommendation = (RelativeLayout) findViewById(R.id.rr_Recommendation);
		tvRecommendation = (TextView) findViewById(R.id.tv_Recommendation);
		rrShopDetails = (RelativeLayout) findViewById(R.id.rr_shop_details);
		tvShopDetails = (TextView) findViewById(R.id.tv_shop_details);

		line1 = (TextView) findViewById(com.lzy.widget.R.id.line1);
		line1.setVisibility(View.VISIBLE);
		// Bar 0 must be selected before init runs, because setTopBtnStatus only switches content
		// when it finds a selected bar.
		rrAllProduct.setSelected(true);
		context = this;
	}

	private void init() {
		listBars = new ArrayList<RelativeLayout>();
		for (Integer integer : barsId) {
			listBars.add((RelativeLayout) findViewById(integer));
		}
		// Because bar 0 is already selected, setTopBtnStatus(0) applies colour and fragment 0 by
		// itself, and startAnimation(0, 0) returns at once. The next two calls repeat that work,
		// and the second selFragment detaches and re-attaches the same fragment.
		setTopBtnStatus(0);
		setTextColor(0);
		selFragment(0);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.rr_all_product :
			// Clicking the tab that is already selected re-runs the colour and fragment switch;
			// only the animation is skipped.
			setTopBtnStatus(0);

			break;
		case R.id.rr_Recommendation :
			setTopBtnStatus(1);
			break;
		case R.id.rr_shop_details :
			setTopBtnStatus(2);
			break;
		case R.id.iv_edit:
			show();
			break;
		}
	}
	/**
	 * Builds one transaction that detaches every existing tab fragment and then attaches the
	 * chosen one, or adds it under its tag into refreshable_view if it does not exist yet.
	 * Detaching keeps the instance and only tears down its view. A position outside 0 to 2 leaves
	 * all tabs detached.
	 */
	public void selFragment(int position){//切换碎片
		ft = fm.beginTransaction();//执行
		DeathFragment(ft);
		switch (position) {
			case 0:
				if(fragment1==null){
					fragment1 = new FleaMarketAllFragment();
					ft.add(R.id.refreshable_view,fragment1, "flea_tab0");
				}else{
					ft.attach(fragment1);
				}
				break;
			case 1:
				if(fragment2==null){
					fragment2 = new SecondHandReplacementFragment();
					ft.add(R.id.refreshable_view, (Fragment) fragment2, "flea_tab1");
				}else{
					ft.attach(fragment2);
				}
				break;
			case 2:
				if(fragment3==null){
					fragment3 = new SecondHandBuyFragment();
					ft.add(R.id.refreshable_view, (Fragment) fragment3, "flea_tab2");
				}else{
					ft.attach(fragment3);
				}
				break;
		}
		ft.commit();
	}
	public void DeathFragment(FragmentTransaction ft){
		if (fragment1 != null) 
			ft.detach(fragment1);
		if (fragment2 != null)
			ft.detach(fragment2);
		if (fragment3 != null)
			ft.detach(fragment3);
	}
	private void setTopBtnStatus(int position) {
		// The first selected bar found is the animation's starting tab. If no bar is selected,
		// nothing switches, but the second loop still sets the selection flags.
		for (int i = 0; i < listBars.size(); i++) {
			if (listBars.get(i).isSelected()) {
				setTextColor(position);
				selFragment(position);
				startAnimation(i, position);
				break;
			}
		}
		for (int i = 0; i < listBars.size(); i++) {
			if (i == position) {
				listBars.get(position).setSelected(true);
			} else {
				listBars.get(i).setSelected(false);
			}
		}
	}
	/**
	 * Moves line1 horizontally from the centre of the old tab to the centre of the new one. Each
	 * tab is one third of the screen width. For example, with a 1080-pixel screen, offset is 360
	 * and x is 180, so tab centres are 180, 540 and 900. trueOffset is line1's own centre, which
	 * is subtracted so the values are relative to where the line is drawn. setFillAfter keeps the
	 * line at its end position.
	 */
	private void startAnimation(int opension, int position) {
		if (opension < 0 || opension >= TOP_BTN_NUMBER || position < 0
				|| position >= TOP_BTN_NUMBER || opension == position) {
			return;
		}
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
		int widthPixels = dpMetrics.widthPixels;
		int offset = widthPixels / 3;
		int x = offset / 2;
		int trueOffset = line1.getRight() - line1.getWidth() / 2;

		TranslateAnimation alphaAnimation = new TranslateAnimation(
				(opension + 1) * offset - x - trueOffset, (position + 1) * offset - x - trueOffset, 0, 0);
		alphaAnimation.setFillAfter(true);
		alphaAnimation.setDuration(ANIMATION_DURATION);
		line1.startAnimation(alphaAnimation);
	}

	private void setTextColor(int position) {
		switch (position) {
			case 0:
				// The selected tab's label gets #002140 and the other two are set to black.
				tvAllProduct.setTextColor(Color.parseColor("#002140"));
				tvRecommendation.setTextColor(Color.parseColor("#000000"));
				tvShopDetails.setTextColor(Color.parseColor("#000000"));
				break;
			case 1:
				tvRecommendation.setTextColor(Color.parseColor("#002140"));
				tvAllProduct.setTextColor(Color.parseColor("#000000"));
				tvShopDetails.setTextColor(Color.parseColor("#000000"));
				break;
			case 2:
				tvShopDetails.setTextColor(Color.parseColor("#002140"));
				tvAllProduct.setTextColor(Color.parseColor("#000000"));
				tvRecommendation.setTextColor(Color.parseColor("#000000"));
				break;
		}
	}

	private void show() {
		// The dialog is created once, but its content and listeners are set again on every call.
		if (selectDialog == null) {
			selectDialog = new Dialog(context, R.style.pn_dialog);
		}
		
		selectDialog.setContentView(R.layout.dialog_no1);
		selectDialog.setCancelable(true);
		Window window = selectDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes(); // 获取对话框当前的参数值

		// The dialog is full width and pinned to the bottom of the screen.
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		TextView tv_bottem1 = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem1);
		TextView tv_bottem4 = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem4);
		tv_bottem1.setText("二手置换");
		tv_bottem4.setText("二手出售");
		selectDialog.findViewById(R.id.tv_nei_bottem5).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectDialog.dismiss();
			}
		});
		selectDialog.findViewById(R.id.tv_nei_bottem4).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FleaMarketFabuActivity.class);
				// Tag 2 is sent for the second visible choice and tag 1 for the first; the third
				// and fourth rows are hidden.
				intent.putExtra("tag", 2);
				startActivity(intent);
				selectDialog.dismiss();
				
			}
		});
		selectDialog.findViewById(R.id.tv_nei_bottem3).setVisibility(View.GONE);
		selectDialog.findViewById(R.id.tv_nei_bottem2).setVisibility(View.GONE);
		selectDialog.findViewById(R.id.tv_nei_bottem1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FleaMarketFabuActivity.class);
				intent.putExtra("tag", 1);
				startActivity(intent);
				selectDialog.dismiss();
				selectDialog.dismiss();
			}
		});
		selectDialog.show();
	}
}
