/*
 * Shows the friend requests sent to the signed-in member and lets a pending one be accepted.
 * onCreate binds the list to the anonymous BaseAdapter and calls load(), which posts
 * friend/request_list under code 1; the handler's last branch swaps requests for the reply array
 * and redraws. Tapping 接受 stores that row's request_id in agreeing and asks Futil for a save
 * token. The -10000 reply then posts friend/agree with the token and id under code 2, and the code
 * 2 reply shows the server's text and calls load() again so the row turns into 已添加.
 */
package com.sellenex.yunchart.ovactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 好友请求: the friend requests sent to the member (friend/request_list), newest first; 接受 on a
 * pending one makes the two friends (friend/agree, with a save token), then the list is read again.
 */
public class FriRequestActivity extends Activity {
    /**
     * Replaced as a whole by each request_list reply, never appended to, so a reload cannot
     * duplicate rows; it starts empty so getCount() is 0 before the first reply.
     */
    private JSONArray requests = new JSONArray();
    /**
     * The request_id of the row whose 接受 was tapped last; it is read only when the save-token
     * reply arrives, so a second tap before then makes that reply agree to the later row.
     */
    private String agreeing;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return requests.length();
        }

        @Override
        public Object getItem(int position) {
            return requests.optJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when the ListView passes one; the texts, button state and
            // click listener are all set again below, so nothing carries over from the row's
            // previous item.
            View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.item_fri_request, parent, false);
            final JSONObject r = requests.optJSONObject(position);
            ((TextView) row.findViewById(R.id.tv_fri_name)).setText(r.optString("nick_name"));
            ((TextView) row.findViewById(R.id.tv_fri_message)).setText(r.optString("message"));
            Button agree = (Button) row.findViewById(R.id.btn_fri_agree);
            // state "0" marks a pending request; any other value shows 已添加 with the button
            // disabled, so only pending rows can start an agree.
            boolean pending = "0".equals(r.optString("state"));
            agree.setText(pending ? "接受" : "已添加");
            agree.setEnabled(pending);
            agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the id is kept here; the agree request itself waits for the save token
                    // that comes back to handler.
                    agreeing = r.optString("request_id");
                    Futil.getSave_Token(handler, FriRequestActivity.this);
                }
            });
            return row;
        }
    };

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject json = (JSONObject) msg.obj;
            // A reply whose state is not "1" ends here with its return_data as a toast, whichever
            // request it answers; the branches below run only on success.
            if (!"1".equals(json.optString("state"))) {
                ToastUtil.show(json.optString("return_data"));
            } else if (msg.what == -10000) {
                HashMap<String, String> map = map("agree");
                map.put("save_token", json.optJSONObject("return_data").optString("save_token"));
                map.put("request_id", agreeing);
                Futil.xutils("https://api.example:9098/", map, handler, 2);
            } else if (msg.what == 2) {
                ToastUtil.show(json.optString("return_data"));
                // Re-reads the whole list so the accepted row comes back with its new state.
                load();
            } else {
                // Reached for code 1, the request_list reply.
                requests = json.optJSONArray("return_data");
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fri_request_activity);
        ((ListView) findViewById(R.id.lv_fri_request)).setAdapter(adapter);
        load();
    }

    private void load() {
        Futil.xutils("https://api.example:9098/", map("request_list"), handler, 1);
    }

    /**
     * Shared parameters for every friend call: Encrypt.setMap adds the ml_api / friend / action
     * routing, then the stored member_id and session_key, each an empty string when not stored.
     */
    private HashMap<String, String> map(String action) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "friend", action);
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        return map;
    }
}
