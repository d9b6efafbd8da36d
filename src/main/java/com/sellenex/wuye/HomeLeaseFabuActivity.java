/*
 * Publishes a housing listing in two calls sharing one handler. Send first validates the title and
 * price, then requests a save token tagged -10000. A successful token reply triggers publish,
 * which posts house/add_house tagged -139. That reply's message is always toasted, and the screen
 * closes only on state "1". Subclasses change only type() and kind().
 */
package com.sellenex.wuye;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellenex.bean.CommunitDao;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.sql.SQLException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 发布租房: from RealEstateInformation's publish sheet, extra tag 1 出租 or 2 求租. A title and a
 * price are published to the first stored community: a save token (-10000), then house/add_house
 * (-139); success closes the screen, and the house tabs reload on resume.
 */
public class HomeLeaseFabuActivity extends BaseActivity {
    /**
     * Listing tag from the intent (1 or 2 as the callers use it); sent as subd[tag] and used to
     * pick the title wording.
     */
    private int tag;
    private EditText title;
    private EditText price;

    /** house_list type of what this screen publishes: Z rental. */
    protected String type() {
        return "Z";
    }

    /**
     * Tag 2 gives the seeking wording; any other tag, including the default 1, gives the offering
     * wording.
     */
    protected String kind(int tag) {
        return tag == 2 ? "求租" : "出租";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_lease_fabu);
        // A missing tag extra counts as 1.
        tag = getIntent().getIntExtra("tag", 1);
        ((TextView) findViewById(R.id.tv_house_fabu_title)).setText("发布" + kind(tag));
        title = (EditText) findViewById(R.id.et_house_title);
        price = (EditText) findViewById(R.id.et_house_price);
        findViewById(R.id.bt_house_fabu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are checked after trimming, so whitespace-only input is rejected.
                // The same trimmed text is what publish sends.
                if (TextUtils.isEmpty(title.getText().toString().trim())) {
                    ToastUtil.show("请输入标题");
                } else if (TextUtils.isEmpty(price.getText().toString().trim())) {
                    ToastUtil.show("请输入价格");
                } else {
                    Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", HomeLeaseFabuActivity.this), handler, -10000);
                }
            }
        });
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject reply = (JSONObject) msg.obj;
            // A token reply that fails, or comes with any tag other than the two below, is dropped
            // with no message.
            if (msg.what == -10000 && "1".equals(reply.optString("state"))) {
                publish(reply.optJSONObject("return_data").optString("save_token"));
            } else if (msg.what == -139) {
                // The server's return_data is shown whether or not the publish succeeded.
                ToastUtil.show(reply.optString("return_data"));
                if ("1".equals(reply.optString("state"))) {
                    finish();
                }
            }
        }
    };

    private void publish(String saveToken) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "house", "add_house");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        map.put("save_token", saveToken);
        // The community is the first one stored locally. If the DAO throws or holds none,
        // subd[community_id] is left out of the request.
        try {
            map.put("subd[community_id]", CommunitDao.getInstance(this).getCalls().get(0).getCommunity_id());
        } catch (SQLException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // Overridable: Z here, S in the second-hand subclass.
        map.put("subd[type]", type());
        map.put("subd[tag]", String.valueOf(tag));
        map.put("subd[title]", title.getText().toString().trim());
        map.put("subd[price]", price.getText().toString().trim());
        Futil.xutils("https://api.example:9098/", map, handler, -139);
    }
}
