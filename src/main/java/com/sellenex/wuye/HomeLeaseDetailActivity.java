/*
 * Shows a detail screen whose header is a swipeable image carousel with a row of dot indicators
 * below it, plus a back button and a button that opens JubaoListActivity. onCreate binds the views
 * and builds five placeholder image pages. setAdapter attaches those pages to the ViewPager,
 * creates one dot per page and hides the dots of the first and last pages. Those end pages act as
 * wrap-around sentinels: landing on either one jumps to the opposite real page. currPosition is
 * shared with the optional auto-rotate thread, which advances it every three seconds.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.meilin.R;

import java.util.ArrayList;
import java.util.List;

public class HomeLeaseDetailActivity extends Activity implements View.OnClickListener {

	private Context context;

	private ViewPager viewPager;
	private LinearLayout linearlayout_viewPager;
	private TextView title_text, juba_text;
	/**
	 * Loop flag for the auto-rotate thread; while it stays true the thread keeps posting page
	 * changes.
	 */
	private boolean isPagerAdapter = true;
	/**
	 * Index of the selected real page; it starts at 1 because page 0 is a sentinel.
	 */
	private int currPosition = 1;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homeleasedetail_activity);
		init();
		setListener();
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		juba_text.setOnClickListener(this);
		back.setOnClickListener(this);

	}

	/**
	 * 初始化
	 */
	private void init() {
		context = this;
		title_text = (TextView) findViewById(R.id.title_text);
		// The intent extra "id" picks the title. Any value other than 2, including a missing extra
		// (default 1), keeps the title from the layout.
		int type = getIntent().getIntExtra("id", 1);
		if (type == 2) {
			title_text.setText("二手房");
		}
		linearlayout_viewPager = (LinearLayout) findViewById(R.id.linearlayout_viewPager);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		back = (ImageView) findViewById(R.id.back);
		juba_text = (TextView) findViewById(R.id.juba_text);
		List<View> list = new ArrayList<View>();
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.wico32);

		ImageView imageView2 = new ImageView(context);
		imageView2.setImageResource(R.drawable.wico32);

		ImageView imageView3 = new ImageView(context);
		imageView3.setImageResource(R.drawable.wico32);

		ImageView imageView4 = new ImageView(context);
		imageView4.setImageResource(R.drawable.wico32);

		ImageView imageView5 = new ImageView(context);
		imageView5.setImageResource(R.drawable.wico32);

		list.add(imageView);
		list.add(imageView2);
		list.add(imageView3);
		list.add(imageView4);
		list.add(imageView5);
		// Auto-rotate is off here, so the pager only moves when the user swipes.
		setAdapter(viewPager, list, linearlayout_viewPager, false);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.juba_text:
			// The house id arrives as the string extra "house_id" and is passed on under the key
			// "id".
			intent = new Intent(context, JubaoListActivity.class).putExtra("id", getIntent().getStringExtra("house_id"));
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * 设置轮播图点图片
	 */
	private void setImageView(int num, List<ImageView> imgs) {
		// Gives the dot at index num the pro4 image and every other dot pro5; a num outside the
		// list leaves every dot as pro5.
		for (int i = 0; i < imgs.size(); i++) {
			if (num == i) {
				imgs.get(i).setImageResource(R.drawable.pro4);
			} else {
				imgs.get(i).setImageResource(R.drawable.pro5);
			}
		}
	}

	/**
	 * 轮播图设置，第一个参数是ViewPager组件实例，第二个参数存放所有的ImageView对象的一个List,第三个参数是ViewPager页面下方的点将
	 * 要展示的容器，第四个参数是是否自动轮播，true是自动，false是否，静止不动
	 */
	private void setAdapter(final ViewPager viewPager, final List<View> datas,
			LinearLayout linearLayout, boolean rotate) {
		final List<ImageView> imgs = new ArrayList<ImageView>();
		for (int i = 0; i < datas.size(); i++) {
			ImageView img = new ImageView(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
			layoutParams.setMargins(0, 0, 5, 0); // 设置点点点之间的间隙
			img.setLayoutParams(layoutParams);
			img.setImageResource(R.drawable.pro4); // 设置这些点的初始图片
			// The first and last pages are sentinels, so their dots stay hidden; with five pages
			// only dots 1 to 3 are visible.
			if (i == 0 || datas.size() - 1 == i) {
				img.setVisibility(View.GONE);
			}
			imgs.add(img);
			linearLayout.addView(img); // 将这些点都加入布局中去

		}
		// The pages are the given views themselves, added to and removed from the container by
		// position, so isViewFromObject matches them by identity.
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(datas.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(datas.get(position));
				return datas.get(position);
			}

			@Override
			public int getCount() {
				return datas.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}
		});

		// Starts on page 1, the first real page, without animation, and highlights its dot.
		viewPager.setCurrentItem(1, false);
		setImageView(1, imgs);

		// 创建页面切换监听器
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// 页面切中调用此方法
			@Override
			public void onPageSelected(int position) {
				// Wrap-around: with five pages, reaching page 0 jumps to page 3 (size minus 2),
				// and reaching page 4 jumps back to page 1. The jump selects the target page,
				// which then passes through the else branch and is stored in currPosition.
				if (position == 0) {
					viewPager.setCurrentItem(imgs.size() - 2);
					setImageView(imgs.size() - 2, imgs);
				} else if (position == datas.size() - 1) {
					viewPager.setCurrentItem(1);
					setImageView(1, imgs);
				} else {
					setImageView(position, imgs);
					currPosition = position;
				}
			}

			// 滑动状态改变时调用此方法
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			// 滑动过程中调用此方法
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
		});

		// 定时轮播图
		if (rotate) {
			// Bound to the thread that called setAdapter, which is the UI thread from onCreate, so
			// the page change runs there; it ignores the message contents and moves to
			// currPosition.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					viewPager.setCurrentItem(currPosition);
				}
			};

			new Thread(new Runnable() {
				@Override
				public void run() {
					while (isPagerAdapter) {
						try {
							// Posts a page change, waits three seconds, then advances
							// currPosition. When the last page is reached, onPageSelected resets
							// the pager to page 1, and currPosition follows.
							handler.sendEmptyMessage(currPosition);
							Thread.sleep(3000);
							currPosition++;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

				}
			}).start();
		}
	}
}
