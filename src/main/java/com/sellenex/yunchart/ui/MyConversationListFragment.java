/*
 * Builds the conversation-list screen: a title bar padded below the status bar, a system-message
 * row with an unread badge and preview text, three navigation rows, and a friend-request row that
 * can be dismissed. The badge and preview are first filled from SharedPreferences in onCreateView
 * and then kept current by sticky RedDotBean events from EventBus, which arrive in onMessageEvent.
 * The fragment registers with EventBus in onCreateView and unregisters in onDestroy. A single
 * onClick serves both the navigation rows and the items of the drop-down menu built by showPopUp.
 */
package com.sellenex.yunchart.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.bean.bean.RedDotBean;
import com.sellenex.meilin.R;
import com.sellenex.qr_codescan.MipcaActivityCapture;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.StatusBarCompat;
import com.sellenex.yunchart.ovactivity.FriRequestActivity;
import com.sellenex.yunchart.ovactivity.GuanZhu2Activity;
import com.sellenex.yunchart.ovactivity.LianXiRenActivity;
import com.sellenex.yunchart.ovactivity.LookMeActivity;
import com.sellenex.yunchart.ovactivity.NewLinActivity;
import com.sellenex.yunchart.ovactivity.SearchActivity;
import com.sellenex.yunchart.ovactivity.XiaoXiActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyConversationListFragment extends Fragment implements View.OnClickListener {

    /**
     * Kept in a field so the dialog's own button handlers can dismiss it.
     */
    private AlertDialog mAlertDialog;
    private View mInflate;
    private PopupWindow mPopupWindow;
    private TextView mQunliao;
    private TextView mHaoyou;
    private TextView mGuanzhu;
    private TextView mSaoyisao;
    /**
     * Preview text and badge of the system-message row; onMessageEvent checks both for null before
     * touching them.
     */
    private TextView mContent;
    private TextView mNum;
    private RelativeLayout mAllGuanzhu;
    private RelativeLayout mKanguo;
    private RelativeLayout mNew;
    private RelativeLayout mFriendR;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Leaves outState untouched, so this fragment saves no state of its own here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onClick(View v) {
        // Ids haoyou, guanzhu and saoyisao belong to the popup items wired in showPopUp, so those
        // cases need mPopupWindow to have been created there and dismiss it after navigating. The
        // rl_ ids are the rows bound in onCreateView and have no popup to close. The qunliao item
        // has no case, so clicking it does nothing.
        switch (v.getId()) {
            case R.id.haoyou:
                startActivity(new Intent(getContext(), LianXiRenActivity.class));
                mPopupWindow.dismiss();
                break;
            case R.id.guanzhu:
                startActivity(new Intent(getContext(), SearchActivity.class));
                mPopupWindow.dismiss();
                break;
            case R.id.saoyisao:
                startActivity(new Intent(getContext(), MipcaActivityCapture.class).
                        putExtra("id", 520));
                mPopupWindow.dismiss();
                break;
            case R.id.rl_guanzhu:

                startActivity(new Intent(getContext(), GuanZhu2Activity.class));
                break;
            case R.id.rl_kanguo:
                startActivity(new Intent(getContext(), LookMeActivity.class));
                break;
            case R.id.rl_new:

                startActivity(new Intent(getContext(), NewLinActivity.class));
                break;

        }
    }

    /**
     * Because the subscription is sticky, registering delivers the last posted RedDotBean at once,
     * so the badge matches the latest event even if it was posted before this view existed. MAIN
     * mode lets the handler update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(RedDotBean event) {
        String content = event.getAlert();
        int num = event.getNum();
        // A count of 3 shows the badge with text "3"; zero or a negative count hides it.
        if (num > 0) {
            if (mNum != null) {
                mNum.setVisibility(View.VISIBLE);
                mNum.setText(num + "");
            }
        } else {
            if (mNum != null) {
                mNum.setVisibility(View.GONE);
            }
        }
        // A null or empty alert falls back to the placeholder text rather than leaving the old
        // preview.
        if (!TextUtils.isEmpty(content)) {
            if (mContent != null) {
                mContent.setText(content);
            }
        } else {
            if (mContent != null) {
                mContent.setText("暂无内容");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView; the subscription lasts the whole fragment
        // lifetime, not just the view's.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.rc_fr_conversationlist, container, false);
        mContent = view.findViewById(com.lzy.widget.R.id.content);
        mNum = view.findViewById(R.id.num);


        View viewById = view.findViewById(R.id.title_bar);
        viewById.setPadding(0, StatusBarCompat.getStatusBarHeight(getContext()), 0, 0);
        // onCreateView can run again for the same instance, for example when it returns from the
        // back stack, while it is still registered; EventBus throws if the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //系统消息
        view.findViewById(R.id.system_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedDotBean event = new RedDotBean();
                SharedPreUtils.putInt("notificationNum", 0, getContext());
                SharedPreUtils.putString("notificationAlert", "", getContext());
                event.setIsRead("Y");
                event.setNum(0);
                event.setAlert("");
                EventBus.getDefault().postSticky(event);
                startActivity(new Intent(getContext(), XiaoXiActivity.class));
            }
        });
        // Seeds the row from stored values before any event arrives. Unlike onMessageEvent, a
        // positive count with an empty alert, such as num=2 and alert "", shows badge "2" but
        // leaves the preview text as the layout defines it.
        int num = SharedPreUtils.getInt("notificationNum", getContext());

        String notificationAlert = SharedPreUtils.getString("notificationAlert", getContext());
        if (num > 0) {
            mNum.setVisibility(View.VISIBLE);
            mNum.setText(num + "");
            if (!TextUtils.isEmpty(notificationAlert)) {
                mContent.setText(notificationAlert);
            }
        } else {
            mNum.setVisibility(View.GONE);
            mContent.setText("暂无内容");
        }

        mAllGuanzhu = (RelativeLayout) view.findViewById(R.id.rl_guanzhu);
        mKanguo = (RelativeLayout) view.findViewById(R.id.rl_kanguo);
        mNew = (RelativeLayout) view.findViewById(R.id.rl_new);

        mAllGuanzhu.setOnClickListener(this);
        mKanguo.setOnClickListener(this);
        mNew.setOnClickListener(this);

        // A tap opens the request screen, hides the row and stores "qingqiu" as "false"; this
        // method does not read that preference to decide the row's initial visibility.
        mFriendR = view.findViewById(R.id.have_friendR);
        mFriendR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FriRequestActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                mFriendR.setVisibility(View.GONE);
                SharedPreUtils.putString("qingqiu", "false", getContext());
            }
        });
        mFriendR.setLongClickable(true);
        mFriendR.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                mAlertDialog = builder.setTitle("是否忽略").setNeutralButton("否", new DialogInterface.OnClickListener
                        () {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mAlertDialog.dismiss();
                    }
                }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hides the row only; unlike a tap, it does not change the stored
                        // "qingqiu" value.
                        mFriendR.setVisibility(View.GONE);
                        mAlertDialog.dismiss();
                    }
                }).create();
                mAlertDialog.show();

                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                return true;
            }
        });

        return view;
    }


    /**
     * Builds a new popup on each call, shows it below the anchor v, and routes its four items to
     * onClick.
     */
    private void showPopUp(View v) {
        mInflate = LayoutInflater.from(getContext()).inflate(R.layout.popwindows_mune, null);
        mPopupWindow = new PopupWindow(mInflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // popup on older Android versions.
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
}
