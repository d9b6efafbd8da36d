/*
 * Hosts a three-page tab pager made of two LlyFragmentDynamic pages (argument "type" 1 and 2) and
 * a conversation list, tied to a sliding tab strip. A page listener records the current page in
 * mPos. That value swaps the top-right icon and decides what a tap on it does: a chat popup menu
 * on page 2, or a bottom dialog for starting a post on the other pages. Sticky EventBus events
 * switch to the second tab and show or hide a red dot. Registration happens in onCreateView and
 * ends in onDestroy. The host activity must implement Socrol, because it is cast to that type and
 * receives scroll deltas from the first page.
 */
package com.sellenex.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellenex.adapter.DongTaiAdapter;
import com.sellenex.bean.ChageFragemtBean;
import com.sellenex.bean.bean.RedDotBean;
import com.sellenex.meilin.R;
import com.sellenex.qr_codescan.MipcaActivityCapture;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.Socrol;
import com.sellenex.util.StatusBarCompat;
import com.sellenex.wuye.FabuXinxiActivity;
import com.sellenex.wuye.LLQVideoActivity;
import com.sellenex.yunchart.ovactivity.GuanZhu2Activity;
import com.sellenex.yunchart.ovactivity.LianXiRenActivity;
import com.sellenex.yunchart.ovactivity.SearchActivity;
import com.sellenex.yunchart.ui.MyConversationListFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment2 extends Fragment implements View.OnClickListener {

    /**
     * Red-dot view toggled by showDot and hindeDot; it stays null until onCreateView runs, which
     * is why both methods check it.
     */
    private View mPoint;
    private View view;
    private Dialog selectDialog;
    private TextView quxiao;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private LlyFragmentDynamic mFragment3;
    private PopupWindow popupWindow;
    /**
     * Last page index reported by onPageScrolled, from 0 to 2; onClick reads it to choose between
     * the popup menu and the post dialog.
     */
    private int mPos;
    private TextView mQunliao;
    private PopupWindow mPopupWindow;
    private View mInflate;
    private TextView mHaoyou;
    private TextView mGuanzhu;
    private TextView mSaoyisao;
    /**
     * Host activity as a Socrol; forwards the first page's scroll offsets so the activity can
     * react to them.
     */
    private Socrol mActivity;
    private LlyFragmentDynamic mLlyFragmentDynamic;
    private ImageView iv_llq_more_right;


    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreateView, so no sticky or normal events reach this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // 滑动到顶部
    public void onToTop() {
        // Only the dynamic page whose user-visible hint is set scrolls to the top; the
        // conversation page is never asked.
        if (mLlyFragmentDynamic != null && mLlyFragmentDynamic.getUserVisibleHint()) {
            mLlyFragmentDynamic.onToTop();
        }
        if (mFragment3 != null && mFragment3.getUserVisibleHint()) {
            mFragment3.onToTop();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.lly_fragment2, null);

        // initViews must run before register, because sticky events are delivered during register
        // and their handlers use mViewPager.
        initViews();
        EventBus.getDefault().register(this);
        // Throws ClassCastException if the host activity does not implement Socrol.
        mActivity = (Socrol) getActivity();
        return view;
    }

    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onChageFragment(final ChageFragemtBean fragemtBean) {
        // The 300 ms delay gives the pager time to settle before switching to the second tab,
        // "本广场".
        mViewPager.postDelayed(new Runnable() {

            @Override
            public void run() {
                mViewPager.setCurrentItem(1);
                // Removing the sticky event stops it from switching tabs again the next time this
                // fragment registers.
                EventBus.getDefault().removeStickyEvent(fragemtBean);
            }
        },300);
    }

    private void initViews() {
        int statusBarHeight = StatusBarCompat.getStatusBarHeight(getContext());
        // Pads the title bar's top by the status bar height, so its content starts below the
        // status bar.
        view.findViewById(com.lzy.widget.R.id.title).setPadding(0,statusBarHeight, 0, 0);
        final Animation viewshow = AnimationUtils.loadAnimation(getContext(), R.anim.view_show);

        mPoint = view.findViewById(R.id.imagePoint);
        iv_llq_more_right = (ImageView) view.findViewById(R.id.iv_llq_more_right);
        iv_llq_more_right.setOnClickListener(this);
        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.tab_layout);
        // Starts on the first page, so the first tap on the icon opens the post dialog.
        mPos = 0;
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Pages 0 and 1 show the xj_012x icon and animate only when arriving from page 2.
                // For example, scrolling back from page 2 reports position 1 while mPos is still
                // 2, so the icon animates once.
                if (position == 0 || position == 1) {
                    if (mPos == 2){
                        iv_llq_more_right.startAnimation(viewshow);
                    }
                    iv_llq_more_right.setImageResource(R.drawable.xj_012x);
                } else {
                    // On page 2 the icon becomes the three-dot image and plays the show animation
                    // on every scroll callback.
                    iv_llq_more_right.startAnimation(viewshow);
                    iv_llq_more_right.setImageResource(R.drawable.sandian);
                }
                // Stored after the checks above, so mPos still holds the previous position while
                // they run.
                mPos = position;
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Tab titles, in the same order as the fragments added to list below.
        String[] ss = new String[]{"本小区", "本广场", "与我相关"};
        ArrayList<Fragment> list = new ArrayList<>();


        // The first dynamic page alone gets a Socrol callback; its scroll offsets reach the
        // activity only once mActivity has been set.
        mLlyFragmentDynamic = new LlyFragmentDynamic();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        mLlyFragmentDynamic.setArguments(bundle);
        mLlyFragmentDynamic.setSocrol(new Socrol() {
            @Override
            public void onSocrol(int dy) {
                if (mActivity != null) {
                    mActivity.onSocrol(dy);
                }
            }
        });
        list.add(mLlyFragmentDynamic);
        // The second dynamic page, built with type 2; onChageFragment switches to it.
        mFragment3 = new LlyFragmentDynamic();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 2);
        mFragment3.setArguments(bundle1);
        list.add(mFragment3);
        list.add(new MyConversationListFragment());

        // With three pages, a limit of 2 keeps every page alive whichever tab is shown.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new DongTaiAdapter(getChildFragmentManager(), list));
        mTabLayout.setViewPager(mViewPager, ss);


    }



    public void showDot() {
        if (mPoint != null)
            mPoint.setVisibility(View.VISIBLE);
    }

    public void hindeDot() {
        if (mPoint != null)
            mPoint.setVisibility(View.GONE);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RedDotBean redDotBean) {
        // The dot is hidden only when "isChart" (default true) is set, the event's isRead is "Y"
        // and no notifications are counted; any other case shows it.
        String isRead = redDotBean.getIsRead();
        boolean isChart = SharedPreUtils.getBoolean("isChart", true, getContext());
        int notificationNum = SharedPreUtils.getInt("notificationNum", getContext());
        if (isChart && isRead.equals("Y") && notificationNum <= 0) {
            hindeDot();
        } else {
            showDot();
        }
    }


    private void showPopUp(View v) {
        mInflate = LayoutInflater.from(getContext()).inflate(R.layout.popwindows_mune, null);
        // A new window and a new set of listeners are created on each call, and mPopupWindow
        // points to the newest one, which onClick dismisses.
        mPopupWindow = new PopupWindow(mInflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable lets outside touches dismiss the popup on older Android versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.showAsDropDown(v);
        mQunliao = (TextView) mInflate.findViewById(R.id.qunliao);
        mHaoyou = (TextView) mInflate.findViewById(R.id.haoyou);
        mGuanzhu = (TextView) mInflate.findViewById(R.id.guanzhu);
        mSaoyisao = (TextView) mInflate.findViewById(R.id.saoyisao);
        mQunliao.setOnClickListener(this);
        mHaoyou.setOnClickListener(this);
        mGuanzhu.setOnClickListener(this);
        mSaoyisao.setOnClickListener(this);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible, both dynamic pages get genxin; when hidden, only
        // the first page gets stopzhuan.
        if (!hidden) {
            if (mFragment3 != null) {
                mFragment3.genxin();

            }
        }
        if (!hidden) {
            if (mLlyFragmentDynamic != null) {
                mLlyFragmentDynamic.genxin();
            }
        }
        if (hidden) {
            mLlyFragmentDynamic.stopzhuan();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guanzhu:
                startActivity(new Intent(getContext(), SearchActivity.class));
                mPopupWindow.dismiss();
                break;
            case R.id.haoyou:
                startActivity(new Intent(getContext(), LianXiRenActivity.class));
                mPopupWindow.dismiss();
                break;
            case R.id.saoyisao:
                startActivity(new Intent(getContext(), MipcaActivityCapture.class).putExtra("id", 520));
                mPopupWindow.dismiss();

                break;
            case R.id.iv_llq_more_right:
                // On the conversation page the icon opens the chat menu; on either dynamic page it
                // opens the post dialog.
                if (mPos == 2) {
                    showPopUp(view);
                } else {

                    // A new full-width dialog anchored to the bottom is built on each tap, and its
                    // four rows are wired to album, camera, cancel and video.
                    selectDialog = new Dialog(getContext(), R.style.pn_dialog);
                    selectDialog.setContentView(R.layout.dialog_no2);
                    selectDialog.setCancelable(true);
                    Window window = selectDialog.getWindow();
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    window.setAttributes(attributes);
                    // Gravity is set after the width is set to MATCH_PARENT, so the sheet spans
                    // the screen along the bottom edge.
                    window.setGravity(Gravity.BOTTOM);
                    TextView btm_tv2 = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem2);
                    btm_tv2.setText("从手机相册选择");
                    selectDialog.findViewById(R.id.tv_nei_bottem2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 从手机相册选取
                            startActivity(new Intent(getActivity(), FabuXinxiActivity.class).putExtra("do", 1));
                            selectDialog.dismiss();
                        }
                    });
                    TextView btm_tv1 = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem1);
                    btm_tv1.setText("拍照");
                    selectDialog.findViewById(R.id.tv_nei_bottem1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 打开手机相机拍照
                            startActivity(new Intent(getActivity(), FabuXinxiActivity.class).putExtra("do", 0));
                            selectDialog.dismiss();
                        }
                    });


                    // The cancel row only closes the dialog and starts nothing.
                    quxiao = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem3);
                    quxiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectDialog.dismiss();
                        }
                    });

                    TextView btm_tv5 = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem5);
                    btm_tv5.setText("视频");
                    // The video row opens LLQVideoActivity without extras, unlike the photo rows,
                    // which pass "do" as 1 for the album and 0 for the camera.
                    btm_tv5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                          startActivity(new Intent(getActivity(), LLQVideoActivity.class));
                            selectDialog.dismiss();
                        }
                    });


                    selectDialog.show();
                }

                break;
            // No view wired in this fragment uses rl_guanzhu, so this case runs only if another
            // caller passes this fragment as its listener.
            case R.id.rl_guanzhu:
                startActivity(new Intent(getContext(), GuanZhu2Activity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Toggles a dropdown: a second call while it is showing only dismisses it. When is is true the
     * window fills the screen and slides in; otherwise it wraps its content, and width and height
     * act as x and y offsets from the anchor, not as a size.
     */
    public void showDropView(View anchor, View child, int width, int
            height, boolean is) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        } else {

            popupWindow = new PopupWindow(child,
                    is ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    is ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            if (is) {
                popupWindow.setAnimationStyle(R.style.uptodown);
            }

            if (is) {
                popupWindow.showAsDropDown(anchor);
            } else {
                // For example, width 10 and height -5 place the window 10 px right of and 5 px
                // above the anchor's lower-left corner.
                popupWindow.showAsDropDown(anchor, width, height);
            }

        }
    }

}
