/*
 * Lists the member's door keys for the stored community and opens doors on request. onCreate reads
 * the homeCan extra and the first stored community, wires the adapter so its click calls
 * remoteOpen with REMOTE over WIFI, links the log and key-application screens, binds the shake
 * checkbox to the canJin pref, and posts get_key_list. When the -170 reply succeeds the keys are
 * replaced, and if homeCan was set it is cleared and a BLE scan starts. The scan callback matches
 * each heard record against the Bluetooth keys and opens the first match once through remoteOpen
 * with SHAKE over BLUETOOTH; onDestroy stops any scan still running.
 */
package com.sellenex.zhineng.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.google.gson.Gson;
import com.inuker.bluetooth.library.utils.ByteUtils;
import com.google.gson.reflect.TypeToken;
import com.sellenex.bean.CommunitDao;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.zhineng.adapter.YaoShiListAdapter;
import com.sellenex.zhineng.bean.MyBeacon;
import com.sellenex.zhineng.bean.YaoShi;

import org.json.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 开门 (home tab 3, the shake and the shortcut): my door keys with YaoShiListAdapter; a key's
 * remote-open button opens its door, its door image calls the door camera. With "homeCan" (the
 * shake / shortcut) a Bluetooth scan starts once the keys arrive, and the door of the first
 * Bluetooth key whose beacon is heard is opened.
 * Server: sde/get_key_list (-170, return_data[] of YaoShi), sde/remote_open (-171).
 * Also leads to the door-opening log and to applying for a key.
 */
public class LLKActivity extends Activity {

    /**
     * Shared by the adapter and the scan matching; cleared and refilled on each successful
     * key-list reply.
     */
    private final List<YaoShi> mKeys = new ArrayList<>();
    private YaoShiListAdapter mAdapter;
    /**
     * True only until the first successful key list, so at most one scan starts per screen.
     */
    private boolean mHomeCan;
    /**
     * Read once in onCreate and added to every request by baseMap().
     */
    private String mCommunityId;
    /**
     * Set at the first match, so that scan results still queued on the UI thread after stopLeScan
     * cannot open a second time.
     */
    private boolean mShakeOpened;

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject json = (JSONObject) msg.obj;
            // -170 answers get_key_list and -171 answers remote_open, the codes passed to
            // Futil.xutils in this class.
            if (msg.what == -170) {
                if (json.optInt("state") == 1) {
                    mKeys.clear();
                    // Gson turns the return_data array into YaoShi objects through the
                    // List<YaoShi> TypeToken.
                    List<YaoShi> keys = new Gson().fromJson(json.optJSONArray("return_data").toString(),
                            new TypeToken<List<YaoShi>>() {
                            }.getType());
                    mKeys.addAll(keys);
                    mAdapter.notifyDataSetChanged();
                    if (mHomeCan) {
                        // Cleared before scanning, so a later key-list reply cannot start a second
                        // scan.
                        mHomeCan = false;
                        scanBeacons();
                    }
                } else {
                    ToastUtil.show(json.optString("return_data"));
                }
            } else if (msg.what == -171) {
                // Success shows 开门成功; any other state shows the server's message.
                ToastUtil.show(json.optInt("state") == 1 ? "开门成功" : json.optString("return_data"));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_llk);
        mHomeCan = getIntent().getBooleanExtra("homeCan", false);
        try {
            // The community is the first row of the local community table; on SQLException it
            // stays null.
            mCommunityId = new CommunitDao(this).getCalls().get(0).getCommunity_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        mAdapter = new YaoShiListAdapter(this, mKeys);
        mAdapter.setClick(new YaoShiListAdapter.Click() {
            @Override
            public void onClick(int position, YaoShi yaoShi) {
                // The remote-open button sends the tapped key with open type REMOTE over WIFI.
                remoteOpen(yaoShi, "REMOTE", "WIFI");
            }
        });
        ((ListView) findViewById(R.id.lv_keys)).setAdapter(mAdapter);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_open_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LLKActivity.this, KaiMenJiLuActivity.class));
            }
        });
        findViewById(R.id.tv_apply_key).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LLKActivity.this, ShenQingYaoShiActivity.class));
            }
        });
        // 摇一摇开门: HomeActivity listens for shakes only while pref canJin is on.
        CheckBox shake = (CheckBox) findViewById(R.id.cb_shake);
        // The checkbox mirrors the pref, off by default, and writes each change at once.
        shake.setChecked(SharedPreUtils.getBoolean("canJin", false, this));
        shake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreUtils.putBoolean("canJin", isChecked, LLKActivity.this);
            }
        });
        HashMap<String, String> map = baseMap("get_key_list");
        Futil.xutils("https://service-host.example:9098/", map, mHandler, -170);
    }

    private HashMap<String, String> baseMap(String action) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "sde", action);
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        map.put("community_id", mCommunityId);
        return map;
    }

    /** The shake: the door whose Bluetooth beacon is heard (its scan record carries the door's sncode) is opened. */
    private void scanBeacons() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter, or with Bluetooth off, a toast asks to switch it on and no scan starts.
        if (adapter == null || !adapter.isEnabled()) {
            ToastUtil.show("请打开蓝牙");
            return;
        }
        // Reset before each scan so that the first match of this scan may open.
        mShakeOpened = false;
        adapter.startLeScan(mScanCallback);
    }

    private final BluetoothAdapter.LeScanCallback mScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // MyBeacon turns the raw scan record into a string that is searched for key codes;
            // this runs on the callback thread, while the matching runs on the UI thread, where
            // mKeys is changed.
            final String record = new MyBeacon(scanRecord).getBytesDate();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mShakeOpened) {
                        return;
                    }
                    for (YaoShi key : mKeys) {
                        // A key matches only when its is_Bluetooth is "Y" and the record string
                        // contains its device_sncode bytes passed through ByteUtils.byteToString.
                        if ("Y".equals(key.getIs_Bluetooth()) && record.contains(ByteUtils.byteToString(key.getDevice_sncode().getBytes()))) {
                            mShakeOpened = true;
                            // Stops the scan at the first match; keys later in the list are not
                            // tried.
                            BluetoothAdapter.getDefaultAdapter().stopLeScan(mScanCallback);
                            remoteOpen(key, "SHAKE", "BLUETOOTH");
                            return;
                        }
                    }
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a scan that may still be running if the screen closes before any match.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.stopLeScan(mScanCallback);
        }
    }

    /**
     * Every door open goes through here; openType and linkType tell the server how the open was
     * triggered, and the reply comes back as -171.
     */
    private void remoteOpen(YaoShi key, String openType, String linkType) {
        HashMap<String, String> map = baseMap("remote_open");
        map.put("key_id", key.getKey_id());
        map.put("door_eq_id", key.getDoor_eq_id());
        map.put("open_type", openType);
        map.put("link_type", linkType);
        Futil.xutils("https://service-host.example:9098/", map, mHandler, -171);
    }
}
