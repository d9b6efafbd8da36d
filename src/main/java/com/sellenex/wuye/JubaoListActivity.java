/*
 * Lets the member report a house listing by choosing one of four fixed reasons, writing optional
 * text and submitting. Submitting takes two requests on one handler. getSave_Token fetches a save
 * token, whose reply arrives with what -10000. submit then sends report/do_report with that token,
 * the subject from putSubject, the chosen reason and the text (what -61). The dialog shown on
 * submit is dismissed on the final reply, whose return_data is toasted, and only a successful
 * report closes the screen.
 */
package com.sellenex.wuye;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.sellenex.adapter.Recycler;
import com.sellenex.bean.XuanXiangBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 举报 (the reasons as Recycler's options, the chosen one marked) of a house listing (HomeLeaseDetailActivity's juba_text) or, through LlyReportActivity, a notice: pick a reason, add words, submit
 * (a save token, then report/do_report); done, the screen closes.
 */
public class JubaoListActivity extends BaseActivity {
    /**
     * Each option carries a mark flag; the click handler keeps at most one set, and chosen()
     * returns the marked option's text.
     */
    private final List<XuanXiangBean> reasons = new ArrayList<>();
    private Recycler adapter;
    private EditText content;

    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            JSONObject obj = (JSONObject) msg.obj;
            String state = obj.optString("state");
            // Token reply with state 1: the report is sent at once, using return_data.save_token.
            if (msg.what == -10000 && "1".equals(state)) {
                submit(obj.optJSONObject("return_data").optString("save_token"));
            } else if ("4".equals(state)) {
                getSave_Token(handler);
            } else {
                dialog.dismiss();
                ToastUtil.show(obj.optString("return_data"));
                // Only a state-1 report reply closes the screen; a failed token or report reply
                // leaves it open with the message toasted.
                if (msg.what == -61 && "1".equals(state)) {
                    finish();
                }
            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jubao_list);
        for (String reason : new String[]{"虚假信息", "广告骚扰", "违法违规", "其他"}) {
            XuanXiangBean option = new XuanXiangBean();
            option.setString(reason);
            reasons.add(option);
        }
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_reason);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Recycler(this, reasons, new Recycler.SetclickLissenr() {
            @Override
            public void listent(int position) {
                // Selection is exclusive: every option is reset and only the tapped one is set;
                // e.g. tapping 2 after 0 leaves just 违法违规 marked.
                for (int i = 0; i < reasons.size(); i++) {
                    reasons.get(i).setBoolean(i == position);
                }
                adapter.notifyDataSetChanged();
            }
        });
        list.setAdapter(adapter);
        content = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No request is made until a reason is chosen, so submit can rely on chosen()
                // returning a value.
                if (chosen() == null) {
                    ToastUtil.show("请选择举报原因");
                    return;
                }
                getSave_Token(handler);
                dialog.show();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void submit(String saveToken) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "report", "do_report");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        map.put("save_token", saveToken);
        putSubject(map);
        map.put("report[reason]", chosen());
        map.put("report[content]", content.getText().toString());
        Futil.xutils("https://api.example:9098/", map, handler, -61);
    }

    /**
     * Returns the first marked option's text, or null when none is marked.
     */
    private String chosen() {
        for (XuanXiangBean option : reasons) {
            if (option.isBoolean()) {
                return option.getString();
            }
        }
        return null;
    }

    /** What is reported: a house listing here (extra id); LlyReportActivity reports a notice. */
    protected void putSubject(HashMap<String, String> map) {
        map.put("report[type]", "house");
        map.put("report[id]", getIntent().getStringExtra("id"));
    }
}
