/*
 * Hosts five fragment pages in a ViewPager, with a row of five top buttons above it and an
 * indicator image that slides between the button slots. onClickBar turns a button tap into a page
 * change. MyOnPageChangeListener reacts to page changes by moving the indicator and updating which
 * button is selected. While the user drags, it also passes scroll progress to any page that is an
 * AnimationFragment. The state these parts share is mLastItemPosition (the tab index last set),
 * externView's tag (the button last selected) and the scroll-tracking fields. casi opens
 * OrderCategory.
 */
package com.sellenex.my.collection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.sellenex.adapter.ShoppingStoreAdapter;
import com.sellenex.discovery.shopping.AnimationFragment;
import com.sellenex.meilin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务订单分类，翻页
 * 
 */
public class ServiceOrder extends FragmentActivity implements View.OnClickListener {
	private ImageView back, casi;
	// 当前按钮个数
	private static final int TOP_BTN_NUMBER = 5;
	// top btn按钮的id
	private Integer barsId[] = { R.id.home_top_btn_recentcalls,
			R.id.home_top_btn_contacts, R.id.home_top_btn_more,
			R.id.home_top_btn_mores, R.id.home_top_btn_moress };
	private ViewPager mPager;
	private ImageView mIndicator;
	// 动画时间
	private static final int ANIMATION_DURATION = 300;

	/**
	 * These are pager indexes, and they match the order of barsId.
	 */
	private static final int TOP_BTN_ONE = 0;
	private static final int TOP_BTN_TWO = 1;
	private static final int TOP_BTN_THREE = 2;
	private static final int TOP_BTN_FOURE = 3;
	private static final int TOP_BTN_FIVE = 4;

	// top btn数组，保持top btn的引用
	private List<Button> listBars;

	private Context context;
	private ShoppingStoreAdapter adapter;
	/**
	 * Its tag holds the button last marked selected, so the next selection can clear it.
	 */
	public View externView;

	private MyFragmentPagerAdapter mFragmentAdapter;

	/**
	 * Set only by setTopBtnStatus. onPageSelected reads it as the start slot for the indicator
	 * animation.
	 */
	private int mLastItemPosition = 0;
	boolean isChanged = false;

	/**
	 * Holds the previous positionOffsetPixels. -1 means there is no baseline yet, and every
	 * scroll-state change resets it to -1.
	 */
	private int mLastPos = -1; // 前一次滑动的位置
	/**
	 * Holds the ViewPager constants: SCROLL_STATE_IDLE is 0, DRAGGING is 1 and SETTLING is 2.
	 */
	private int mPageState; // 0 don't scroll, 1 start scroll, 2 scrolling
	private int mLastPageState = -1; // 前一次滑动的状态

	/**
	 * Set to 2 when a drag starts with a falling offset and to 1 when it starts with a rising
	 * offset. It is passed on as originDirect, and 0 means no drag has been located yet.
	 */
	private int mStartScroll = 0; // 当前item开始添加滑动改变的状态
	private int mCurScrollPage;

	/**
	 * listBars is filled in barsId order, so a list index equals a pager index. mLastItemPosition
	 * starts at 0, which matches the first button being selected at the end of this method.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_centers_service_order);
		initView();
		initListerner();
		// 初始化Viewpage
		mPager = (ViewPager) findViewById(R.id.vPager);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		listBars = new ArrayList<Button>();

		for (int i : barsId) {
			Button bar = (Button) findViewById(i);

			listBars.add(bar);
		}

		externView = new View(this);

		// 新建适配器
		mFragmentAdapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager(), this);
		// 设置适配器
		mPager.setAdapter(mFragmentAdapter);
		// 往适配容器中添加Fragment
		mFragmentAdapter.addTab(ServiceOrderMyOrder1.class, null);
		// The order of the tabs sets page indexes 0 to 4, and it must match barsId.
		mFragmentAdapter.addTab(ServiceOrderFragment2.class, null);
		mFragmentAdapter.addTab(ServiceOrderFragment3.class, null);
		mFragmentAdapter.addTab(ServiceOrderFragment4.class, null);
		mFragmentAdapter.addTab(ServiceOrderFragment5.class, null);
		// 设置缓存的页面数量
		mPager.setOffscreenPageLimit(5);
		mIndicator = (ImageView) findViewById(R.id.home_top_indicate);

		((Button) findViewById(R.id.home_top_btn_recentcalls)).setSelected(true);
	}

	private void initListerner() {
		back.setOnClickListener(this);
		casi.setOnClickListener(this);
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		casi = (ImageView) findViewById(R.id.casi);
	}

	/**
	 * The loop leaves only pos selected. pos must be 0 to 4, or List.get throws.
	 */
	private void setTopBtnStatus(int pos) {
		listBars.get(pos).setSelected(true);
		mLastItemPosition = pos;
		// 取消其余按钮的选中
		for (int i = 0; i < listBars.size(); ++i) {
			listBars.get(i).setSelected(i == pos);
		}
	}

	/**
	 * Example: on a screen 1080 pixels wide, width is 216 and middle is 108, so slot k is centred
	 * at (k+1)*216-108, giving 108, 324, 540 and so on. Subtracting currentcenter makes the
	 * offsets relative to where the indicator is laid out. setFillAfter keeps it at the end slot,
	 * because the animation does not move the layout.
	 */
	private void startAnimation(int startPos, int endPos) {
		if (startPos < 0 || startPos >= TOP_BTN_NUMBER || endPos < 0
				|| endPos >= TOP_BTN_NUMBER) {
			return;
		}
		if (startPos == endPos) {
			return;
		}

		DisplayMetrics dis = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dis);
		int width = (int) (dis.widthPixels / TOP_BTN_NUMBER);
		int middle = width / 2;
		int currentcenter = mIndicator.getRight()
				- mIndicator.getWidth() / 2;
		TranslateAnimation animation = new TranslateAnimation(
				(startPos + 1) * width - middle - currentcenter, (endPos + 1)
						* width - middle - currentcenter, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(ANIMATION_DURATION);
		mIndicator.startAnimation(animation);
	}

	/**
	 * Clears the button tagged before, then tags and selects v. setCurrentItem then fires
	 * onPageSelected when the page actually changes.
	 */
	public void onClickBar(View v) {
		if (externView.getTag() != null) {
			((View) externView.getTag()).setSelected(false);
		}
		externView.setTag(v);
		v.setSelected(true);
		switch (v.getId()) {
		case R.id.home_top_btn_recentcalls:
			mPager.setCurrentItem(TOP_BTN_ONE);

			break;

		case R.id.home_top_btn_contacts:
			mPager.setCurrentItem(TOP_BTN_TWO);
			break;

		case R.id.home_top_btn_more:
			mPager.setCurrentItem(TOP_BTN_THREE);
			break;
		case R.id.home_top_btn_mores:
			mPager.setCurrentItem(TOP_BTN_FOURE);
			break;
		case R.id.home_top_btn_moress:
			mPager.setCurrentItem(TOP_BTN_FIVE);

			break;
		}
	}

	/**
	 * Keeps the tab classes and arguments in order. FragmentPagerAdapter calls getItem only when
	 * the FragmentManager has no fragment yet for that position.
	 */
	static class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
		private final Context mContext;

		static final class TabInfo {
			private final Class<?> clss;
			private final Bundle args;

			TabInfo(Class<?> _class, Bundle _args) {
				clss = _class;
				args = _args;
			}
		}

		public MyFragmentPagerAdapter(FragmentManager fm, Activity activity) {
			super(fm);
			mContext = activity;
		}

		/**
		 * notifyDataSetChanged lets the pager see the new count.
		 */
		public void addTab(Class<?> clss, Bundle args) {
			TabInfo info = new TabInfo(clss, args);
			mTabs.add(info);
			notifyDataSetChanged();
		}

		/**
		 * --根据点返回对应的Fragment
		 */
		@Override
		public Fragment getItem(int position) {
			TabInfo info = mTabs.get(position);
			return Fragment.instantiate(mContext, info.clss.getName(),
					info.args);
		}

		@Override
		public int getCount() {
			return mTabs.size();
		}

		/**
		 * The default result is POSITION_UNCHANGED, so existing pages are not rebuilt on
		 * notifyDataSetChanged.
		 */
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

	}

	private class MyOnPageChangeListener implements
			android.support.v4.view.ViewPager.OnPageChangeListener {

		/**
		 * Resetting mLastPos makes the first onPageScrolled after any state change only record a
		 * baseline. Going back to idle makes the next drag count as a new start.
		 */
		@Override
		public void onPageScrollStateChanged(int state) {
			if (mLastPos != -1) {
				mLastPos = -1;
			}
			mPageState = state;
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				mLastPageState = -1;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

			// An offset of 0 means the page is aligned, so the call only records a baseline.
			if (mLastPos == -1 || mLastPos == 0 || arg2 == 0) {
				mLastPos = arg2;
				return;
			}

			// Example: mLastPos 300 and arg2 250 give 50, so this branch runs. On the first
			// callback of a drag, mLastPageState is still -1, and scrollLocate is sent to page
			// arg0 with status 2. Later callbacks pass the offset arg1 to that recorded page.
			if (mLastPos - arg2 > 0) { // right scroll to left
				if (mPageState == ViewPager.SCROLL_STATE_DRAGGING && mLastPageState == -1) { // add scrolling
																// to next item
					listItemScrollLocate(arg1, arg0, 2, 1);
					mStartScroll = 2;
					mCurScrollPage = arg0;
				} else {
					if (mStartScroll != 0) {
						listItemScroll(arg1, mCurScrollPage, mStartScroll, 2);
					}
				}
			} else if (mLastPos - arg2 < 0) { // left scroll to right
				// A rising offset targets arg0+1, the page coming in from the right.
				if (mPageState == ViewPager.SCROLL_STATE_DRAGGING && mLastPageState == -1) { // add scrolling
																// to next item
					listItemScrollLocate(arg1, arg0 + 1, 1, 1);
					mStartScroll = 1;
					mCurScrollPage = arg0 + 1;
				} else {
					if (mStartScroll != 0) {
						listItemScroll(arg1, mCurScrollPage, mStartScroll, 1);
					}
				}
			}

			// Storing the state here means the locate step runs once per drag.
			mLastPos = arg2;
			mLastPageState = mPageState;
		}

		/**
		 * When the pager is idle and position differs from the recorded tab, it posts a
		 * setCurrentItem back to mLastItemPosition and leaves the buttons unchanged. Otherwise the
		 * animation starts from mLastItemPosition before setTopBtnStatus overwrites it.
		 */
		@Override
		public void onPageSelected(int position) {
			try {
				if (mLastItemPosition != position) {
					if ((mPageState == ViewPager.SCROLL_STATE_IDLE && mLastItemPosition >= 0 && mLastItemPosition < TOP_BTN_NUMBER)) {
						// 点击了button
						externView.post(new Runnable() {
							@Override
							public void run() {
								mPager.setCurrentItem(mLastItemPosition);
							}
						});
						return;
					}
					startAnimation(mLastItemPosition, position);
				}
				if (externView.getTag() != null) {
					((View) externView.getTag()).setSelected(false);
				} else {
					externView = new View(ServiceOrder.this);
				}

				if (listBars != null) {
					externView.setTag(listBars.get(position));
					setTopBtnStatus(position);
				} else {
					listBars = new ArrayList<Button>();
					for (int i : barsId) {
						Button bar = (Button) findViewById(i);
						listBars.add(bar);
					}
				}
				// Maps the button id at position back to its index. A position outside 0 to 4
				// throws, and the catch below logs it.
				switch (barsId[position]) {
				case R.id.home_top_btn_recentcalls:
					setTopBtnStatus(TOP_BTN_ONE);

					break;

				case R.id.home_top_btn_contacts:
					setTopBtnStatus(TOP_BTN_TWO);
					break;

				case R.id.home_top_btn_more:
					setTopBtnStatus(TOP_BTN_THREE);
					break;
				case R.id.home_top_btn_mores:
					setTopBtnStatus(TOP_BTN_FOURE);
					break;
				case R.id.home_top_btn_moress:
					setTopBtnStatus(TOP_BTN_FIVE);
					break;

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * instantiateItem returns the fragment the pager holds for curPage. Fragments that are not an
	 * AnimationFragment are ignored.
	 */
	private void listItemScrollLocate(float arg1, int curPage, int status,
			int add) {
		if (curPage < 0 || curPage >= TOP_BTN_NUMBER)
			return;

		FragmentPagerAdapter adapter = ((FragmentPagerAdapter) mPager.getAdapter());
		Fragment f = (Fragment) adapter.instantiateItem(mPager, curPage);
		if (f instanceof AnimationFragment) {
			((AnimationFragment) f).scrollLocate(status, add);
		}
	}

	/**
	 * arg1 is the page offset fraction, between 0 and 1, that ViewPager reports.
	 */
	private void listItemScroll(float arg1, int curPage, int originDirect,
			int direct) {
		if (curPage < 0 || curPage >= TOP_BTN_NUMBER) {
			return;
		}
		FragmentPagerAdapter adapter = ((FragmentPagerAdapter) mPager.getAdapter());
		Fragment f = (Fragment) adapter.instantiateItem(mPager, curPage);
		if (f instanceof AnimationFragment) {
			((AnimationFragment) f).scrollTo(arg1, originDirect, direct);
		}
	}

	/**
	 * With no adapter there are no pages to handle, so it returns early.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		FragmentPagerAdapter adapter = (FragmentPagerAdapter) mPager.getAdapter();
		if (adapter == null) {
			return;
		}
		int index = adapter.getCount();
		for (int i = 0; i < index; ++i) {
			Fragment f = adapter.getItem(i);
			f.onDetach(); // 释放资源
		}
	}

	/**
	 * back finishes this screen. casi opens OrderCategory on top of it, and this screen stays on
	 * the stack.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.casi:
			startActivity(new Intent(ServiceOrder.this, OrderCategory.class));

			break;

		}

	}

}
