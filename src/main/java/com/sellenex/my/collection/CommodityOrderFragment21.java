/*
 * Lists the user's orders with order_type "待发货", 15 rows per request, and lets the user open an
 * order, confirm one, or open TuiShopActivity for one. A single Handler takes both network replies
 * and row actions, keyed by msg.what: -110 for list pages, 514 and 515 for row actions carrying
 * the row index in arg1, -10000 for a save token and -108 for the confirm result. A confirm is a
 * chain: 514 stores the row in confirmRow and requests a token, -10000 hands the token to
 * cancelOrder, and -108 removes confirmRow from the list. start_num drives paging for every
 * refresh path, and onActivityResult removes a row when TuiShopActivity returns RESULT_OK.
 */
package com.sellenex.my.collection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import com.sellenex.adapter.MyOrderAdapter1;
import com.sellenex.bean.bean.OrderListBean;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.shangchengxiangqing.TuiShopActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.ArithUtil;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommodityOrderFragment21 extends Fragment implements View.OnClickListener {

    private Context context;
    private View view;
    private PullToRefreshListView listView;
    private DecimalFormat mFormat;
    /**
     * Scroll view shown instead of the list when page 0 returns a state other than "1"; pulling it
     * reloads from page 0.
     */
    private PullToRefreshScrollView lvNoorder;

    public MyDialog dialog;
    /**
     * Page number rather than a row offset: page 2 is sent as start_num "30".
     */
    private int start_num=0;
    /**
     * Adapter rows; each page is appended, and rows are removed after a confirm or after a
     * RESULT_OK return from TuiShopActivity.
     */
    private List<OrderListBean.ReturnDataBean> data = new ArrayList<>();
    private MyOrderAdapter1 adapter;
    private Gson gson;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        context = getActivity();
        // The first inflation is cached in view, so initView and initBase run once per fragment
        // instance, even when the view is requested again.
        if (view == null) {
            view = inflater.inflate(R.layout.my_order_centers_commodity_order_my_order1, container,false);
            mFormat = new DecimalFormat("######0.00");
            initView();
            initBase();
        }
        // A cached view can still belong to its previous container, and adding a view that already
        // has a parent throws IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // view is null until the first onCreateView, so an earlier hint does nothing.
        // The list reloads from page 0 (setRefreshing alone only shows the spinner: this
        // pull-to-refresh calls its listeners on a pull, not on setRefreshing).
        if (isVisibleToUser&&view!=null){
            data.clear();
            adapter.notifyDataSetChanged();
            start_num = 0;
            xUtils();
        }
    }


    private void initBase() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(context, CommodityOrderDetails.class);
                // The clicked position counts a header row before the data, so position - 1
                // indexes data; the row is cast to Parcelable to travel as the "data" extra.
                intent.putExtra("data",(Parcelable) data.get(position-1));
                startActivity(intent);
            }
        });
        // BOTH allows pull-down to reload page 0 and pull-up to fetch the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if(!data.isEmpty()){
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                start_num=0;
                xUtils();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // The page is advanced before the request; when the server answers with no
                    // page, the -110 branch steps it back so the same page can be requested again.
                    start_num+=1;
                    xUtils();
            }
        });
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if(!data.isEmpty()){
                    // The adapter is not notified here; the -110 reply notifies it once the new
                    // page has been added.
                    data.clear();
                }
                start_num=0;
                xUtils();
            }
        });
    }

    private void initView() {
        gson=new Gson();
        listView = (PullToRefreshListView) view.findViewById(R.id.gv1);
        // Giving the adapter this handler lets row actions arrive as 514 and 515 messages with the
        // row index in arg1.
        adapter = new MyOrderAdapter1(data, context,handler);
        listView.setAdapter(adapter);
        lvNoorder = (PullToRefreshScrollView)view.findViewById(R.id.lv_noorder);
        lvNoorder.setVisibility(View.GONE);
        dialog= DialogUtils.GetDialog(getActivity());
    }

    /**
     * Fetches page start_num and has the reply posted as what -110; for example, start_num 3 sends
     * "45" with per_pager_nums "15", and a missing member_id or session_key is sent as "".
     */
    public void xUtils() {
        HashMap<String,String> map=new HashMap<String, String>();
        Encrypt.setMap(map,"ml_api","shop","order_list");
        map.put("user_id", SharedPreUtils.getString("member_id","",context));
        map.put("session_key", SharedPreUtils.getString("session_key","",context));
        map.put("order_type", "待发货");
        map.put("start_num", start_num*15+"");
        map.put("per_pager_nums","15");
        Futil.xutils("https://api-host.example:9098/",map,handler,-110);

    }
/**
 * Row of data that the pending 514/515 action works on. The confirm flow keeps the row itself in
 * confirmRow, which cancelOrder and the -108 reply read.
 */
private int index;
private OrderListBean.ReturnDataBean confirmRow;
    /**
     * 主线程Handler
     * 用于接收子线程的消息，并对UI进行操作
     */
    Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            int starton = -110;
            if (msg.what == starton){
                JSONObject jsonObject = (JSONObject) msg.obj;
                // Both spinners stop before the reply is parsed, so they stop even when a missing
                // "state" throws the JSONException caught below.
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                try {
                    if (jsonObject.getString("state").equals("1")){
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        OrderListBean bean = gson.fromJson(jsonObject.toString(), OrderListBean.class);
                        // New rows are appended; every reload path clears data and resets
                        // start_num before requesting page 0.
                        data.addAll(bean.getReturn_data());
                        adapter.notifyDataSetChanged();
                    }else{
                        // A non-"1" state after page 0 means no further rows, so the page number
                        // is rolled back and a toast is shown; on page 0 the empty-state view
                        // replaces the list.
                        if(start_num>0){
                            start_num--;
                            ToastUtil.show("没有更多数据!");
                        }else{
                        lvNoorder.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (msg.what==514){
                index = msg.arg1;
                // Holding the row object rather than only its position keeps cancelOrder and the
                // -108 removal on this order even when earlier rows are removed in the meantime;
                // the dialog stays up until the chain finishes.
                confirmRow = data.get(index);
                String save_token = SharedPreUtils.getString("member_id","",context);
                Encrypt.GetSaveToken(save_token, handler, -10000);
                dialog.show();

            }else if(msg.what==515){
                index = msg.arg1;
                OrderListBean.ReturnDataBean returnDataBean = data.get(index);
                List<OrderListBean.ReturnDataBean.ProductInfoBean.ProductListBean> product_list = returnDataBean.getProduct_info().getProduct_list();
                String goods_id = "";
                double jine = 0.00;
                // isfahuo holds only when the order status is "已发货"; in that case the courier fee
                // is also taken off jine.
                boolean isfahuo = returnDataBean.getOrder_status().equals("已发货");
                // goods_id joins the goods ids with "|", and jine sums num × price, with an empty
                // num or price counted as 0; for example, a at 2 × 10.00 plus b at 1 × 5.50 gives
                // "a|b" and 25.50.
                for (int i = 0; i < product_list.size(); i++) {
                    OrderListBean.ReturnDataBean.ProductInfoBean.ProductListBean bean = product_list.get(i);
                    if(i==product_list.size()-1){
                        goods_id+=bean.getGoods_id();
                    }else{
                        goods_id+=bean.getGoods_id()+"|";
                    }
                    String num = bean.getGoods_num();
                    String price = bean.getGoods_price();
                    if (TextUtils.isEmpty(num)) {
                        num="0";
                    }
                    if (TextUtils.isEmpty(price)) {
                        price="0";
                    }
                    jine +=ArithUtil.mul(Double.parseDouble(num),Double.parseDouble(price));
                }
                String order_dikou = returnDataBean.getDiscount_fee();
                if(TextUtils.isEmpty(order_dikou)){
                    order_dikou="0";
                }

                String order_yunfei = returnDataBean.getCourier_fee();
                if(TextUtils.isEmpty(order_yunfei)){
                    order_yunfei="0";
                }
                double yun = Double.parseDouble(order_yunfei);
                double dikou = Double.parseDouble(order_dikou);
                // With discount_fee 3, jine becomes 22.50; a shipped order with courier_fee 6 then
                // drops to 16.50, which is formatted as "16.50".
                jine= ArithUtil.sub(jine,dikou);
                if (isfahuo){
                    jine=ArithUtil.sub(jine,yun);
                }
                String s = mFormat.format(jine);
                Intent intent=new Intent(context, TuiShopActivity.class);
                intent.putExtra("flag",1);
                intent.putExtra("jine", s);
                intent.putExtra("goods_id", goods_id);
                intent.putExtra("order_id", returnDataBean.getGorder_id());
                intent.putExtra("seller_id", returnDataBean.getSeller_id());
                // The row position travels with request code 100 so that onActivityResult can
                // remove this row after a RESULT_OK return.
                intent.putExtra("pos",index);
                startActivityForResult(intent, 100);
            }else if(msg.what==-10000){
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    // A successful token reply passes return_data.save_token straight to
                    // cancelOrder and leaves the dialog open for the -108 reply; any other state
                    // closes the dialog here.
                    if (jsonObject.getString("state").equals("1")) {
                        JSONObject r = jsonObject.getJSONObject("return_data");
                        String save_token=r.getString("save_token");
                        cancelOrder(save_token);
                    }else {
                        dialog.dismiss();
                        Futil.showErrorMessage(context,"加载错误！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else if(msg.what==-108){
                JSONObject jsonObject = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if(jsonObject.getString("state").equals("1")){
                        ToastUtil.show("确认成功");
                        // remove(Object) drops the first element equal to confirmRow; if the list
                        // has been reloaded and holds no such element, it is left unchanged.
                        data.remove(confirmRow);
                        adapter.notifyDataSetChanged();

                    }else{
                        Futil.showErrorMessage(context,"确认失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    };


    /**
     * Sends confirm_order for confirmRow's order id together with the new save token; the reply
     * returns as -108.
     */
    private void cancelOrder(String save_token) {

        HashMap<String,String> map=new HashMap<>();
        Encrypt.setMap(map,"ml_api","shop","confirm_order");
        map.put("user_id", SharedPreUtils.getString("member_id","",context));
        map.put("session_key", SharedPreUtils.getString("session_key","",context));
        map.put("order_id", confirmRow.getGorder_id());
        map.put("save_token", save_token);
        Futil.xutils("https://api-host.example:9098/",map,handler,-108);
    }


    @Override
    public void onClick(View v) {

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes one fixed key only; the order rows, the page number and any pending confirm are
        // not saved, and nothing in this class reads the key back.
        outState.putString("DO NOT CRASH", "OK");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK removes a row; the parameter named data hides the
        // list field, hence the use of this.data.
        if (resultCode==Activity.RESULT_OK&&requestCode==100){
            int pos = data.getIntExtra("pos", -1);
            // A missing "pos" extra yields -1, and any position outside the current list is
            // skipped, so a reloaded list cannot throw here.
            if(pos>=0&&pos<this.data.size()){
                this.data.remove(pos);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
