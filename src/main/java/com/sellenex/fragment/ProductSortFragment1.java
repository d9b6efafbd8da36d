/*
 * Shows a shop's sort tree and its goods for the seller in Store.sellerId. onCreateView sends two
 * requests: the sort list under reply -207, and the product list with an empty sort_id under reply
 * -206. Tapping a sub-sort makes it the only selected entry and reloads the products for its sort
 * id. Both replies land in one handler, which replaces the backing list in place and notifies the
 * matching adapter. The badge view and DAO are static, so showCartCount() works without a fragment
 * reference; they are set with the view and cleared in onDestroyView.
 */
package com.sellenex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellenex.adapter.ExpandableAdapter1;
import com.sellenex.adapter.ProductItemAdapter1;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.bean.ExpandableListBean;
import com.sellenex.bean.bean.Product;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.Store;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The "商品分类" page of Store (a shop's goods): the shop's sorts in ExpandableAdapter1 (a sub-sort
 * shows only its goods), the goods in ProductItemAdapter1, each row adding to the local cart, and
 * the cart badge car_count that the adapter animates goods towards; showCartCount() is what they call after
 * a cart change to show the cart's count.
 * Server: shop/goods_sorts, reply -207; shop/product_list with seller_id (and sort_id), reply -206 (Product).
 */
public class ProductSortFragment1 extends Fragment {
    /**
     * Held as a plain View and cast to TextView only when the count is written.
     */
    public static View car_count;
    /**
     * Shares car_count's lifetime: set in onCreateView, and cleared in onDestroyView while it
     * still belongs to this view.
     */
    private static ShopCartDao shopCartDao;
    private final List<Product.ReturnDataBean.ProductBean> mList = new ArrayList<>();
    private ProductItemAdapter1 mAdapter;
    private final List<ExpandableListBean> mSorts = new ArrayList<>();
    private ExpandableAdapter1 mSortAdapter;

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The reply is a JSONObject, and its toString() is what Gson parses into Product.
            if (msg.what == -206 && ((JSONObject) msg.obj).optInt("state") == 1) {
                mList.clear();
                mList.addAll(new Gson().fromJson(msg.obj.toString(), Product.class).getReturn_data().getProduct());
                mAdapter.notifyDataSetChanged();
            } else if (msg.what == -207 && ((JSONObject) msg.obj).optInt("state") == 1) {
                mSorts.clear();
                // Only the return_data array is parsed, into a list of sorts whose sub-sorts sit
                // in getNext().
                mSorts.addAll(new Gson().<List<ExpandableListBean>>fromJson(((JSONObject) msg.obj).optJSONArray("return_data").toString(),
                        new TypeToken<List<ExpandableListBean>>() {}.getType()));
                mSortAdapter.notifyDataSetChanged();
            }
        }
    };

    public static void showCartCount() {
        if (car_count == null || shopCartDao == null) {
            return;
        }
        ((TextView) car_count).setText(String.valueOf(shopCartDao.count()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The statics are cleared only while the badge still belongs to this fragment's view, so a
        // newer view's references survive.
        if (car_count != null && car_count == getView().findViewById(R.id.car_count)) {
            car_count = null;
            shopCartDao = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_sort, container, false);
        car_count = view.findViewById(R.id.car_count);
        ((TextView) view.findViewById(R.id.tv_seller)).setText("商品分类");
        shopCartDao = new ShopCartDao(getActivity());
        mAdapter = new ProductItemAdapter1(mList, getActivity(), shopCartDao);
        ((ListView) view.findViewById(R.id.lv_product)).setAdapter(mAdapter);
        // Shows the count as soon as the view exists, before any cart change.
        showCartCount();
        mSortAdapter = new ExpandableAdapter1(getActivity(), mHandler, mSorts);
        ExpandableListView sorts = (ExpandableListView) view.findViewById(R.id.el_sort);
        sorts.setAdapter(mSortAdapter);
        sorts.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Resets every selection: a group is selected only if it was tapped, and a child
                // only if it is the tapped child of that group. Example: tapping group 1, child 0
                // leaves exactly group 1 and its child 0 selected.
                for (int i = 0; i < mSorts.size(); i++) {
                    mSorts.get(i).setSelect(i == groupPosition);
                    for (int j = 0; j < mSorts.get(i).getNext().size(); j++) {
                        mSorts.get(i).getNext().get(j).setSelect(i == groupPosition && j == childPosition);
                    }
                }
                mSortAdapter.notifyDataSetChanged();
                load(mSorts.get(groupPosition).getNext().get(childPosition).getSort_id());
                // Returning true marks the click as handled.
                return true;
            }
        });
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "shop", "goods_sorts");
        map.put("seller_id", Store.sellerId);
        Futil.xutils("https://shop-api.example:9098/", map, mHandler, -207);
        // The first product request sends an empty sort_id, before any sub-sort has been chosen.
        load("");
        return view;
    }

    /**
     * Each call replaces the shown list when its reply arrives. Replies are not matched to the
     * sort that asked for them, so whichever reply arrives last is what shows.
     */
    private void load(String sortId) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "shop", "product_list");
        map.put("seller_id", Store.sellerId);
        map.put("sort_id", sortId);
        Futil.xutils("https://shop-api.example:9098/", map, mHandler, -206);
    }
}
