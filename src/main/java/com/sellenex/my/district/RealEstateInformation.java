/*
 * Shows a screen of house listings with three tabs, each backed by a fragment that is created the
 * first time its tab is shown and then swapped into one container. onCreate looks up fragments by
 * tag after recreation, then initView finds the views, init builds the tab list and selects tab 0,
 * and initListener wires the clicks. A tab click goes through setTopBtnStatus, which recolors the
 * labels, swaps the fragment, slides the indicator line and, when the already selected tab 1 or 2
 * is tapped again, drops a popup whose two choices call setRefresh on that tab's fragment. The
 * edit icon opens a bottom dialog that starts one of two publishing activities with a "tag" extra.
 */
package com.sellenex.my.district;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.wuye.HomeLeaseFabuActivity;
import com.sellenex.wuye.HomeLeaseFabuActivity2;

import java.util.ArrayList;
import java.util.List;

public class RealEstateInformation extends FragmentActivity implements View.OnClickListener{

	/**
	 * Upper bound on tab indices accepted by startAnimation's guard.
	 */
	private static final int TOP_BTN_NUMBER = 4;
	private static final int ANIMATION_DURATION = 300;
	private TextView tvAllProduct;
	private TextView tvRecommendation;
	private TextView tvShopDetails;
	private RelativeLayout rrAllProduct;
	private RelativeLayout rrRecommendation;
	private RelativeLayout rrShopDetails;
	private FragmentManager fm;
	/**
	 * Holds the most recent transaction; selFragment begins a new one on every call.
	 */
	private FragmentTransaction ft;
	/**
	 * Built in barsId order, so indices 0, 1 and 2 match the positions used by setTopBtnStatus,
	 * setTextColor and selFragment.
	 */
	private List<RelativeLayout> listBars;
	/** 顶部按钮id */
	private Integer[] barsId = new Integer[] { R.id.rr_all_product,
			R.id.rr_Recommendation,R.id.rr_shop_details};

	/**
	 * Each stays null until its tab is first shown, unless onCreate finds it by tag; showPw's
	 * listeners use fragment2 and fragment3, which selFragment has created by the time the popup
	 * for that tab appears.
	 */
	private HouseAllFragment fragment1;
	private HouseRentalFragment fragment2;
	private HouseSecondHandFragment fragment3;
	private Activity context;
	private ImageView back;
	private TextView line1;
	private PopupWindow popupWindow;
	private Dialog selectDialog;
	private View view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_district_real_estate_information);
		fm = getSupportFragmentManager();
		// After recreation the fragment manager brings back the fragments it held, and finding
		// them under the tags selFragment uses keeps it from adding a second copy.
		if (savedInstanceState != null) {
			fragment1 = (HouseAllFragment) fm.findFragmentByTag("fragment1");
			fragment2 = (HouseRentalFragment) fm.findFragmentByTag("fragment2");
			fragment3 = (HouseSecondHandFragment) fm.findFragmentByTag("fragment3");
		}
		// initView must run first because init and the listeners use the views it finds.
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

		back=(ImageView)findViewById(R.id.back);
		rrAllProduct=(RelativeLayout)findViewById(R.id.rr_all_product);
		tvAllProduct=(TextView)findViewById(R.id.tv_all_product);
		rrRecommendation=(RelativeLayout)findViewById(R.id.rr_Recommendation);
		tvRecommendation=(TextView)findViewById(R.id.tv_Recommendation);
		rrShopDetails=(RelativeLayout)findViewById(R.id.rr_shop_details);
		tvShopDetails=(TextView)findViewById(R.id.tv_shop_details);

		// The indicator line's id comes from the com.lzy.widget resource class, not the app's own
		// R.
		line1=(TextView)findViewById(com.lzy.widget.R.id.line1);
		line1.setVisibility(View.VISIBLE);

		//进页面选择第一个
		rrAllProduct.setSelected(true);
		context = RealEstateInformation.this;
	}
	private void init() {
		listBars = new ArrayList<RelativeLayout>();
		for (Integer id : barsId) {
			listBars.add((RelativeLayout) findViewById(id));
		}
		// With bar 0 already selected, the loop finds i == position == 0, so the line does not
		// move and no popup appears.
		setTopBtnStatus(0);
		setTextColor(0);
		selFragment(0);
	}

	@Override
	public void onClick(View v) {
		// Each tab passes the fixed position that matches its place in barsId.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.iv_edit:
			show();
			break;
		case R.id.rr_Recommendation:
			setTopBtnStatus(1);
			break;
		case R.id.rr_all_product:
			setTopBtnStatus(0);
			break;
		case R.id.rr_shop_details:
			setTopBtnStatus(2);
			break;
		}
	}

	/**
	 * Detach keeps the fragment instance in the manager, so a later attach reuses it and its state
	 * instead of building a new one; a position outside 0 to 2 commits a transaction that only
	 * detaches.
	 */
	public void selFragment(int position) {
		ft = fm.beginTransaction();
		DeathFragment(ft);
		switch (position) {
		case 0:
			if (fragment1 == null) {
				fragment1 = new HouseAllFragment();
				ft.add(R.id.refreshable_view, fragment1, "fragment1");
			} else {
				ft.attach(fragment1);
			}
			break;
		case 1:
			if (fragment2 == null) {
				fragment2 = new HouseRentalFragment();
				ft.add(R.id.refreshable_view, fragment2, "fragment2");
			} else {
				ft.attach(fragment2);
			}
			break;
		case 2:
			if (fragment3 == null) {
				fragment3 = new HouseSecondHandFragment();
				ft.add(R.id.refreshable_view, fragment3, "fragment3");
			} else {
				ft.attach(fragment3);
			}
			break;
		default:
			break;
		}
		ft.commit();
	}

	/**
	 * Only queues detach steps on the given transaction; the caller commits it.
	 */
	public void DeathFragment(FragmentTransaction ft) {
		if (fragment1 != null) {
			ft.detach(fragment1);
		}
		if (fragment2 != null) {
			ft.detach(fragment2);
		}
		if (fragment3 != null) {
			ft.detach(fragment3);
		}
	}

	/**
	 * The first loop reads which bar was selected before the second loop changes the flags, and
	 * that old index is where the animation starts. Example: bar 1 selected, tap bar 2 gives i =
	 * 1, position = 2, so tab 2's colors and fragment are shown, the line slides from 1 to 2, and
	 * no popup appears. Tapping bar 1 again gives i == position == 1, so showPw(1) runs.
	 */
	private void setTopBtnStatus(int position) {
		for (int i = 0; i < listBars.size(); i++) {
			if (listBars.get(i).isSelected()) {
				setTextColor(position);
				selFragment(position);
				startAnimation(i, position);
				if(i==position&&i!=0){
					showPw(position);
				}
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

	// 指示线从上一个选项移动到当前选项
	private void startAnimation(int lastPosition, int position) {
		// Equal positions skip the animation, so tapping the current tab leaves the line where it
		// is.
		if (lastPosition >= 0 && lastPosition < TOP_BTN_NUMBER && position >= 0
				&& position < TOP_BTN_NUMBER && lastPosition != position) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			// Assumes each tab takes one third of the screen width.
			int rrWidth = screenWidth / 3;
			int tvWidth = line1.getWidth();
			// center is the line's current midpoint, and the deltas move it onto the centers of
			// the old and new tabs. Example: width 1080, so rrWidth is 360, with center 180; going
			// from 0 to 1 gives fromX 360 - 180 - 180 = 0 and toX 720 - 180 - 180 = 360.
			int center = line1.getRight() - tvWidth / 2;
			TranslateAnimation animation = new TranslateAnimation(rrWidth
					* (lastPosition + 1) - rrWidth / 2 - center, rrWidth
					* (position + 1) - rrWidth / 2 - center, 0, 0);
			// setFillAfter keeps the line drawn at the end point while its layout stays put, so
			// center does not change and each move is computed again from tab centers.
			animation.setFillAfter(true);
			animation.setDuration(ANIMATION_DURATION);
			line1.startAnimation(animation);
		}
	}
	/**
	 * The chosen tab gets the highlight color and the other two get black; any other position
	 * leaves the colors unchanged.
	 */
	private void setTextColor(int position) {
		switch (position){
			case 0:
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

	/**
	 * The dialog is reused, but its content and listeners are set again on each call; it spans the
	 * full width at the bottom, four options open a publishing activity with tag 1 or 2, and the
	 * fifth only closes it.
	 */
	private void show(){
		if (selectDialog == null) {
			selectDialog = new Dialog(context, R.style.pn_dialog);
		}
		// 设置它的ContentView
		selectDialog.setContentView(R.layout.dialog_no1);
		selectDialog.setCancelable(true);// true点击外部或返回上一层关闭，false不可关闭
		Window window = selectDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(wl);
		window.setGravity(Gravity.BOTTOM);
		selectDialog.findViewById(R.id.tv_nei_bottem5).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectDialog.dismiss();
			}
		});
		selectDialog.findViewById(R.id.tv_nei_bottem4).setOnClickListener(new View.OnClickListener() {//求租
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context,HomeLeaseFabuActivity.class).putExtra("tag",2));
				selectDialog.dismiss();
			}
		});
		selectDialog.findViewById(R.id.tv_nei_bottem3).setOnClickListener(new View.OnClickListener() {//买房
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context,HomeLeaseFabuActivity2.class).putExtra("tag",2));
				selectDialog.dismiss();
				selectDialog.dismiss();
			}
		});

		selectDialog.findViewById(R.id.tv_nei_bottem2).setOnClickListener(new View.OnClickListener() {//出租
			@Override
			public void onClick(View v) {
				selectDialog.dismiss();
				startActivity(new Intent(context,HomeLeaseFabuActivity.class).putExtra("tag",1));
			}
		});

		selectDialog.findViewById(R.id.tv_nei_bottem1).setOnClickListener(new View.OnClickListener() {//卖房
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context,HomeLeaseFabuActivity2.class).putExtra("tag",1));
				selectDialog.dismiss();
			}
		});

		selectDialog.show();
	}
	/**
	 * The inflated view and the popup are built once and reused, while the labels and listeners
	 * are replaced on each call so they capture the current position; the first choice calls
	 * setRefresh(1) and the second setRefresh(2).
	 */
	private void showPw(final int position) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.textview_two, null);
		}
		TextView t1 = (TextView) view.findViewById(R.id.textView1);
		TextView t2 = (TextView) view.findViewById(R.id.textView);
		if(position==1){
			t1.setText("出租房");
			t2.setText("求租房");
		}else if(position==2){
			t1.setText("买房");
			t2.setText("卖房");
		}
		t1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(position==1){
					fragment2.setRefresh(1);
				}else if(position==2){
					fragment3.setRefresh(1);
				}
				popupWindow.dismiss();
			}
		});
		t2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(position==1){
					fragment2.setRefresh(2);
				}else if(position==2){
					fragment3.setRefresh(2);
				}
				popupWindow.dismiss();
			}
		});

		if (popupWindow == null) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			// One third of the screen wide, the same as one tab, and shown below the tab that was
			// tapped.
			popupWindow = new PopupWindow(view,screenWidth/3,WindowManager.LayoutParams.WRAP_CONTENT,true);
			// 设置一个半透明的背景
			ColorDrawable dw = new ColorDrawable();
			dw.setColor(Color.parseColor("#e0000000"));
			popupWindow.setBackgroundDrawable(dw);
		}
		if(position==1){
			popupWindow.showAsDropDown(rrRecommendation);
		}else if(position==2){
			popupWindow.showAsDropDown(rrShopDetails);

		}
	}
}
