/*
 * Message tab with a friend-request banner (mFriendR), three links to other pages and a popup
 * menu. Whether the banner shows depends on the stored "qingqiu" flag when the view is built, and
 * later on push broadcasts whose JSON "extras" carry a "type". Pushes reach the fragment two ways:
 * through the inner MessageReceiver, registered on the context in onCreateView and unregistered in
 * onDestroy, and through the MyMessageReceiver.OnMessage callback, added in onCreateView and
 * removed in onDestroyView. Both paths show the banner for type "4" and hide it for any other
 * type. onResume calls onInit on every resume to rebind the link rows and the "more" icon, and
 * onClick handles every row and popup item by view id.
 */
package com.sellenex.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.qr_codescan.MipcaActivityCapture;
import com.sellenex.receiver.MyMessageReceiver;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.yunchart.ovactivity.FriRequestActivity;
import com.sellenex.yunchart.ovactivity.GuanZhu2Activity;
import com.sellenex.yunchart.ovactivity.LianXiRenActivity;
import com.sellenex.yunchart.ovactivity.LookMeActivity;
import com.sellenex.yunchart.ovactivity.NewLinActivity;
import com.sellenex.yunchart.ovactivity.SearchActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends Fragment implements View.OnClickListener, MyMessageReceiver.OnMessage {
    private RelativeLayout mFriendR;
    /**
     * Kept in a field because the dialog's own button handlers dismiss it through this reference,
     * and it is assigned before show() is called.
     */
    private AlertDialog mAlertDialog;
    private RelativeLayout mAllGuanzhu, mKanguo, mNew;
    private MessageReceiver mMessageReceiver;
    /**
     * A new window is created each time the "more" icon is tapped, and onClick dismisses it for
     * the scan, search and contacts items.
     */
    private PopupWindow mPopupWindow;
    private View mInflate;
    private ImageView mMore;
    private TextView mQunliao;
    private TextView mGuanzhu;
    private TextView mHaoyou;
    private TextView mSaoyisao;
    private static final int REQUEST_CODE_NORMAL = 1;
    private static final int REQUEST_CODE_ADVANCED = 2;
    private static final int BASIC_PERMISSION_REQUEST_CODE = 110;
    /**
     * Root view, inflated once per onCreateView; initView and onInit look up their children in it,
     * so onInit depends on onCreateView having run.
     */
    private View mView;
    private TextView notifyBarText;
    private View notifyBar;
    private View multiportBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container is not used to resolve the root's layout
        // params.
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.session_list, null);
        // Only one receiver is created per fragment instance, so recreating the view does not
        // register a second one.
        if (mMessageReceiver == null) {
            registerMessageReceiver();
        }
        // Makes this fragment the callback for MyMessageReceiver; onDestroyView removes it so that
        // callbacks stop once the view is gone.
        MyMessageReceiver.setOnMessage(this);
        initView();
        return mView;
    }

    @Override
    public void onDestroyView() {
        MyMessageReceiver.removeOnMessage(this);
        super.onDestroyView();
    }

    private void initView() {
        mFriendR = (RelativeLayout) mView.findViewById(R.id.have_friendR);
        // Opens the friend-request list, hides the banner and stores "false" under "qingqiu", so
        // the next initView keeps the banner hidden.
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
        // The positive button only hides the banner and leaves the stored flag alone, so a flag
        // still set to "true" shows the banner again the next time the view is built.
        mFriendR.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                mAlertDialog = builder.setTitle("是否忽略")
                        .setNeutralButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mAlertDialog.dismiss();
                            }
                        }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mFriendR.setVisibility(View.GONE);
                                mAlertDialog.dismiss();
                            }
                        }).create();
                mAlertDialog.show();
                // Returning true consumes the long press, so the click handler does not run when
                // the finger lifts.
                return true;
            }
        });
        // The banner starts visible only when the stored flag equals "true"; any other stored
        // string hides it.
        if (SharedPreUtils.getString("qingqiu", getContext()).equals("true")) {
            if (mFriendR.getVisibility() == View.GONE) {
                mFriendR.setVisibility(View.VISIBLE);
            }
        } else {
            if (mFriendR.getVisibility() == View.VISIBLE) {
                mFriendR.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
    }


    private void findViews() {

    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // A high priority places this receiver early among ordered-broadcast receivers for the
        // action; for normal broadcasts the priority has no effect.
        filter.setPriority(1000);
        filter.addAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
        // Registered on the fragment's context, and onDestroy unregisters it on the same context.
        getContext().registerReceiver(mMessageReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void Receiver(Context context, Intent intent) {
        // Callback path from MyMessageReceiver. The extras must be a JSON object: {"type":"4"}
        // shows the banner and {"type":"1"} hides it. Extras that are not valid JSON, or that have
        // no "type", throw JSONException, which is only printed, so the banner stays as it was.
        if ("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
            intent.getStringExtra("message");
            String extras = intent.getStringExtra("extras");
            if (null != extras && !TextUtils.isEmpty(extras)) {
                try {
                    JSONObject jsonObject = new JSONObject(extras);
                    String type = jsonObject.getString("type");
                    if (!TextUtils.isEmpty(type) && type.equals("4")) {
                        if (mFriendR.getVisibility() == View.GONE) {
                            mFriendR.setVisibility(View.VISIBLE);

                        }
                    } else {
                        if (mFriendR.getVisibility() == View.VISIBLE) {
                            mFriendR.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void dengluReceiver(Context context, Intent intent) {

    }

    /**
     * Parses the broadcast the same way as Receiver. When it reveals the banner it also rebinds
     * the click and long-click handlers, which behave like the ones set in initView.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if ("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
                intent.getStringExtra("message");
                String extras = intent.getStringExtra("extras");
                if (null != extras && !TextUtils.isEmpty(extras)) {
                    try {
                        JSONObject jsonObject = new JSONObject(extras);
                        String type = jsonObject.getString("type");
                        if (!TextUtils.isEmpty(type) && type.equals("4")) {
                            // The handlers are rebound only when the banner goes from GONE to
                            // VISIBLE; a banner that is already showing keeps its current
                            // handlers.
                            if (mFriendR.getVisibility() == View.GONE) {
                                mFriendR.setVisibility(View.VISIBLE);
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
                                        mAlertDialog = builder.setTitle("是否忽略")
                                                .setNeutralButton("否", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        mAlertDialog.dismiss();
                                                    }
                                                }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        mFriendR.setVisibility(View.GONE);
                                                        mAlertDialog.dismiss();
                                                    }
                                                }).create();
                                        mAlertDialog.show();
                                        // Consumes the long press, so the click handler does not
                                        // fire as well.
                                        return true;
                                    }
                                });
                            }
                        } else {
                            if (mFriendR.getVisibility() == View.VISIBLE) {
                                mFriendR.setVisibility(View.GONE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void Receiver() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the rows and the "more" icon get fresh listeners each time; a
        // new listener replaces the old one rather than adding to it.
        onInit();
    }

    private void showPopUp(View v) {
        // The popup content is inflated again for every tap, and its items are wired to this
        // fragment's onClick.
        mInflate = LayoutInflater.from(getContext()).inflate(R.layout.popwindows_mune, null);
        mPopupWindow = new PopupWindow(mInflate, WindowManager.LayoutParams.WRAP_CONTENT
                , WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Giving the window a background, together with setOutsideTouchable, lets a touch outside
        // the popup dismiss it.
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

    protected void onInit() {
        mMore = (ImageView) mView.findViewById(R.id.iv_img_more);
        mAllGuanzhu = (RelativeLayout) mView.findViewById(R.id.rl_guanzhu);
        mKanguo = (RelativeLayout) mView.findViewById(R.id.rl_kanguo);
        mNew = (RelativeLayout) mView.findViewById(R.id.rl_new);

        mAllGuanzhu.setOnClickListener(this);
        mKanguo.setOnClickListener(this);
        mNew.setOnClickListener(this);

        mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopUp(v);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 109 matches the scanner launch in onClick; the scanned text comes back in
        // the "result" extra and is only logged here.
        if (resultCode == Activity.RESULT_OK && requestCode == 109) {
            Bundle bundle = data.getExtras();
            String qrurl = bundle.getString("result");
            Log.d("TAG==lalala", qrurl);

        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.rl_guanzhu:
                    startActivity(new Intent(getContext(), GuanZhu2Activity.class));
                    break;
                case R.id.rl_kanguo:
                    startActivity(new Intent(getContext(), LookMeActivity.class));
                    break;
                case R.id.rl_new:
                    startActivity(new Intent(getContext(), NewLinActivity.class));
                    break;
                case R.id.saoyisao:
                    // Started for a result with request code 109, so the scan result comes back to
                    // onActivityResult.
                    startActivityForResult(new Intent(getContext(), MipcaActivityCapture.class).putExtra("id",520), 109);
                    mPopupWindow.dismiss();
                    break;
                case R.id.guanzhu:
                    startActivity(new Intent(getContext(), SearchActivity.class));
                    mPopupWindow.dismiss();
                    break;
                case R.id.haoyou:
                    startActivity(new Intent(getContext(), LianXiRenActivity.class));
                    mPopupWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    }
}
