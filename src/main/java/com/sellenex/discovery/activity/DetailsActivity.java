/*
 * Every action on this screen takes two requests. ask() saves the chosen action in type and asks
 * for a save token, which arrives on -10000. The handler then sends activity_fav on -144 or
 * activity_entry on -143. When the state is "1", the handler changes the fav or entry list inside
 * data itself instead of loading the event again. It then redraws through show() and posts the
 * changed event so the list it came from can replace the row at pos. Any reply whose state is not
 * "1" only shows a toast and leaves data as it was.
 */
package com.sellenex.discovery.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.adapter.JoinActivityAdapter;
import com.sellenex.bean.EvenbusBean;
import com.sellenex.bean.bean.ActivityBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * 活动详情, opened from an event row with the event ("data"), its row ("pos") and its list ("from":
 * "ing", "end" or "my"): the event and the people who joined it (JoinActivityAdapter). Favourite
 * (activity_fav) and, unless the event has ended, join or leave (activity_entry) as the lists do;
 * each change goes back to the list by EventBus (EvenbusBean) so the row shows it.
 */
public class DetailsActivity extends Activity {
    /**
     * The event parcelled in by the list. This object is changed in place and then posted back to
     * the list.
     */
    private ActivityBean.ReturnDataBean data;
    /**
     * The action waiting for its token, "interest" or "start_join". The last tap before the token
     * reply decides which request is sent.
     */
    private String type;
    private JoinActivityAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_activity);
        data = getIntent().getParcelableExtra("data");
        ((TextView) findViewById(R.id.tv_data)).setText(data.getSubject());
        ((TextView) findViewById(R.id.tv_activity_time)).setText("时间：" + data.getStart_time() + "——" + data.getEnd_time());
        ((TextView) findViewById(R.id.tv_address)).setText("地点：" + data.getAddress());
        ((TextView) findViewById(R.id.tv_pepole_limit)).setText("人数：" + data.getPepole_limit());
        ((TextView) findViewById(R.id.tv_content)).setText(data.getContent());
        // The adapter gets the same entry list that the -143 branch adds to and removes from.
        adapter = new JoinActivityAdapter(data.getEntry_list(), this);
        ((ListView) findViewById(R.id.lv_entry)).setAdapter(adapter);
        // Only events opened from the "end" list hide sign-up. Favourite stays available for every
        // list.
        findViewById(R.id.tv_sign_up).setVisibility("end".equals(getIntent().getStringExtra("from")) ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_sign_up).setOnClickListener(v -> ask("start_join"));
        findViewById(R.id.ll_Interest).setOnClickListener(v -> ask("interest"));
        // Draws the first counts and labels from the parcelled lists.
        show();
    }

    /**
     * Remembers what to do when the token arrives, then asks for a token for the logged-in member.
     */
    private void ask(String what) {
        type = what;
        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", this), handler, -10000);
    }

    /**
     * For example, is_fav "Y" with three fav rows gives "已收藏 3". If the member is found in the
     * entry list, the button offers "取消报名".
     */
    private void show() {
        ((TextView) findViewById(R.id.tv_Interest)).setText(("Y".equals(data.getIs_fav()) ? "已收藏 " : "收藏 ") + data.getFav_list().size());
        ((TextView) findViewById(R.id.tv_sign_up)).setText(mine(data.getEntry_list()) >= 0 ? "取消报名" : "我要报名");
        ((TextView) findViewById(R.id.tv_sign_up_number)).setText("已报名 " + data.getEntry_list().size());
        // Needed so the joined-people list shows rows that the handler added or removed.
        adapter.notifyDataSetChanged();
    }

    /** The member's row in the fav or entry list, or -1. */
    private int mine(List<? extends Object> people) {
        // The member id is read again on every call, so after a switch of account the current one
        // is used.
        String me = SharedPreUtils.getString("member_id", "", this);
        for (int i = 0; i < people.size(); i++) {
            Object p = people.get(i);
            // The list must hold only EntryListBean or FavListBean rows. Any other row is cast to
            // FavListBean and fails.
            String id = p instanceof ActivityBean.ReturnDataBean.EntryListBean
                    ? ((ActivityBean.ReturnDataBean.EntryListBean) p).getMember_id()
                    : ((ActivityBean.ReturnDataBean.FavListBean) p).getMember_id();
            if (me.equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Created during the activity's construction, so messages are handled on the main thread and
     * may touch the views.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject reply = (JSONObject) msg.obj;
            // Futil's failure objects have state "0", so network errors also end here. A failure
            // on the token reply suggests checking the network, and any other failure says the
            // operation failed.
            if (!"1".equals(reply.optString("state"))) {
                Futil.showErrorMessage(DetailsActivity.this, msg.what == -10000 ? "请检查网络" : "操作失败");
                return;
            }
            if (msg.what == -10000) {
                HashMap<String, String> map = new HashMap<>();
                map.put("user_id", SharedPreUtils.getString("member_id", "", DetailsActivity.this));
                map.put("session_key", SharedPreUtils.getString("session_key", "", DetailsActivity.this));
                // A reply with state "1" is expected to carry return_data as an object that holds
                // save_token.
                map.put("save_token", reply.optJSONObject("return_data").optString("save_token"));
                if (type.equals("interest")) {
                    Encrypt.setMap(map, "ml_api", "activity", "activity_fav");
                    map.put("activity_id", data.getActivity_id());
                    Futil.xutils("https://api.example:9098/", map, this, -144);
                } else {
                    Encrypt.setMap(map, "ml_api", "activity", "activity_entry");
                    map.put("subd[activity_id]", data.getActivity_id());
                    // This is a toggle: "N" leaves when the member is already in the entry list,
                    // and "Y" joins.
                    map.put("subd[is_entry]", mine(data.getEntry_list()) >= 0 ? "N" : "Y");
                    Futil.xutils("https://api.example:9098/", map, this, -143);
                }
                return;
            }
            if (msg.what == -144) {
                // If the member's row is there, it is removed and is_fav becomes "N". Otherwise a
                // new row is added and is_fav becomes "Y". This matches the server's toggle
                // without reading the event again.
                int i = mine(data.getFav_list());
                if (i >= 0) {
                    data.getFav_list().remove(i);
                } else {
                    data.getFav_list().add(me(ActivityBean.ReturnDataBean.FavListBean.class));
                }
                data.setIs_fav(i >= 0 ? "N" : "Y");
            } else if (msg.what == -143) {
                // The join state comes only from the list, so there is no flag to update here.
                int i = mine(data.getEntry_list());
                if (i >= 0) {
                    data.getEntry_list().remove(i);
                } else {
                    data.getEntry_list().add(me(ActivityBean.ReturnDataBean.EntryListBean.class));
                }
            }
            show();
            EvenbusBean back = new EvenbusBean();
            back.setFrom(getIntent().getStringExtra("from"));
            // If the extra is missing, pos falls back to 0, so the receiver would update the first
            // row.
            back.setPos(getIntent().getIntExtra("pos", 0));
            back.setReturnDataBean(data);
            EventBus.getDefault().post(back);
        }
    };

    /** The member as a row of the fav or entry list, as the lists add one. */
    private <T> T me(Class<T> row) {
        // Builds a JSON object from the stored profile prefs and lets Gson map it onto the
        // requested row class. Fields the row has beyond these four keys keep their defaults.
        JsonObject p = new JsonObject();
        p.addProperty("member_id", SharedPreUtils.getString("member_id", "", this));
        p.addProperty("nick_name", SharedPreUtils.getString("nick_name", "", this));
        p.addProperty("avatar", SharedPreUtils.getString("avatar", "", this));
        p.addProperty("sex", SharedPreUtils.getString("sex", "", this));
        return new Gson().fromJson(p, row);
    }
}
