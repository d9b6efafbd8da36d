/*
 * Hosts a two-page ViewPager with two top buttons that mirror the current page, and an indicator
 * image that slides between them. onCreate wires the back button and popup rows, then the pager
 * and its listener, the button list, an adapter with two fragment tabs, and finally the indicator.
 * A tap on a button moves the pager. Page changes come back through MyOnPageChangeListener, which
 * animates the indicator, updates button selection and, during drags, passes scroll steps to pages
 * that are AnimationFragment. Fields shared between the listener's callbacks record the last
 * offset, scroll state, drag direction and target page.
 */
package com.sellenex.my.invite;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.sellenex.discovery.shopping.AnimationFragment;
import com.sellenex.meilin.R;

import java.util.ArrayList;
import java.util.List;

public class InvitationFamily extends FragmentActivity implements
		View.OnClickListener {


	/**
	 * TOP_BTN_ONE and TOP_BTN_TWO are at once page indexes and indexes into listBars and barsId;
	 * TOP_BTN_NUMBER is the page count that bounds them.
	 */
	private static final int TOP_BTN_ONE = 0;
	private static final int TOP_BTN_TWO = 1;
	private static final int TOP_BTN_NUMBER = 2;
 	private static final int ANIMATION_DURATION = 300;

	private ViewPager mPager;
	private MyFragmentPagerAdapter mFragmentAdapter;

	// 当前被选中的Item
	private int mLastItemPosition = TOP_BTN_ONE;

	/**
	 * Reset to -1 on each scroll-state change, so the next onPageScrolled call only records a
	 * baseline offset and picks no direction.
	 */
	private int mLastPos = -1;//上一次滚动偏移值
	private int mPageState;
	/**
	 * Stays -1 until one directed onPageScrolled step has run since the last state change; the
	 * listener uses this to tell the first step of a drag from later ones.
	 */
	private int mLastPageState = -1;

	// 指示当前处在什么位置
	private ImageView mIndicator;

	/**
	 * Order matters: page i maps to barsId[i], so the first id belongs to page 0 and the second to
	 * page 1.
	 */
	private Integer[] barsId = {R.id.home_top_btn_recentcalls,
			R.id.home_top_btn_contacts };

	private List<Button> listBars;
	// 上一个按钮对象
	public View externView;

	/**
	 * 0 until a drag picks a direction, then 1 for forward or 2 for backward; it keeps the last
	 * direction afterwards, since nothing sets it back to 0.
	 */
	private int mStartScroll = 0;//列表滚动方向
	private int mCurScrollPage; //当前滚动的item位置

	private Context context;
	private View view;
	private PopupWindow popupWindow;
	private ImageView back,add;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_invitation_family);
		init();
		initView();
		initListerner();

		mPager = (ViewPager) findViewById(R.id.vPager);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());

		listBars = new ArrayList<Button>();

		for (Integer item : barsId) {
			listBars.add((Button) findViewById(item));
		}

		// Used only as a holder: its tag stores the button last marked selected, so the next
		// selection can clear it.
		externView = new View(this);

		mFragmentAdapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager(), this);
		mPager.setAdapter(mFragmentAdapter);

		// Tabs are added after setAdapter; each addTab calls notifyDataSetChanged, so the pager
		// picks up the new count.
		mFragmentAdapter.addTab(InvitationFamilyFragment1.class, null);
		
		mFragmentAdapter.addTab(InvitationFamilyFragment2.class, null);
		
		// A limit of 2 keeps both pages alive, so instantiateItem in the scroll helpers can look
		// up the existing fragments.
		mPager.setOffscreenPageLimit(2);

		mIndicator = (ImageView) findViewById(R.id.home_top_indicate);
		Button topBtnView = (Button) findViewById(R.id.home_top_btn_recentcalls);
		topBtnView.setSelected(true);
		
	}

	private void init() {
		context = this;
		// Inflates the popup layout once and routes clicks on its two rows to onClick.
		view = LayoutInflater.from(InvitationFamily.this).inflate(R.layout.prase_popup, null);
		view.findViewById(R.id.linearlayout1).setOnClickListener(this);
		view.findViewById(R.id.linearlayout2).setOnClickListener(this);
	}

	private void initView() {

		back = (ImageView)findViewById(R.id.back);
	}

	private void initListerner() {
		back.setOnClickListener(this);
	}

	/**
	 * 顶部Bar状态修改
	 *
	 * @param selectedPos
	 *            : 被选中的Item索引
	 */
	private void setTopBtnStatus(int selectedPos) {
		// Selects only listBars[selectedPos], clears every other button and records the index in
		// mLastItemPosition, which onPageSelected compares with the next page.
		listBars.get(selectedPos).setSelected(true);
		mLastItemPosition = selectedPos;
		for (int i = 0; i < listBars.size(); i++) {
			if (i != selectedPos) {
				listBars.get(i).setSelected(false);
			} else {
				continue;
			}
		}
	}

	/**
	 * 指示器跳转动画
	 * @param lastItemIndex
	 * @param currentItem
	 */
	private void startAnimation(int lastItemIndex, int currentItem) {

		// 过滤掉一些不需要的情况
		if (lastItemIndex < 0 || lastItemIndex >= 2) {
			return;
		}

		if (currentItem < 0 || currentItem >= 2) {
			return;
		}

		if (lastItemIndex == currentItem) {
			return;
		}

		// 初始化Metrics
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// 这里是每个按钮的宽度具体为控件的width
		double metricsWidth = metrics.widthPixels / 2.0;
		// Each button spans half the screen, so width is one button's width and startX half of it;
		// on a 1080-pixel display width is 540 and startX 270.
		int width = (int) metricsWidth;
		int startX = (width / 2);
		// The indicator's horizontal center in its parent, subtracted so that both offsets are
		// measured from where the indicator is laid out.
		int indicatorRightX = mIndicator.getRight()
				- (mIndicator.getWidth() / 2);
		// Start and end are the centers of the old and new buttons relative to the indicator. With
		// width 540, startX 270 and a center of 270, moving from 0 to 1 gives leftMargin 0 and
		// diffX 540, one button to the right.
		int leftMargin = ((lastItemIndex + 1) * width) - startX
				- indicatorRightX;

		int topMargin = 0;
		int diffX = (width * (currentItem + 1) - startX) - indicatorRightX;

		TranslateAnimation localTranslateAnimation = new TranslateAnimation(
				leftMargin, diffX, topMargin, topMargin);
		// With fill-after the indicator stays drawn at the end point, but its layout position is
		// unchanged, so each animation starts again from getRight.
		localTranslateAnimation.setFillAfter(true);
		// 启动动画的时间
		localTranslateAnimation.setDuration(ANIMATION_DURATION);
		mIndicator.startAnimation(localTranslateAnimation);
	}

	/**
	 * Clears the previously stored button, selects and stores v, then moves the pager;
	 * onPageSelected follows with the indicator and button updates.
	 */
	public void onClickBar(View v) {
		if (externView.getTag() != null) {
			((View) externView.getTag()).setSelected(false);
		}

		externView.setTag(v);
		v.setSelected(true);

		// Ids other than the two bar buttons change selection only and leave the pager where it
		// is.
		switch (v.getId()) {
		case R.id.home_top_btn_recentcalls:
			mPager.setCurrentItem(TOP_BTN_ONE);
			break;
		case R.id.home_top_btn_contacts:
			mPager.setCurrentItem(TOP_BTN_TWO);
			break;
		}
	}
	

	/**
	 * 页面滚动到指定位置
	 * @param v
	 * @param pageIndex
	 * @param toDirection
	 * @param scrollState
	 */
	private void listItemScrollLocate(float v, int pageIndex,int toDirection,int scrollState){
		// Drops indexes outside the two pages; a forward drag passes position + 1, which reaches 2
		// from the last page.
		if(pageIndex < 0 || pageIndex >= TOP_BTN_NUMBER){
			return;
		}
		
		// The page's fragment is fetched through instantiateItem, and only fragments that are
		// AnimationFragment receive the call.
		Fragment fragment = (Fragment) mPager.getAdapter().instantiateItem(mPager, pageIndex);
		if(fragment instanceof AnimationFragment){
			((AnimationFragment)fragment).scrollLocate(toDirection, scrollState);
		}
	}
	
	/**
	 * 页面滚动
	 * @param v
	 * @param pageIndex
	 * @param from
	 * @param to
	 */
	private void listItemScroll(float v, int pageIndex,int from,int to){
		if(pageIndex < 0 || pageIndex >= TOP_BTN_NUMBER){
			return;
		}
		Fragment fragment = (Fragment) mPager.getAdapter().instantiateItem(mPager, pageIndex);
		if(fragment instanceof AnimationFragment){
			((AnimationFragment)fragment).scrollTo(v,from, to);
		}
	}

	//页面改变监听
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
			// Each state change resets both markers, so the next directed step counts as the start
			// of a new gesture.
			mLastPos = -1;
			mLastPageState = -1;
			mPageState = state;
		}

		/**
		 * v: 正向的数值; 如果方向为反向则是有小到大; 如果方向为正向，则由
		 * 大到小
		 */
		@Override
		public void onPageScrolled(int position, float v, int positionOffsetPixels) {

			// A baseline of -1 or 0, or a zero offset, only records the offset; no direction is
			// taken from a step that starts or ends at a page edge.
			if (mLastPos == -1 || mLastPos == 0 || positionOffsetPixels == 0) {
				mLastPos = positionOffsetPixels;
				return;
			}

			// 方向值: 2 为反向, 1 为正向
			if (mLastPos - positionOffsetPixels > 0) {
				// 反向(因移动View引起的)或者正向(因改变按钮状态引起的)
				// 首先看看mPageState的值

				if (mPageState == ViewPager.SCROLL_STATE_DRAGGING && mLastPageState == -1) {
					// 反向，将下一页置于最左侧
					listItemScrollLocate(v,position, 2 ,1);
					// Records backward (2) and the page being located, so later steps of the same
					// gesture report to that page through listItemScroll.
					mStartScroll = 2;
					mCurScrollPage = position;
				} else {
					//正向、但不是因手势滑动而引起的或者原按钮方向等于当前方向(正向)
					if(mStartScroll != 0){
						// Later steps pass the gesture's starting direction and the current one; a
						// drag that began forward (1) and now shrinks the offset sends from 1 to
						// 2.
						listItemScroll(v, mCurScrollPage, mStartScroll, 2);
					}
				}
			} else if (mLastPos - positionOffsetPixels < 0) {
				// 正向(因移动View引起的)
				if (mPageState == ViewPager.SCROLL_STATE_DRAGGING && mLastPageState == -1) {
					// 正向，将下一页置于最左侧
					listItemScrollLocate(v,position + 1, 1,1);
					// A forward drag targets the next page, position + 1, and records direction 1.
					mStartScroll = 1;
					mCurScrollPage = position + 1; 
				} else {
					//反向、但不是因手势滑动而引起的或者原按钮方向等于当前方向(反向)
					if(mStartScroll != 0){
						listItemScroll(v, mCurScrollPage, mStartScroll, 1);
					}
				}
			}
			// Storing mPageState into mLastPageState after the first directed step blocks the
			// locate branches until the next state change resets it to -1.
			mLastPos = positionOffsetPixels;
			mLastPageState = mPageState;
		}

		@Override
		public void onPageSelected(int position) {
			try {
				// 第一步：改变Button的状态
				if (mLastItemPosition != position) {
					// A page change reported while the scroll state is idle is undone: the pager
					// is sent back to mLastItemPosition after this callback returns, and button
					// and indicator state stay as they were.
					if (mPageState == ViewPager.SCROLL_STATE_IDLE && mLastItemPosition >= 0
							&& mLastItemPosition < TOP_BTN_NUMBER) {
						externView.post(new Runnable() {

							@Override
							public void run() {
								mPager.setCurrentItem(mLastItemPosition);
							}
						});
						return;
					} else {
						// 启动动画
						startAnimation(mLastItemPosition, position);
					}
				}

				// 第二步:改变按钮状态
				if (externView.getTag() != null) {
					((View) externView.getTag()).setSelected(false);
				} else {
					// Without a stored button, a fresh holder view is created so the tag can be
					// set below.
					externView = new View(InvitationFamily.this);
				}
				
				if(listBars != null){
					externView.setTag(listBars.get(position));
					setTopBtnStatus(position);
				}else{
					// A missing list is rebuilt from barsId, and the switch below then applies the
					// selection.
					listBars = new ArrayList<Button>();
					for (Integer item : barsId) {
						listBars.add((Button) findViewById(item));
					}
				}
				
				// Maps the page to its button id and selects by constant; for either page this
				// repeats the setTopBtnStatus call above with the same index.
				switch (barsId[position]) {
				case R.id.home_top_btn_recentcalls:
					setTopBtnStatus(TOP_BTN_ONE);
					break;
				case R.id.home_top_btn_contacts:
					setTopBtnStatus(TOP_BTN_TWO);
					break;
				
				default:
					break;
				}
			}catch (Exception e){
				// Any exception, such as a position past barsId, is printed, and the remaining
				// updates are skipped.
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		final FragmentPagerAdapter pagerAdapter = (FragmentPagerAdapter) mPager
				.getAdapter();
		// Returns early when no adapter was set.
		if (pagerAdapter == null) {
			return;
		}

		Fragment f = null;
		for (int i = 0; i < pagerAdapter.getCount(); i++) {
			f = pagerAdapter.getItem(i);
			f.onDetach();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){

			case R.id.back:
				finish();
				break;
		}
	}

	public void showDropView(View dropView, View view, int x, int y) {
		// Works as a toggle: a call while the popup is open dismisses it and shows nothing.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return;
		}
		// A new focusable PopupWindow (last argument true) is built on each call from the given
		// view, sized to its content.
		popupWindow = new PopupWindow(view,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.showAsDropDown(dropView, x, y);
	}

	/**
	 * Tabs are stored as a class plus an argument bundle, and getItem creates a fragment from them
	 * when the pager asks for one.
	 */
	static class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		static final class TabInfo {
			private final Class<?> clss;
			private final Bundle args;

			TabInfo(Class<?> _class, Bundle _args) {
				clss = _class;
				args = _args;
			}
		}

		private final Context mContext;

		private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();

		public MyFragmentPagerAdapter(FragmentManager fm, Activity context) {
			super(fm);
			mContext = context;
		}

		/**
		 * 添加tab
		 * 
		 * @param clss
		 *            : 需要显示的Fragment
		 * @param args
		 *            : 参数
		 */
		public void addTab(Class<?> clss, Bundle args) {
			TabInfo info = new TabInfo(clss, args);
			mTabs.add(info);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mTabs.size();
		}

		@Override
		public Fragment getItem(int position) {
			TabInfo info = mTabs.get(position);
			return Fragment.instantiate(mContext, info.clss.getName(),
					info.args);
		}

		@Override
		public int getItemPosition(Object object) {
			// Returns the base result, which keeps existing pages in place after
			// notifyDataSetChanged.
			return super.getItemPosition(object);
		}

	}

}
