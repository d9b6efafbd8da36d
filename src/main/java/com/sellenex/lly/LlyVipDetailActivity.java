/*
 * Requests the post's detail once on create. In the handler it shows the nick name and content
 * from the raw JSON, then parses the same reply again with Gson into LlyVipDetailBean to get the
 * comment list. The handler is also passed to CommentAdapter, so any message that adapter posts to
 * it runs this same code behind the same state check.
 */
package com.sellenex.lly;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.adapter.CommentAdapter;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * 动态详情: opened from HomeActivity, Fragment1 and TiaoZhuanUtils (extras id, location, member_id):
 * the post (news/news_detail) and its comments (CommentAdapter; a "无评论" row when there are none).
 */
public class LlyVipDetailActivity extends BaseActivity {
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject json = (JSONObject) msg.obj;
            // A failed state shows return_data and leaves the views and list unset.
            if (!"1".equals(json.optString("state"))) {
                ToastUtil.show(json.optString("return_data"));
                return;
            }
            JSONObject data = json.optJSONObject("return_data");
            ((TextView) findViewById(R.id.tv_nick)).setText(data.optString("nick_name"));
            ((TextView) findViewById(R.id.tv_content)).setText(data.optString("news_content"));
            // Gson reads the whole reply, top level included, but only return_data.comment_list is
            // used.
            List<LlyVipDetailBean.ReturnDataBean.CommentListBean> comments =
                    new Gson().fromJson(json.toString(), LlyVipDetailBean.class).getReturn_data().getComment_list();
            // An empty list gets one row whose nick name is 无评论 and whose other fields are null,
            // so the list shows that text instead of nothing. CommentAdapter receives this row
            // like any other comment.
            if (comments.isEmpty()) {
                LlyVipDetailBean.ReturnDataBean.CommentListBean none = new LlyVipDetailBean.ReturnDataBean.CommentListBean();
                none.setNick_name("无评论");
                comments.add(none);
            }
            ((ListView) findViewById(R.id.lv_comment)).setAdapter(new CommentAdapter(LlyVipDetailActivity.this, handler, comments, "0"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lly_vip_detail);
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "news", "news_detail");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        // The id extra is sent as news_id; the location and member_id extras are not read here.
        map.put("news_id", getIntent().getStringExtra("id"));
        Futil.xutils("https://api.example:9098/", map, handler, 1);
    }
}
