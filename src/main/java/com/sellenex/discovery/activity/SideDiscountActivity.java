/*
 * Hosts three coupon tabs (all discounts, recommendations, shop details) above one container,
 * swapping which fragment fills it and sliding an underline under the chosen tab. onCreate picks
 * up any fragments the fragment manager already holds under the tags "all", "second" and "third",
 * then finds views, wires listeners and selects tab 0 in initData. A tap on a bar goes through
 * setTopBtnStatus, which recolors the titles, swaps the fragment through selFragment, animates the
 * line and then marks the tapped bar selected. The bars' selected flag is the shared state that
 * records the current tab.
 */
package com.sellenex.discovery.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.adapter.ListViewOneText;
import com.sellenex.bean.bean.SelectCityBean;
import com.sellenex.meilin.R;

import java.util.ArrayList;
import java.util.List;

public class SideDiscountActivity extends FragmentActivity implements
		View.OnClickListener {
	private RelativeLayout rrRecommendation, rrShopDetails,rrAllDiscount;
	private ListViewOneText adapter;
	private Activity context;
	private PopupWindow mPopupWindow;
	private List<SelectCityBean> mData = new ArrayList<SelectCityBean>();
	private View view;
	private LinearLayout llRoot;
	private ListView listView;
	private FragmentManager fm;
	private FragmentTransaction ft;
	private SideDiscountSecondFragment fragment1;
	private SideDiscountThirdFragment fragment2;
	private SideDiscountAllFragment fragment;
	private ImageView back;
	/**
	 * The order fixes each bar's index: 0 all discounts, 1 recommendation, 2 shop details, the
	 * same numbering setTextColor, selFragment and onClick use.
	 */
	private Integer[] barsId = new Integer[] {R.id.rr_all_Discount,
			R.id.rr_Recommendation, R.id.rr_shop_details };
	// 保存顶部按钮以方便做内容切换动画用
	private List<RelativeLayout> listBars;
	private static final int TOP_BTN_NUMBER = 4;
	private TextView tvRecommendation, tvShopDetails, line1,tvAllDiscount;
	private static final int ANIMATION_DURATION = 300;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_side_discount);
		fm = getSupportFragmentManager();
		// Finding fragments by tag lets a recreated activity reuse the ones the fragment manager
		// restored instead of adding duplicates; on a first start all three are null.
		fragment = (SideDiscountAllFragment) fm.findFragmentByTag("all");
		fragment1 = (SideDiscountSecondFragment) fm.findFragmentByTag("second");
		fragment2 = (SideDiscountThirdFragment) fm.findFragmentByTag("third");
		initView();
		initListener();
		initData();
	}

	private void initData() {
		listBars = new ArrayList<RelativeLayout>();
		for (Integer i : barsId) {
			listBars.add((RelativeLayout) findViewById(i));
		}
		// Runs after initView because listBars is filled from views found there;
		// setTopBtnStatus(0) already shows tab 0, and the next two calls repeat the color and
		// fragment choice for tab 0.
		setTopBtnStatus(0);
		setTextColor(0);
		selFragment(0);
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		rrRecommendation = (RelativeLayout) findViewById(R.id.rr_Recommendation);
		tvRecommendation = (TextView) findViewById(R.id.tv_Recommendation);
		rrShopDetails = (RelativeLayout) findViewById(R.id.rr_shop_details);
		tvShopDetails = (TextView) findViewById(R.id.tv_shop_details);
		line1 = (TextView) findViewById(com.lzy.widget.R.id.line1);
		rrAllDiscount = (RelativeLayout) findViewById(R.id.rr_all_Discount);
		tvAllDiscount = (TextView) findViewById(R.id.tv_all_Discount);
		// setTopBtnStatus reads this starting selection as the previous tab, so its first call
		// finds a current bar and, with both indexes 0, skips the animation.
		rrAllDiscount.setSelected(true);
		context = this;

	}

	private void initListener() {
		back.setOnClickListener(this);
		rrAllDiscount.setOnClickListener(this);
		rrRecommendation.setOnClickListener(this);
		rrShopDetails.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.rr_all_Discount:
			setTopBtnStatus(0);
			// Tapping All while a popup is open only closes it; the tab switch above has already
			// run.
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
				return;
			}
			break;
		case R.id.rr_Recommendation:
			setTopBtnStatus(1);
			// fragment1 was set by the selFragment(1) call inside setTopBtnStatus, so it is not
			// null here.
			boolean isShow2 = fragment1.isShow;
			break;
		case R.id.rr_shop_details:
			setTopBtnStatus(2);
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
				return;
			}
			break;
		}
	}

	public void selFragment(int position) {
		// One transaction per call: detach every existing tab fragment, then add the chosen one
		// the first time (tagged so onCreate can find it later) or reattach it; a detached
		// fragment keeps its instance, only its view is torn down.
		ft = fm.beginTransaction();
		DeathFragment(ft);
		switch (position) {
		case 0:
			if (fragment == null) {
				fragment = new SideDiscountAllFragment();
				ft.add(R.id.refreshable_view, fragment, "all");
			} else {
				ft.attach(fragment);
			}
			break;
		case 1:
			if (fragment1 == null) {
				fragment1 = new SideDiscountSecondFragment();
				ft.add(R.id.refreshable_view, fragment1, "second");
			} else {
				ft.attach(fragment1);
			}
			break;
		case 2:
			if (fragment2 == null) {
				fragment2 = new SideDiscountThirdFragment();
				ft.add(R.id.refreshable_view, fragment2, "third");
			} else {
				ft.attach(fragment2);
			}
			break;
		}
		ft.commit();
	}

	public void DeathFragment(FragmentTransaction ft) {
		if (fragment1 != null) {
			ft.detach(fragment1);
		}
		if (fragment2 != null) {
			ft.detach(fragment2);
		}
		if (fragment != null) {
			ft.detach(fragment);
		}
	}

	/**
	 * 设置文字颜色
	 * **/
	private void setTextColor(int position) {
		switch (position) {
		case 0:
			tvAllDiscount.setTextColor(Color.parseColor("#002140"));
			tvRecommendation.setTextColor(Color.parseColor("#000000"));
			tvShopDetails.setTextColor(Color.parseColor("#000000"));
			break;
		case 1:
			tvRecommendation.setTextColor(Color.parseColor("#002140"));
			tvAllDiscount.setTextColor(Color.parseColor("#000000"));
			tvShopDetails.setTextColor(Color.parseColor("#000000"));
			break;
		case 2:
			tvShopDetails.setTextColor(Color.parseColor("#002140"));
			tvAllDiscount.setTextColor(Color.parseColor("#000000"));
			tvRecommendation.setTextColor(Color.parseColor("#000000"));
			break;
		}
	}

	/**
	 * 设置顶部按钮状态
	 * 
	 * @param selectedPos
	 */
	private void setTopBtnStatus(int selectedPos) {
		// The first pass finds the currently selected bar, whose index becomes lastIndex for the
		// animation; it also runs when the tapped bar is already selected, so the transaction
		// repeats while startAnimation does nothing.
		for (int i = 0; i < listBars.size(); i++) {
			if (listBars.get(i).isSelected()) {
				setTextColor(selectedPos);
				selFragment(selectedPos);
				startAnimation(i, selectedPos);
				break;
			}
		}
		// 设置按钮状态。。。
		for (int i = 0; i < listBars.size(); i++) {
			if (i == selectedPos) {
				listBars.get(selectedPos).setSelected(true);
			} else {
				listBars.get(i).setSelected(false);
			}
		}
	}

	/**
	 * 内容滑动动画
	 * 
	 * @param lastIndex
	 * @param curIndex
	 */
	private void startAnimation(int lastIndex, int curIndex) {
		if (lastIndex >= 0 && lastIndex < TOP_BTN_NUMBER && curIndex >= 0
				&& curIndex < TOP_BTN_NUMBER && lastIndex != curIndex) {

			// 获取手机的宽度像素，以作动画的偏移量
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Each tab is a third of the screen width. With 1080 px, topwidth is 360 and half 180;
			// xx is the line's laid-out center, so going from tab 0 to tab 2 moves the line from
			// 180 - xx to 900 - xx, from tab 0's center to tab 2's.
			final int topwidth = dm.widthPixels / 3;
			int half = topwidth / 2;// 线条的一半长度
			int xx = line1.getRight() - line1.getWidth() / 2;// 线条最右侧居中点位置

			TranslateAnimation animation = new TranslateAnimation(
					(lastIndex + 1) * topwidth - half - xx, curIndex
							* topwidth + topwidth - half - xx, 0, 0);
			// 居中点：half*(lastIndex*2+1)
			animation.setFillAfter(true);
			animation.setDuration(ANIMATION_DURATION);
			line1.startAnimation(animation);

		}
	}

}
