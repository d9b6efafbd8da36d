/*
 * Hosts two tabs of community activities, one for CommunityActivitingFragment and one for
 * CommunityActivitedFragment, chosen by two top TextViews. An indicator view slides between the
 * tabs. Each fragment is created the first time its tab is chosen, given the intent's
 * community_id, and afterwards only detached and re-attached. The fabu icon toggles a popup with
 * two entries: one opens the release screen for a result, the other opens the user's own
 * activities. A positive result from the release screen refreshes every fragment that has been
 * created.
 */
package com.sellenex.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellenex.meilin.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityList extends FragmentActivity implements View.OnClickListener,
        OnItemClickListener {

    /**
     * Upper bound for the tab indices accepted by startAnimation.
     */
    private static final int TOP_BTN_NUMBER = 4;
    private static final int ANIMATION_DURATION = 300;
    private ViewPager viewPager;
    private ImageView fabu, back;
    private Context context;
    private TextView textView1, textView2;
    private PopupWindow popupWindow;
    private View view, view1, view2;
    private List<TextView> listBars;
    /**
     * The order of the ids fixes the tab index: textView1 is 0 and textView2 is 1.
     */
    private Integer[] barsId = {R.id.textView1, R.id.textView2};
    private FragmentManager fm;
    private FragmentTransaction ft;
    private CommunityActivitingFragment fragment1;
    private CommunityActivitedFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_activity);
        fm = getSupportFragmentManager();
        init();
        setListener();
    }

    private void setListener() {
        back.setOnClickListener(this);
        textView1.setOnClickListener(this);
        textView2.setOnClickListener(this);
        fabu.setOnClickListener(this);
        fabu.setVisibility(View.VISIBLE);
    }


    private void init() {
        context = this;
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        textView1 = (TextView) findViewById(R.id.textView1);
        textView2 = (TextView) findViewById(R.id.textView2);
        fabu = (ImageView) findViewById(R.id.fabu);
        view1 = findViewById(R.id.view1);
        back= (ImageView) findViewById(R.id.back);
        listBars = new ArrayList<>();
        for (Integer id : barsId) {
            listBars.add((TextView) findViewById(id));
        }
        // No bar is selected yet, so setTopBtnStatus(0) only marks bar 0 as selected; the colour
        // and the first fragment are therefore set explicitly afterwards.
        setTopBtnStatus(0);
        setVisible(0);
        selFragment(0);

        // The popup content is inflated once and reused by each new PopupWindow; its two rows
        // report clicks to onClick.
        view = LayoutInflater.from(context).inflate(R.layout.prase_popup1, null);
        LinearLayout ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
        view.findViewById(R.id.linearlayout1).setOnClickListener(this);
        view.findViewById(R.id.linearlayout2).setOnClickListener(this);

    }



    /**
     * Each call uses a fresh transaction that detaches every existing fragment and then adds or
     * attaches only the chosen one. Detach keeps the instance, so a fragment is created at most
     * once per activity.
     */
    public void selFragment(int index) {

        ft = fm.beginTransaction();
        DeathFragment(ft);
        switch (index) {
            case 0:
                if (fragment1 == null) {
                   String community_id = getIntent().getStringExtra("community_id");
                    Bundle bundle = new Bundle();
                    bundle.putString("community_id", community_id);
                    fragment1 = new CommunityActivitingFragment();
                    fragment1.setArguments(bundle);
                    ft.add(R.id.refreshable_view, fragment1);
                } else {
                    ft.attach(fragment1);
                }
                break;
            case 1:
                if (fragment == null) {
                   String community_id = getIntent().getStringExtra("community_id");
                    Bundle bundle = new Bundle();
                    bundle.putString("community_id", community_id);
                    fragment = new CommunityActivitedFragment();
                    fragment.setArguments(bundle);
                    ft.add(R.id.refreshable_view, fragment);
                } else {
                    ft.attach(fragment);
                }
                break;
        }
        ft.commit();
    }

    public void DeathFragment(FragmentTransaction ft) {
        if (fragment1 != null) {
            ft.detach(fragment1);
        }
        if (fragment != null) {
            ft.detach(fragment);
        }
    }


    /**
     * Highlights the chosen tab's label; positions other than 0 and 1 change nothing.
     */
    public void setVisible(int position) {
        if (position == 0) {
            textView1.setTextColor(Color.parseColor("#002140"));
            textView2.setTextColor(Color.parseColor("#000000"));
        } else if (position == 1) {
            textView2.setTextColor(Color.parseColor("#002140"));
            textView1.setTextColor(Color.parseColor("#000000"));
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(context, DetailsActivity.class));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.textView1:
                setTopBtnStatus(0);
                break;
            case R.id.textView2:
                setTopBtnStatus(1);
                break;
            case R.id.fabu:
                showDropView(fabu, view, 0, 0);
                break;
            // Request code 666 is the one onActivityResult checks.
            case R.id.linearlayout1://发布活动
                String community_id = getIntent().getStringExtra("community_id");
                startActivityForResult(new Intent(this,ReleasedActivity.class).putExtra("community_id",community_id),666);
                // popupWindow is set here, because these rows are only reachable through a shown
                // popup.
                popupWindow.dismiss();
                break;
            case R.id.linearlayout2://我的活动
                String community_id1 = getIntent().getStringExtra("community_id");
                startActivity(new Intent(this, MyActivity.class).putExtra("community_id",community_id1));
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * Does not call super, so no view or fragment state is written to the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }


    /**
     * Acts as a toggle: a showing popup is dismissed, otherwise a new focusable popup is built
     * around v and shown below parent with offsets x and y. The ColorDrawable background lets
     * touches outside close it.
     */
    public void showDropView(View parent, View v, int x, int y) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        popupWindow = new PopupWindow(v, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAsDropDown(parent, x, y);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for code 666 with data are handled; the "tag" extra being true triggers a
        // reload in each loaded fragment.
        if(requestCode==666&&data!=null){
            boolean   tag=data.getBooleanExtra("tag",false);
            if(tag){
                if (fragment1!=null){
                    fragment1.onRefresh();
                }
                if (fragment!=null){
                    fragment.onRefresh();
                }
            }
        }


    }

    /**
     * The first loop finds the tab selected so far; if there is one, it recolours the labels,
     * switches the fragment and slides the indicator from that tab to pos. The second loop then
     * marks only pos as selected. Clicking the current tab re-attaches its fragment, while
     * startAnimation returns early because both indices are equal.
     */
    private void setTopBtnStatus(int pos) {
        for (int i = 0; i < listBars.size(); i++) {
            if (listBars.get(i).isSelected() == true) {//find the selected one
                setVisible(pos);
                selFragment(pos);
                startAnimation(i, pos);
                break;
            }
        }
        for (int i = 0; i < listBars.size(); i++) {
            if (i == pos) {
                listBars.get(pos).setSelected(true);
            } else {
                listBars.get(i).setSelected(false);
            }
        }
    }

    /**
     * top bar animation
     */
    private void startAnimation(int fromPos, int toPos) {
        // Out-of-range or equal indices skip the animation.
        if (fromPos < 0 || fromPos >= TOP_BTN_NUMBER || toPos < 0 || toPos >= TOP_BTN_NUMBER
                || fromPos == toPos) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Treats the screen as two equal tabs. With a width of 1080, bitmapW is 540 and tabItemW
        // is 270, so the tab centres are at 270 and 810.
        int bitmapW = dm.widthPixels / 2;
        int tabItemW = bitmapW / 2;

        // lenth is the indicator's current centre x in its parent. If that is 270, moving from tab
        // 0 to tab 1 translates from 0 to 540.
        int lenth = view1.getRight() - view1.getWidth() / 2;
        TranslateAnimation animation = new TranslateAnimation(bitmapW * (fromPos + 1) - tabItemW - lenth,
                bitmapW * (toPos + 1) - tabItemW - lenth, 0, 0);
        // The translation does not move the view's layout, so fillAfter is what keeps the
        // indicator at the new tab.
        animation.setFillAfter(true);
        animation.setDuration(ANIMATION_DURATION);
        view1.startAnimation(animation);
    }
}
