/*
 * Collects a comment or reply and posts it in two round trips through one handler. Tapping send
 * asks for a save token, the token reply calls send, and the reply to the post broadcasts the text
 * and closes the screen. The handler tells these replies apart only by msg.what. Any reply whose
 * state is not "1" shows return_data as a toast and leaves the screen open. The title reads 回复
 * plus the name when reply_name is given, and 评论 otherwise.
 */
package com.sellenex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 评论: a comment on post "id" (LlyFragmentDynamic, extras id, member_id, position), or a reply to
 * reply_member_id / reply_name (CommentAdapter). Sent as news/comment with a save token; once it is
 * taken, the broadcast "pinglun" lets the feed insert it into row "position".
 */
public class TalkActivity extends BaseActivity {
    private EditText mComment;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject response = (JSONObject) msg.obj;
            // The state check comes before the what check, so a failed token request and a failed
            // post both end in the same toast.
            if (!"1".equals(response.optString("state"))) {
                ToastUtil.show(response.optString("return_data"));
            } else if (msg.what == -10000) {
                send(response.optJSONObject("return_data").optString("save_token"));
            } else {
                Intent intent = getIntent();
                // The text is read from the box again here, after the round trip, not from the
                // request. position falls back to 0 when the opener gave none. reply_member_id
                // goes out under the key mReply_member_id and is null for a plain comment.
                sendBroadcast(new Intent("pinglun").putExtra("position", intent.getIntExtra("position", 0))
                        .putExtra("mReply_member_id", intent.getStringExtra("reply_member_id"))
                        .putExtra("reply_name", intent.getStringExtra("reply_name"))
                        .putExtra("comment", mComment.getText().toString()));
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk);
        String replyName = getIntent().getStringExtra("reply_name");
        ((TextView) findViewById(R.id.tv_talk_title)).setText(TextUtils.isEmpty(replyName) ? "评论" : "回复 " + replyName);
        mComment = (EditText) findViewById(R.id.et_talk_comment);
        findViewById(R.id.btn_talk_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty box is refused. Text made only of spaces passes, because it is not
                // trimmed.
                if (TextUtils.isEmpty(mComment.getText())) {
                    ToastUtil.show("请输入评论内容");
                    return;
                }
                getSave_Token(handler);
            }
        });
    }

    private void send(String saveToken) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("user_id", SharedPreUtils.getString("member_id", "", this));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", this));
        maps.put("save_token", saveToken);
        maps.put("news_id", getIntent().getStringExtra("id"));
        maps.put("comment", mComment.getText().toString());
        String reply = getIntent().getStringExtra("reply_member_id");
        // A plain comment has no reply_member_id extra, so an empty string is sent in its place.
        maps.put("reply_member_id", reply == null ? "" : reply);
        Encrypt.setMap(maps, "ml_api", "news", "comment");
        Futil.xutils("https://api.example:9098/", maps, handler, -85);
    }
}
