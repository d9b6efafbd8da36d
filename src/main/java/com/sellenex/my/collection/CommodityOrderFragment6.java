/*
 * Shows one tab of a shopping-order list, filtered by a state string, and lets the user pay for,
 * review, confirm, cancel or delete an order. Each server request is given the shared handler and
 * a message code, and the handler branches on msg.what for those codes. List pages come back as
 * -113. Adapter button taps arrive as 515 or 514, with the row position in arg1. Order actions run
 * in two steps: a save token is fetched first (reply -10000), then the order request carries that
 * token, and its reply removes the row at the stored index. The fields data, index, start_num and
 * mState are shared by the handler, the refresh listeners and the request methods.
 */
package com.sellenex.my.collection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sellenex.adapter.MyOrderAdapter2;
import com.sellenex.bean.bean.OrderListBean;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.ProductPaymentActivity;
import com.sellenex.meilin.R;
import com.sellenex.my.collection.pingjiaactivity.EvaluateActivity;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品订单
 */

public class CommodityOrderFragment6 extends Fragment implements View.OnClickListener {
    /**
     * Inflated once and then reused, so a later onCreateView returns the same tree with its loaded
     * rows intact.
     */
    private View view;
    /**
     * Page number, not a row offset: xUtils multiplies it by 15. Pull-up raises it, and an empty
     * reply to a pull-up lowers it again.
     */
    private int start_num = 0;
    private MyOrderAdapter2 adapter;
    private Gson gson;
    /**
     * Row position of the last tapped action button, taken from arg1. The request methods read the
     * order id from it, and the result branches remove the row it names; each new tap overwrites
     * it.
     */
    private int index;
    /**
     * State string read from the fragment arguments. It is sent as order_type and selects the
     * branch in each switch below.
     */
    private String mState;
    private Context context;
    private PullToRefreshListView listView;
    private PullToRefreshScrollView lvNoorder;
    /**
     * The same list instance is handed to the adapter, so appending or removing here and then
     * calling notifyDataSetChanged is how the screen updates.
     */
    private List<OrderListBean.ReturnDataBean> data = new ArrayList<>();
    //整个Fragment统一的Handler
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -113) {  //获取数据
                JSONObject obj = (JSONObject) msg.obj;
                // Both refresh animations are stopped before parsing, so a reply that fails to
                // parse still ends the spinner.
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                try {
                    if (obj.getString("state").equals("1")) {
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        OrderListBean bean = gson.fromJson(obj.toString(), OrderListBean.class);
                        List<OrderListBean.ReturnDataBean> return_data = bean.getReturn_data();
                        // Rows are appended, not replaced; the pull-down listener clears data
                        // before asking for page 0, so a refresh does not duplicate rows.
                        data.addAll(return_data);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A non-success reply with start_num above zero came from a pull-up.
                        // Example: start_num went from 1 to 2, page 2 came back empty, so
                        // start_num returns to 1 and the next pull-up asks for page 2 again. On
                        // page 0 the empty-state view is shown instead.
                        if (start_num > 0) {
                            start_num--;
                            ToastUtil.show("没有更多数据!");
                        } else {
                            lvNoorder.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 515) {
                // The row is stored before the switch, because the token reply and the request it
                // triggers both read index later.
                index = msg.arg1;
                switch (mState) {
                    case "代付款":
                        // Opens the payment screen with the tapped row's total price and order id.
                        startActivity(new Intent(context, ProductPaymentActivity.class)
                                .putExtra("jine", data.get(index).getTotal_price())
                                .putExtra("orderID", data.get(index).getGorder_id())
                        );
                        break;
                    case "待评价": //去评价
                        Intent intent = new Intent(getContext(), EvaluateActivity.class);
                        intent.putExtra("shopList", data.get(index));
                        startActivity(intent);
                        break;
                    case "待收货":
                        // Only fetches a token here; the matching order request is sent from the
                        // -10000 branch once the token arrives.
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);
                        dialog.show();
                        break;
                    case "已完成":
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);
                        dialog.show();
                        break;
                    case "已取消": //删除订单
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);
                        dialog.show();
                        break;
                }
                // The dialog opens only for the token-requesting states and is closed only by the
                // -10000 failure branch or by a result handler.
            } else if (msg.what == 514) {
                // For the first state this fetches a token, and the -10000 reply then sends
                // cancelOrder1; the dialog is not shown on this path. Every other state opens the
                // payment screen for the row.
                index = msg.arg1;
                switch (mState) {
                    case "代付款":
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);
                        break;
                    case "待评价":
                        startActivity(new Intent(context, ProductPaymentActivity.class)
                                .putExtra("jine", data.get(index).getTotal_price())
                                .putExtra("orderID", data.get(index).getGorder_id())
                        );
                        break;
                    case "待收货":
                        startActivity(new Intent(context, ProductPaymentActivity.class)
                                .putExtra("jine", data.get(index).getTotal_price())
                                .putExtra("orderID", data.get(index).getGorder_id())
                        );
                        break;
                    case "已完成":
                        startActivity(new Intent(context, ProductPaymentActivity.class)
                                .putExtra("jine", data.get(index).getTotal_price())
                                .putExtra("orderID", data.get(index).getGorder_id())
                        );
                        break;
                    case "已取消": //去支付
                        startActivity(new Intent(context, ProductPaymentActivity.class)
                                .putExtra("jine", data.get(index).getTotal_price())
                                .putExtra("orderID", data.get(index).getGorder_id())
                        );
                        break;
                }
            } else if (msg.what == -10000) { //删除订单或取消订单或确认收货
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    if (obj.getString("state").equals("1")) {
                        // The token is read from return_data.save_token and passed on unchanged.
                        String save_token = obj.getJSONObject("return_data").getString("save_token");
                        switch (mState) {
                            case "代付款":
                                cancelOrder1(save_token);
                                break;
                            case "待评价":
                                cancelOrder3(save_token);
                                break;
                            case "待收货":
                                cancelOrder2(save_token);
                                break;
                            case "已完成":
                                cancelOrder(save_token);
                                break;
                            case "已取消":
                                cancelOrder3(save_token);
                                break;
                        }
                    } else {
                        // A non-success token reply ends the two-step action here, so the dialog
                        // is closed in this branch.
                        dialog.dismiss();
                        Futil.showErrorMessage(context, "加载错误！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -107) {
                JSONObject obj = (JSONObject) msg.obj;
                // The dialog is dismissed before parsing, so it closes whether the reply succeeded
                // or not.
                dialog.dismiss();
                try {
                    if (obj.getString("state").equals("1")) {
                        ToastUtil.show("删除成功");
                        // Removes the row at the stored index. This relies on data being unchanged
                        // since the tap, so that index still names the same row.
                        data.remove(index);
                        adapter.notifyDataSetChanged();
                    } else {
                        Futil.showErrorMessage(context, "删除失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -112) {
                // Reply to cancelOrder1. On success the cancelled row is removed from this tab's
                // list.
                JSONObject obj = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (obj.getString("state").equals("1")) {
                        ToastUtil.show("取消成功");
                        data.remove(index);
                        adapter.notifyDataSetChanged();
                    } else {
                        Futil.showErrorMessage(context, "取消失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -108) {
                // Reply to cancelOrder2. On success the confirmed row leaves this tab.
                JSONObject obj = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (obj.getString("state").equals("1")) {
                        ToastUtil.show("确认成功");
                        data.remove(index);
                        adapter.notifyDataSetChanged();
                    } else {
                        Futil.showErrorMessage(context, "确认失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -111) {
                // Reply to cancelOrder3, handled the same way as -107 but with its own code.
                JSONObject obj = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (obj.getString("state").equals("1")) {
                        ToastUtil.show("删除成功");
                        data.remove(index);
                        adapter.notifyDataSetChanged();
                    } else {
                        Futil.showErrorMessage(context, "删除失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Created in initView. It is shown on 515 taps for the token states and dismissed by the
     * token-failure and result branches.
     */
    public MyDialog dialog;

    /**
     * The state goes into the arguments because onCreateView reads "state" from getArguments(). A
     * fragment created without that bundle would fail with a NullPointerException when it reads
     * the state.
     */
    public static Fragment initFragment(String state) {
        Fragment fragment = new CommodityOrderFragment6();
        Bundle bundle = new Bundle();
        bundle.putString("state", state);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Refreshed on every call, since the fragment may be attached to a new activity while view
        // is kept.
        context = getActivity();
        // Setup and the first load run only on the first call; later calls skip them and keep the
        // current page and rows.
        if (view == null) {
            view = inflater.inflate(R.layout.my_order_centers_commodity_order_my_order1, container, false);
            initView();
            initBase();
            Bundle arguments = getArguments();

            // Must be set before xUtils, which sends it as order_type.
            mState = arguments.getString("state");
            xUtils();
        }
        // The cached view may still belong to an earlier container, and adding a view that already
        // has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }


    /**
     * Installs the row tap, pull-down, pull-up and empty-view refresh listeners. It runs after
     * initView, which assigns listView and lvNoorder.
     */
    private void initBase() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, CommodityOrderDetails.class);
                // List positions are one ahead of data: the first order arrives as position 1 and
                // maps to data.get(0). The cast requires the bean to implement Parcelable.
                intent.putExtra("data", (Parcelable) data.get(position - 1));
                intent.putExtra("jifen", 0);
                startActivity(intent);
            }
        });

        // BOTH enables pull-down (reload from page 0) and pull-up (next page).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stale rows are cleared and the adapter notified before the request, so the old
                // list disappears while page 0 loads.
                if (!data.isEmpty()) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                start_num = 0;
                xUtils();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves to the next page. Example: start_num 1 becomes 2 and the request asks for
                // rows from offset 30.
                start_num++;
                xUtils();
            }
        });

        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The list is hidden while the empty view shows, so clearing data without
                // notifying the adapter has no visible effect here.
                if (!data.isEmpty()) {
                    data.clear();
                }
                start_num = 0;
                xUtils();
            }
        });
    }

    private void initView() {
        // Creates gson, which the -113 branch uses to map the whole reply onto OrderListBean.
        gson = new Gson();
        listView = (PullToRefreshListView) view.findViewById(R.id.gv1);
        // The adapter gets the shared data list and the handler, which is how its buttons post the
        // 515 and 514 taps.
        adapter = new MyOrderAdapter2(data, context, handler);
        listView.setAdapter(adapter);
        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
        // Starts hidden; only the -113 branch switches between the list and this empty view.
        lvNoorder.setVisibility(View.GONE);
        dialog = DialogUtils.GetDialog(getActivity());
    }

    /**
     * 获取商品订单列表
     */
    public void xUtils() {
        // Builds the list request: offset = start_num * 15, page size 15. Example: start_num 2
        // sends start_num "30". The reply arrives as -113.
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "shop", "order_list2");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("order_type", mState);
        map.put("start_num", start_num * 15 + "");
        map.put("per_pager_nums", "15");
        Futil.xutils("https://shop-api.example:9098/", map, handler, -113);
    }

    /**
     * 确认收货
     */
    private void cancelOrder2(String save_token) {
        // Reads the order id from data at index, so index must still point at the tapped row when
        // the token arrives. The reply arrives as -108.
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "shop", "confirm_order");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("order_id", data.get(index).getGorder_id());
        map.put("save_token", save_token);
        Futil.xutils("https://shop-api.example:9098/", map, handler, -108);
    }

    /**
     * 删除已完成订单
     */
    private void cancelOrder(String save_token) {
        // Sends del_order for the stored row with the fresh token; the reply arrives as -107.
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "shop", "del_order");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("order_id", data.get(index).getGorder_id());
        map.put("save_token", save_token);
        Futil.xutils("https://shop-api.example:9098/", map, handler, -107);
    }

    /**
     * 取消待付款订单
     */
    private void cancelOrder1(String save_token) {
        // Sends cancel_order for the stored row; the reply arrives as -112 and removes the row on
        // success.
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "shop", "cancel_order");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("order_id", data.get(index).getGorder_id());
        map.put("save_token", save_token);
        Futil.xutils("https://shop-api.example:9098/", map, handler, -112);
    }

    /**
     * 删除已取消订单
     */
    private void cancelOrder3(String save_token) {
        // Sends the same del_order request as cancelOrder, but its reply arrives as -111.
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "shop", "del_order");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("order_id", data.get(index).getGorder_id());
        map.put("save_token", save_token);
        Futil.xutils("https://shop-api.example:9098/", map, handler, -111);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks the fragment as visible to the user whenever its state is saved.
        setUserVisibleHint(true);
        // Adds a fixed entry, so the saved bundle always holds at least one key.
        outState.putString("DO NOT CRASH", "OK");
    }
}
