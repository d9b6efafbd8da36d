/*
 * Shows a shop's detail page: hot goods in a horizontal row, selected goods in a two-column grid,
 * and reviews in a vertical list. All of it comes from one seller_detail request for
 * Store.sellerId. Each RecyclerView gets an adapter over a list owned here before the request goes
 * out, and the handler refills those lists and notifies the adapters. The same reply supplies the
 * service accounts in mKefu, which contact() shows in a popup. Choosing one stores or updates that
 * account in the local chat user table and starts a chat with it.
 */
package com.sellenex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.sellenex.adapter.HotGoodRecyclerviewAdapter;
import com.sellenex.adapter.JingPinShangPinRecyclerviewAdapter;
import com.sellenex.adapter.PingLunRecyclerviewAdapter;
import com.sellenex.adapter.PopupWindowPropertyShangAdapter;
import com.sellenex.bean.bean.ChatUser;
import com.sellenex.bean.bean.ShangBean;
import com.sellenex.bean.bean.StoreDetailBean;
import com.sellenex.bean.bean.utils.dao.ChatUserDao;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.Store;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.PopupWindowPropertyKeFu;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.Views;
import com.sellenex.yunchart.utils.DemoHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The "商家详情" page of Store (Store.sellerId): the shop's hot goods (HotGoodRecyclerviewAdapter),
 * its selected goods (JingPinShangPinRecyclerviewAdapter), both opening DetailSortActivity, and
 * its reviews (PingLunRecyclerviewAdapter); 联系商家 lists the shop's service accounts
 * (PopupWindowPropertyShangAdapter) and opens a chat with the one tapped, as the service tab
 * does the property's.
 */
public class StoreDetailFragment extends Fragment {
    /**
     * These lists are shared with their adapters, or with the popup, by reference. They are
     * refilled in place and never replaced.
     */
    private final List<StoreDetailBean.HotGoodsBean> mHot = new ArrayList<>();
    private final List<StoreDetailBean.TopGoodsBean> mTop = new ArrayList<>();
    private final List<StoreDetailBean.CommentCommentBean> mComments = new ArrayList<>();
    /**
     * Stays empty until the detail reply arrives, so a contact tap before then shows an empty
     * popup.
     */
    private final List<ShangBean> mKefu = new ArrayList<>();
    /**
     * Kept as fields so the handler can reach each view's adapter.
     */
    private RecyclerView hot, top, comments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_detail, container, false);
        hot = (RecyclerView) view.findViewById(R.id.rv_hot);
        hot.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        hot.setAdapter(new HotGoodRecyclerviewAdapter(getActivity(), mHot));
        top = (RecyclerView) view.findViewById(R.id.rv_top);
        top.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        top.setAdapter(new JingPinShangPinRecyclerviewAdapter(getActivity(), mTop));
        comments = (RecyclerView) view.findViewById(R.id.rv_comment);
        comments.setLayoutManager(new LinearLayoutManager(getActivity()));
        comments.setAdapter(new PingLunRecyclerviewAdapter(getActivity(), mComments));
        view.findViewById(R.id.tv_kefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contact(v);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "shop", "seller_detail");
        map.put("user_id", SharedPreUtils.getString("member_id", "", getActivity()));
        map.put("session_key", SharedPreUtils.getString("session_key", "", getActivity()));
        map.put("seller_id", Store.sellerId);
        // The reply comes back with what set to 1, but the handler checks only the state, not
        // what.
        Futil.xutils("https://api.example:9098/", map, handler, 1);
        return view;
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject data = (JSONObject) msg.obj;
            // Only a state of "1" updates anything. On failure the page keeps its previous
            // contents and no message is shown.
            if ("1".equals(data.optString("state"))) {
                StoreDetailBean bean = new Gson().fromJson(data.optJSONObject("return_data").toString(), StoreDetailBean.class);
                mHot.clear();
                mHot.addAll(bean.getHot_goods());
                mTop.clear();
                mTop.addAll(bean.getTop_goods());
                mComments.clear();
                mComments.addAll(bean.getComment());
                // The adapters are notified only after all three lists are refilled.
                hot.getAdapter().notifyDataSetChanged();
                top.getAdapter().notifyDataSetChanged();
                comments.getAdapter().notifyDataSetChanged();
                mKefu.clear();
                // Refilled after the adapters are notified; no view shows this list until
                // contact() opens the popup.
                mKefu.addAll(bean.getKefu_list());
            }
        }
    };

    private void contact(View parent) {
        // A new popup is built on every tap, over the current mKefu.
        PopupWindowPropertyKeFu popup = new PopupWindowPropertyKeFu(getActivity(), new PopupWindowPropertyShangAdapter(getActivity(), mKefu));
        popup.setItemOnClickListener(new Views.OnClickListener() {
            @Override
            public void onClick(int position) {
                ShangBean bean = mKefu.get(position);
                ChatUserDao dao = ChatUserDao.getInstance(getActivity());
                // Looks up an existing chat user by account and reuses the first match, so the
                // table gains no duplicate for that account.
                List<ChatUser> known = dao.queryByChatAccount(bean.getChat_account());
                ChatUser user = known != null && known.size() > 0 ? known.get(0) : new ChatUser();
                user.setChat_account(bean.getChat_account());
                user.setNick_name(bean.getNick_name());
                user.setAvatar(bean.getAvatar());
                // Either updates the found row or inserts the new one, in both cases with the
                // shop's latest nickname and avatar.
                if (known != null && known.size() > 0) {
                    dao.update(user);
                } else {
                    dao.add(user);
                }
                // Opens the chat with the account and nickname just stored.
                DemoHelper.getInstance().SendToUser(getActivity(), bean.getChat_account(), bean.getNick_name());
            }
        });
        // The tapped contact view anchors the popup.
        popup.showPop(parent);
    }
}
