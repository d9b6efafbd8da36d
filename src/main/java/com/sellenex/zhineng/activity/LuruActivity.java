/*
 * Shows the smart locks and cameras of one community in two RecyclerViews and sends lock commands.
 * onCreate reads the first stored community's id and wires both adapters to the mLocks and
 * mCameras lists. It then fires the lock-list and camera-list requests through Futil.xutils.
 * Replies reach mHandler tagged with the what code given to each request (-172 for locks, -174 for
 * cameras). The handler refills the matching list in place and notifies its adapter. All three
 * requests here are built by baseMap, so mCommunityId must be read before any of them go out.
 */
package com.sellenex.zhineng.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellenex.bean.CommunitDao;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.zhineng.adapter.CamerasAdapter;
import com.sellenex.zhineng.adapter.LocksAdapter;
import com.sellenex.zhineng.bean.CameraBean;
import com.sellenex.zhineng.bean.LockBean;

import org.json.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 信息录入 (home tab 3 when the community has smart locks): the smart locks with LocksAdapter
 * (a row opens LockActivity with the lock's extras; the open button opens that lock) and the
 * community's cameras with CamerasAdapter.
 * Server: smart_lock/get_lock_list (-172, return_data[] of LockBean), smart_lock/open_lock (-173),
 * smart_lock/get_camera_list (-174, return_data[] of CameraBean).
 */
public class LuruActivity extends Activity {

    /**
     * Both lists belong to the activity and are passed to their adapters at creation. The handler
     * clears and refills them, then calls notifyDataSetChanged, instead of assigning new lists.
     */
    private final List<LockBean> mLocks = new ArrayList<>();
    private final List<CameraBean> mCameras = new ArrayList<>();
    private LocksAdapter mLocksAdapter;
    private CamerasAdapter mCamerasAdapter;
    /**
     * Sent as community_id in every request. It stays null if the community query throws
     * SQLException.
     */
    private String mCommunityId;

    /**
     * Receives the Futil.xutils replies. msg.what is the code passed with the request, and msg.obj
     * is cast to JSONObject, so a reply carrying any other object type would throw
     * ClassCastException here.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject json = (JSONObject) msg.obj;
            if (msg.what == -172) {
                // A state of 1 means success; on any other state, return_data holds the message
                // shown as a toast.
                if (json.optInt("state") == 1) {
                    mLocks.clear();
                    // LockBean is given the whole reply text and the key return_data, which it
                    // reads the lock array from.
                    mLocks.addAll(LockBean.arrayLockBeanFromData(json.toString(), "return_data"));
                    mLocksAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(json.optString("return_data"));
                }
            } else if (msg.what == -173) {
                // Opening a lock only toasts the result and does not reload the lock list.
                ToastUtil.show(json.optInt("state") == 1 ? "开锁成功" : json.optString("return_data"));
            } else if (msg.what == -174) {
                // A failed camera reply is ignored without a message, and the previous camera rows
                // stay because clear() runs only on success.
                if (json.optInt("state") == 1) {
                    mCameras.clear();
                    // Gson needs the TypeToken to produce a typed List<CameraBean> from the JSON
                    // array text, because the generic type is erased at runtime.
                    List<CameraBean> cameras = new Gson().fromJson(json.optJSONArray("return_data").toString(),
                            new TypeToken<List<CameraBean>>() {
                            }.getType());
                    mCameras.addAll(cameras);
                    mCamerasAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luru);
        try {
            // Takes the first stored community. Only SQLException is caught, and in that case
            // mCommunityId is left null.
            mCommunityId = new CommunitDao(this).getCalls().get(0).getCommunity_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView locks = (RecyclerView) findViewById(R.id.rv_locks);
        locks.setLayoutManager(new LinearLayoutManager(this));
        mLocksAdapter = new LocksAdapter(this, mLocks);
        // Both callbacks receive an adapter position and use it to index mLocks directly.
        mLocksAdapter.setClick(new LocksAdapter.Click() {
            @Override
            public void onClick(int position) {
                LockBean lock = mLocks.get(position);
                // LockActivity receives both lock_id and lockId, two separate getters on LockBean,
                // together with the name and identityId.
                startActivity(new Intent(LuruActivity.this, LockActivity.class)
                        .putExtra("name", lock.getLock_name())
                        .putExtra("lock_id", lock.getLock_id())
                        .putExtra("lockId", lock.getLockId())
                        .putExtra("identityId", lock.getIdentityId()));
            }

            @Override
            public void onClickOpen(int position) {
                // open_lock adds the tapped lock's lock_id to the base parameters, and its reply
                // comes back with code -173.
                HashMap<String, String> map = baseMap("open_lock");
                map.put("lock_id", mLocks.get(position).getLock_id());
                Futil.xutils("https://service-host.example:9098/", map, mHandler, -173);
            }
        });
        locks.setAdapter(mLocksAdapter);
        RecyclerView cameras = (RecyclerView) findViewById(R.id.rv_cameras);
        cameras.setLayoutManager(new LinearLayoutManager(this));
        mCamerasAdapter = new CamerasAdapter(this, mCameras);
        mCamerasAdapter.setClick(new CamerasAdapter.Click() {
            @Override
            public void onClick(int position) {
                CameraBean camera = mCameras.get(position);
                // A status of 0 is reported as offline; any other status shows the channel name.
                ToastUtil.show(camera.getStatus() == 0 ? "设备已离线" : camera.getChannelName());
            }
        });
        cameras.setAdapter(mCamerasAdapter);
        // Both lists are requested at once. Each reply is told apart by its what code, so they can
        // arrive in either order.
        Futil.xutils("https://service-host.example:9098/", baseMap("get_lock_list"), mHandler, -172);
        Futil.xutils("https://service-host.example:9098/", baseMap("get_camera_list"), mHandler, -174);
    }

    /**
     * Encrypt.setMap fills the map for module smart_lock and the given action. baseMap then adds
     * user_id and session_key from SharedPreUtils, which fall back to an empty string when unset,
     * and the community id. For example, baseMap("get_lock_list") returns those three entries plus
     * whatever setMap wrote.
     */
    private HashMap<String, String> baseMap(String action) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "smart_lock", action);
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        map.put("community_id", mCommunityId);
        return map;
    }
}
