/*
 * Builds a flea-market post from the form, the chosen type and the first stored community. It
 * stores the post as JSON before any network call, then lets a handler chain finish the upload
 * after the activity has finished. The type is fixed in onCreate from the tag extra. images and
 * types are parallel lists, one File and one grid Type per photo, so they are added and removed
 * together. The handler reads item, community and images, which publish and onCreate set. The
 * chain ends in uploaded.
 */
package com.sellenex.my.district;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.adapter.GridRecAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.FleaMarketBean;
import com.sellenex.bean.bean.Type;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.meilin.infent.SetClicklistener;
import com.sellenex.receiver.CacheMessage;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 发布闲置: from FleaMarketActivity's sheet (tag 1 二手置换, type Z; tag 2 二手出售, type S) and from
 * SecondHandBuyFragment's "是否重新发布". The item goes into the first stored community: it is kept
 * as the pref houseCache (iSHouseCache "N" while it goes up, so the sale list shows it on resume),
 * the screen closes, and the upload (a save token, then market/add_market) goes on; its outcome is
 * broadcast as CacheMessage's "cache". A failed item stays in houseCache and fills the form again.
 * Photos are taken as on the neighbourhood post form (writtenWordsFragment): "添加图片" or the grid's add
 * cell takes the image of meilin.photo, a long press removes one; they go up as "images".
 */
public class FleaMarketFabuActivity extends Activity {
    private static final Gson gson = new Gson();
    private String type;
    private EditText info;
    private EditText price;
    private Community community;
    /**
     * Built by publish; the handler reads it after the screen has closed to fill the add_market
     * fields.
     */
    private FleaMarketBean.ReturnDataBean item;
    /**
     * Index-aligned with types: index n in both is the n-th photo, which the long-press removal
     * relies on.
     */
    private final List<File> images = new ArrayList<>();
    private final List<Type> types = new ArrayList<>();
    private GridRecAdapter grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flea_market_fabu_activity);
        // Any tag but 1, including a missing extra (default 2), gives a sale post S.
        type = getIntent().getIntExtra("tag", 2) == 1 ? "Z" : "S";
        ((TextView) findViewById(R.id.tv_flea_fabu_title)).setText("Z".equals(type) ? "发布二手置换" : "发布二手出售");
        info = (EditText) findViewById(R.id.et_flea_info);
        price = (EditText) findViewById(R.id.et_flea_price);
        if ("Z".equals(type)) {
            // A swap has no price: the field is hidden and publish sends "0" for it.
            price.setVisibility(View.GONE);
        }
        String cache = SharedPreUtils.getString("houseCache", "", this);
        if (!cache.equals("")) {
            FleaMarketBean.ReturnDataBean failed = gson.fromJson(cache, FleaMarketBean.ReturnDataBean.class);
            // A cached item refills the form only when it has the same type, so a failed swap does
            // not fill a sale form.
            if (type.equals(failed.getType())) {
                info.setText(failed.getInfo());
                price.setText(failed.getPrice());
            }
        }
        RecyclerView rv_images = (RecyclerView) findViewById(R.id.rv_images);
        rv_images.setLayoutManager(new GridLayoutManager(this, 3));
        rv_images.setAdapter(grid = new GridRecAdapter(new SetClicklistener() {
            @Override
            public void clicklistenner(int position) {
                // The grid's cell after the last photo sits at position types.size(); a tap there
                // acts exactly like the add-image button.
                if (position == types.size()) {
                    findViewById(R.id.btn_add_image).performClick();
                }
            }

            @Override
            public boolean longclicklistenner(int position) {
                // A long press on the add cell is not consumed; on a photo cell it drops that
                // photo from both lists, e.g. with three photos a long press at 1 leaves the
                // former photos 0 and 2.
                if (position == types.size()) {
                    return false;
                }
                images.remove(position);
                types.remove(position);
                grid.notifyDataSetChanged();
                return true;
            }
        }, types, this));
        findViewById(R.id.btn_add_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps the post at nine photos; a tenth tap only toasts.
                if (images.size() >= 9) {
                    ToastUtil.show("最多选择9张图片");
                    return;
                }
                // The photo path comes from the Java system property meilin.photo; an empty value
                // adds nothing.
                String path = System.getProperty("meilin.photo", "");
                if (path.isEmpty()) {
                    return;
                }
                images.add(new File(path));
                Type type = new Type();
                // The grid Type holds the same File just added, keeping the two lists matched.
                type.setFile(images.get(images.size() - 1));
                types.add(type);
                grid.notifyDataSetChanged();
            }
        });
        try {
            // Only the first community from getCalls is used; a failed query or an empty result
            // leaves community null, which the publish button then reports.
            List<Community> calls = CommunitDao.getInstance(this).getCalls();
            if (!calls.isEmpty()) {
                community = calls.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        findViewById(R.id.bt_flea_fabu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order, so one toast shows at a time: text first, then price only
                // for S, then a community.
                if (TextUtils.isEmpty(info.getText().toString().trim())) {
                    ToastUtil.show("请输入描述");
                } else if ("S".equals(type) && TextUtils.isEmpty(price.getText().toString().trim())) {
                    ToastUtil.show("请输入价格");
                } else if (community == null) {
                    ToastUtil.show("您没有小区");
                } else {
                    publish();
                }
            }
        });
    }

    private void publish() {
        item = new FleaMarketBean.ReturnDataBean();
        item.setMember_id(SharedPreUtils.getString("member_id", "", this));
        item.setNick_name(SharedPreUtils.getString("nick_name", "", this));
        item.setType(type);
        item.setInfo(info.getText().toString().trim());
        // Z stores price "0"; S stores the trimmed text, which the button has checked is not
        // empty.
        item.setPrice("Z".equals(type) ? "0" : price.getText().toString().trim());
        item.setCommunity_name(community.getCommunity_name());
        item.setPost_time("上传中");
        item.setImages_json(new ArrayList<FleaMarketBean.ReturnDataBean.ImagesJsonBean>());
        // Written before the token request so that, if the upload fails, the item is still there
        // for the form to refill.
        SharedPreUtils.putString("houseCache", gson.toJson(item), this);
        SharedPreUtils.putString("iSHouseCache", "N", this);
        Encrypt.GetSaveToken(item.getMember_id(), handler, -10000);
        // The activity closes right after the token request; the handler still receives the
        // replies and reads item, community and images.
        finish();
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject reply = (JSONObject) msg.obj;
            // Only a token reply with state 1 starts the upload. Every other message ends in
            // uploaded, including a failed token reply. ok is true only for a -137 reply with
            // state 1.
            if (msg.what == -10000 && "1".equals(reply.optString("state"))) {
                HashMap<String, String> map = new HashMap<>();
                Encrypt.setMap(map, "ml_api", "market", "add_market");
                map.put("user_id", item.getMember_id());
                map.put("session_key", SharedPreUtils.getString("session_key", "", FleaMarketFabuActivity.this));
                map.put("save_token", reply.optJSONObject("return_data").optString("save_token"));
                map.put("subd[community_id]", community.getCommunity_id());
                map.put("subd[type]", item.getType());
                map.put("subd[info]", item.getInfo());
                map.put("subd[price]", item.getPrice());
                // Sends the fields plus every File in images under the part name images; the reply
                // comes back as -137.
                Futil.xutilsFile1("https://api.example:9098/", "images", images, map, handler, -137);
            } else {
                uploaded(msg.what == -137 && "1".equals(reply.optString("state")));
            }
        }
    };

    /** Success drops the cached item; a failure keeps it for publishing again. */
    private void uploaded(boolean ok) {
        if (ok) {
            SharedPreUtils.putString("houseCache", "", this);
        }
        // iSHouseCache returns to Y whatever the outcome, ending the uploading state.
        SharedPreUtils.putString("iSHouseCache", "Y", this);
        // The application context is used; by the time a reply arrives, publish has already called
        // finish.
        getApplicationContext().sendBroadcast(new Intent(CacheMessage.ACTION).putExtra("cache", ok ? "success" : "error"));
    }
}
