/*
 * Shows a three-page shop screen that pairs a ViewPager of fragments with three top buttons and a
 * sliding indicator image kept in step with the current page. A button tap goes through onClickBar
 * to the pager. Page changes come back through MyOnPageChangeListener, which moves the indicator
 * with startAnimation and re-marks the selected button via setTopBtnStatus. During a drag it also
 * forwards scroll offsets to page fragments that implement AnimationFragment: listItemScrollLocate
 * runs once per drag and listItemScroll runs for each later event. The listener and onClickBar
 * share mLastItemPosition, the scroll-tracking fields and externView, whose tag holds the button
 * last marked selected.
 */
package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.content.Context;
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
import com.sellenex.meilin.R;

import java.util.ArrayList;
import java.util.List;

public class ShoppingStore extends FragmentActivity implements View.OnClickListener {

    private ViewPager mPager;

    /**
     * Button ids in page order, so index i is pager position i. onPageSelected indexes this array
     * with the page number, so the order has to stay aligned with the addTab calls and with
     * TOP_BTN_ONE to TOP_BTN_THREE.
     */
    private Integer barsId[] = new Integer[]
            {R.id.home_top_btn_recentcalls, R.id.home_top_btn_contacts, R.id.home_top_btn_more};
    /**
     * Rebuilt from barsId on every onCreate, so it holds the buttons of this instance.
     */
    private List<Button> listBars;
    /**
     * Pager positions for the three top buttons; they equal the indices into barsId.
     */
    private final static int TOP_BTN_ONE = 0;
    private final static int TOP_BTN_TWO = 1;
    private final static int TOP_BTN_THREE = 2;
    /**
     * Created in onCreate without being placed in the layout. Only its tag (the button last marked
     * selected) and its post queue are used here.
     */
    public View externView;
    /**
     * Indicator slide time in milliseconds, as TranslateAnimation.setDuration takes it.
     */
    private static final int ANIMATION_DURATION = 300;
    /**
     * Bounds the positions startAnimation accepts to 0 through 2.
     */
    private static final int TOP_BTN_NUMBER = 3;
    private ImageView mIndicator;
    private MyFragmentPagerAdapter mFragmentAdapter;
    private ImageView back;
    private Context context;
    private ShoppingStoreAdapter adapter;
    private ImageView love;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_store);
        // initView must run before initListerner, which sets listeners on the back and love views
        // that initView looks up.
        initView();
        initListerner();
        mPager = (ViewPager) findViewById(R.id.vPager);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Built in barsId order, so listBars.get(i) is the button for page i.
        listBars = new ArrayList<Button>();
        for (int a : barsId) {
            listBars.add((Button) findViewById(a));
        }
        externView = new View(this);
        // Tabs are added after setAdapter, and each addTab calls notifyDataSetChanged so the pager
        // picks up the growing count, ending at three pages.
        mFragmentAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), this);
        mPager.setAdapter(mFragmentAdapter);
        mFragmentAdapter.addTab(ShoppingStoreFragment1.class, null);
        mFragmentAdapter.addTab(ShoppingStoreFragment2.class, null);
        mFragmentAdapter.addTab(ShoppingStoreFragment3.class, null);
        // With three pages, a limit of three keeps every page fragment alive, so listItemScroll
        // can reach each of them through instantiateItem.
        mPager.setOffscreenPageLimit(3);
        mIndicator = (ImageView) findViewById(R.id.home_top_indicate);
        // Marks the first button selected to match mLastItemPosition's starting value of 0.
        Button view = (Button) findViewById(R.id.home_top_btn_recentcalls);
        view.setSelected(true);
    }

    private void initListerner() {
        back.setOnClickListener(this);
        love.setOnClickListener(this);
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        love = (ImageView) findViewById(R.id.love);
    }

    /**
     * Selects the button at selectedPos, clears the others and records selectedPos as
     * mLastItemPosition. selectedPos must lie in 0 to listBars.size() - 1, or get throws.
     */
    private void setTopBtnStatus(int selectedPos) {
        listBars.get(selectedPos).setSelected(true);
        mLastItemPosition = selectedPos;
        for (int i = 0; i < listBars.size(); i++) {
            listBars.get(i).setSelected(i == selectedPos);
        }
    }

    /**
     * Slides mIndicator from the centre of slot fromPosition to the centre of slot targetPosition,
     * each slot being a third of the screen width. Out-of-range or equal positions do nothing.
     * Example: widthPixels 1080 gives width 360 and indHalfW 180, so slot centres are 180, 540 and
     * 900. Going from 0 to 2 with the indicator's layout centre at 180 animates from 0 to 720.
     */
    private void startAnimation(int fromPosition, int targetPosition) {
        if (fromPosition >= 0 && fromPosition < TOP_BTN_NUMBER && targetPosition >= 0
                && targetPosition < TOP_BTN_NUMBER && fromPosition != targetPosition) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = (int) (dm.widthPixels / 3.0);
            int indHalfW = width / 2;
            // Horizontal centre of the indicator in its laid-out position. The animation never
            // changes layout, so this stays the same reference for every call.
            int center = mIndicator.getRight() - mIndicator.getWidth() / 2;
            TranslateAnimation ta = new TranslateAnimation(width * (fromPosition + 1) - indHalfW - center,
                    width * (targetPosition + 1) - indHalfW - center, 0, 0);
            // Keeps the indicator drawn at the target after the animation ends, since its layout
            // position is never moved.
            ta.setFillAfter(true);
            ta.setDuration(ANIMATION_DURATION);
            mIndicator.startAnimation(ta);
        }
    }

    /**
     * Moves the selection tag from the old button to the tapped one and asks the pager for the
     * matching page, leaving the rest to the pager's page-change callbacks. A view with any other
     * id is marked selected but does not move the pager.
     */
    public void onClickBar(View view) {
        if (externView.getTag() != null) {
            ((View) externView.getTag()).setSelected(false);
        }
        externView.setTag(view);
        view.setSelected(true);
        switch (view.getId()) {
            case R.id.home_top_btn_recentcalls:
                mPager.setCurrentItem(TOP_BTN_ONE);
                break;
            case R.id.home_top_btn_contacts:
                mPager.setCurrentItem(TOP_BTN_TWO);
                break;
            case R.id.home_top_btn_more:
                mPager.setCurrentItem(TOP_BTN_THREE);
                break;
            default:
                break;
        }
    }

    /**
     * Tracks the pager's scroll to move the indicator, update the buttons and forward drag offsets
     * to the page fragments. All its state lives in the outer fields declared after this adapter.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Any state change resets mLastPos, so the next onPageScrolled only records a baseline. A
         * new drag also clears mLastPageState so that the drag gets exactly one
         * listItemScrollLocate.
         */
        public void onPageScrollStateChanged(int arg0) {
            mLastPos = -1;
            mPageState = arg0;
            if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
                mLastPageState = -1;
            }
        }

        /**
         * Compares this offset with the previous one to tell direction: a falling offset moves
         * toward page position, a rising one toward position + 1. The first event after a state
         * change, or any event where either offset is 0, only stores the offset, so a direction
         * needs two non-zero readings in a row. Example: while dragging, offsets 300 then 250 at
         * position 1 locate page 1 with target 2, and later falling readings call listItemScroll
         * on page 1 with direct 2.
         */
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mLastPos == -1 || mLastPos == 0 || positionOffsetPixels == 0) {
                mLastPos = positionOffsetPixels;
                return;
            }
            if (mLastPos - positionOffsetPixels > 0) {
                // mLastPageState is -1 from each drag start only until the first full pass sets it
                // below.
                if (mPageState == ViewPager.SCROLL_STATE_DRAGGING && mLastPageState == -1) {
                    listItemScrollLocate(positionOffset, position, 2, 1);
                    // Remembered so the following events of this drag scroll the same page with
                    // the same target. It stays 0 until the first locate, and listItemScroll is
                    // skipped while it is 0.
                    mStartScroll = 2;
                    mCurScrollPage = position;
                } else {
                    if (mStartScroll != 0) {
                        listItemScroll(positionOffset, mCurScrollPage, mStartScroll, 2);
                    }
                }
            } else if (mLastPos - positionOffsetPixels < 0) {
                if (mPageState == ViewPager.SCROLL_STATE_DRAGGING && mLastPageState == -1) {
                    listItemScrollLocate(positionOffset, position + 1, 1, 1);
                    mStartScroll = 1;
                    mCurScrollPage = position + 1;
                } else {
                    if (mStartScroll != 0) {
                        listItemScroll(positionOffset, mCurScrollPage, mStartScroll, 1);
                    }
                }
            }
            // Baseline for the next event's direction test.
            mLastPos = positionOffsetPixels;
            mLastPageState = mPageState;
        }

        /**
         * A change while the pager is moving animates the indicator from mLastItemPosition. A
         * change while idle, with a valid last position, is undone by the posted runnable and
         * returns before any button is touched. Otherwise the old tagged button is cleared, the
         * new one is tagged and selected, and setTopBtnStatus updates mLastItemPosition.
         */
        public void onPageSelected(int arg0) {
            try {
                if (mLastItemPosition != arg0) {
                    // mPageState 0 is ViewPager.SCROLL_STATE_IDLE. An out-of-range
                    // mLastItemPosition also takes the animate path, where startAnimation then
                    // ignores it.
                    if (mPageState != 0 || (mLastItemPosition < 0 || mLastItemPosition >= 3)) {
                        startAnimation(mLastItemPosition, arg0);
                    } else {
                        // Page changed while the pager is idle: go back to the last tab
                        externView.post(new Runnable() {
                            @Override
                            public void run() {
                                mPager.setCurrentItem(mLastItemPosition);
                            }
                        });
                        return;
                    }
                }
                if (externView.getTag() != null) {
                    ((View) externView.getTag()).setSelected(false);
                } else {
                    // With no tag yet, a fresh holder View replaces externView before it receives
                    // the new tag.
                    externView = new View(ShoppingStore.this);
                }
                if (listBars != null) {
                    externView.setTag(listBars.get(arg0));
                    setTopBtnStatus(arg0);
                } else {
                    // Rebuilds the buttons when listBars is null. This branch tags nothing, and
                    // the switch below selects the page's button.
                    listBars = new ArrayList<Button>();
                    for (int a : barsId) {
                        listBars.add((Button) findViewById(a));
                    }
                }

                // Maps the page back to its button constant. Since barsId and the TOP_BTN
                // constants share order, this selects the same index as setTopBtnStatus(arg0)
                // above. An arg0 outside 0 to 2 throws here and lands in the catch.
                switch (barsId[arg0]) {
                    case R.id.home_top_btn_recentcalls:
                        setTopBtnStatus(TOP_BTN_ONE);
                        break;
                    case R.id.home_top_btn_contacts:
                        setTopBtnStatus(TOP_BTN_TWO);
                        break;
                    case R.id.home_top_btn_more:
                        setTopBtnStatus(TOP_BTN_THREE);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Any exception in the button update is only printed; the page change itself
                // stands.
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds each page from a recorded fragment class and argument bundle; the pages are exactly
     * the tabs added, in the order they were added.
     */
    static class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
        private final Context mContext;

        /**
         * One page: the fragment class to create and its arguments, which may be null, as in every
         * addTab call here.
         */
        static final class TabInfo {

            private final Class<?> clss;
            private final Bundle args;

            TabInfo(Class<?> _class, Bundle _args) {
                clss = _class;
                args = _args;

            }

        }

        public MyFragmentPagerAdapter(FragmentManager fm, Activity context) {
            super(fm);
            mContext = context;
        }

        /**
         * Appends a page and tells the pager the count changed.
         */
        public void addTab(Class<?> _class, Bundle _args) {
            TabInfo info = new TabInfo(_class, _args);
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
            return Fragment.instantiate(mContext, info.clss.getName(), info.args);

        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

    }

    /**
     * Page chosen by the last listItemScrollLocate; the later listItemScroll calls in the same
     * drag use it.
     */
    private int mCurScrollPage;
    /**
     * Latest state from onPageScrollStateChanged: 0 idle, 1 dragging, 2 settling.
     */
    private int mPageState;
    /**
     * mLastPos is the previous offset in pixels, or -1 right after a state change.
     * mLastItemPosition is the selected tab index, starting at 0 for the first button.
     */
    private int mLastPos = -1, mLastItemPosition = 0;
    /**
     * State seen at the previous scroll event, or -1 from the start of a drag until one event
     * completes.
     */
    private int mLastPageState = -1;
    /**
     * Target passed to the last locate (1 or 2); 0 means no locate has happened yet.
     */
    private int mStartScroll = 0;

    /**
     * Looks up the fragment at page, accepting only 0 to 2. If it is an AnimationFragment, it is
     * told to prepare a scroll toward targetPage in direction direct. instantiateItem returns the
     * fragment already held for that position, or creates it through getItem.
     */
    private void listItemScrollLocate(float offset, int page, int targetPage, final int direct) {
        if (page < 0 || page >= 3) {
            return;
        }
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) mPager.getAdapter();
        Fragment curFragment = (Fragment) adapter.instantiateItem(mPager, page);
        if (curFragment instanceof AnimationFragment) {
            ((AnimationFragment) curFragment).scrollLocate(targetPage, direct);
        }
    }

    /**
     * Same lookup as listItemScrollLocate, then passes the current offset fraction (0 up to 1,
     * from onPageScrolled) to the fragment's scrollTo.
     */
    private void listItemScroll(float offset, int page, int targetPage, final int direct) {
        if (page < 0 || page >= 3) {
            return;
        }
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) mPager.getAdapter();
        Fragment curFragment = (Fragment) adapter.instantiateItem(mPager, page);
        if (curFragment instanceof AnimationFragment) {
            ((AnimationFragment) curFragment).scrollTo(offset, targetPage, direct);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) mPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            Fragment fragment = adapter.getItem(i);
            fragment.onDetach();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.love:
                if (v == love) {
                    // When isChanged is false, dj1x_135 is shown next; when true, gw1x_41. The
                    // first tap therefore shows dj1x_135.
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
     * False until the first love tap, then flips on every tap.
     */
    boolean isChanged = false;


}
