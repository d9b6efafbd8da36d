package com.sellenex.discovery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.bean.bean.ActivityBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.receiver.CacheMessage;
import com.sellenex.util.AppcationUtils;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发布活动, opened from ActivityList's menu (request 666). The form is kept as the draft pref
 * "activity" (isActivity "Y") that CommunityActivitingFragment shows at the top and can upload
 * again; the upload (activity/activity_do, the fields the fragment's re-upload sends) goes on after
 * this screen returns tag true, and its outcome is broadcast as CacheMessage's "cache".
 */
public class ReleasedActivity extends Activity {
    private static final Gson gson = new Gson();
    private String community_id;
    private final List<ActivityBean.ReturnDataBean.ImagesJsonBean> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_released_activity);
        community_id = getIntent().getStringExtra("community_id");
        ((TextView) findViewById(R.id.tv_community_id)).setText(community_id);
        // "Add image" takes the file the camera hands over (system property meilin.photo): the
        // draft row shows its file_ico, the upload sends its file.
        findViewById(R.id.btn_add_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = System.getProperty("meilin.photo", "");
                if (path.isEmpty()) {
                    return;
                }
                ActivityBean.ReturnDataBean.ImagesJsonBean image = new ActivityBean.ReturnDataBean.ImagesJsonBean();
                image.setFile(path);
                image.setFile_ico(image.getFile());
                images.add(image);
                ((TextView) findViewById(R.id.tv_images)).setText("图片 " + images.size() + " 张");
            }
        });
        findViewById(R.id.btn_release).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                release();
            }
        });
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void release() {
        final ActivityBean.ReturnDataBean bean = new ActivityBean.ReturnDataBean();
        bean.setActivity_id("0");
        bean.setSubject(text(R.id.et_subject));
        bean.setAddress(text(R.id.et_address));
        bean.setPepole_limit(text(R.id.et_pepole_limit));
        bean.setContent(text(R.id.et_content));
        bean.setStart_time(text(R.id.et_start_time));
        bean.setEnd_time(text(R.id.et_end_time));
        bean.setPost_time("上传中");
        bean.setIs_me("Y");
        bean.setIs_fav("N");
        // "Y" so that a tap on the draft row reaches the fragment's re-upload path.
        bean.setIs_check("Y");
        bean.setIs_free("Y");
        bean.setImages_json(images);
        bean.setFav_list(new ArrayList<ActivityBean.ReturnDataBean.FavListBean>());
        bean.setEntry_list(new ArrayList<ActivityBean.ReturnDataBean.EntryListBean>());
        final Context app = AppcationUtils.getInstance().getContext();
        SharedPreUtils.putString("activity", gson.toJson(bean), app);
        SharedPreUtils.putString("isActivity", "Y", app);
        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", app), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                JSONObject reply = (JSONObject) msg.obj;
                if (msg.what == -10000 && "1".equals(reply.optString("state"))) {
                    upload(app, reply.optJSONObject("return_data").optString("save_token"), community_id, bean, this, -142);
                } else {
                    uploaded(app, reply);
                }
            }
        }, -10000);
        setResult(RESULT_OK, new Intent().putExtra("tag", true));
        finish();
    }

    /** activity/activity_do with the event's fields and its images under "images". */
    static void upload(Context context, String save_token, String community_id, ActivityBean.ReturnDataBean bean, Handler handler, int what) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "activity", "activity_do");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("save_token", save_token);
        map.put("subd[activity_id]", "0");
        map.put("subd[community_id]", community_id);
        map.put("subd[subject]", bean.getSubject());
        map.put("subd[address]", bean.getAddress());
        map.put("subd[pepole_limit]", bean.getPepole_limit());
        map.put("subd[content]", bean.getContent());
        map.put("subd[start_time]", bean.getStart_time());
        map.put("subd[end_time]", bean.getEnd_time());
        List<File> files = new ArrayList<>();
        for (int i = 0; i < bean.getImages_json().size(); i++) {
            files.add(new File(bean.getImages_json().get(i).getFile()));
        }
        Futil.xutilsFile1("https://api.example:9098/", "images", files, map, handler, what);
    }

    /** An upload's reply: on success the draft is dropped; the outcome goes out as "cache". */
    static void uploaded(Context context, JSONObject reply) {
        boolean ok = "1".equals(reply.optString("state"));
        if (ok) {
            SharedPreUtils.putString("activity", "", context);
        }
        context.sendBroadcast(new Intent(CacheMessage.ACTION).putExtra("cache", ok ? "success" : "error"));
    }
}
