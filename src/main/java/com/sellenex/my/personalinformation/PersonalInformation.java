/*
 * Edits the member's profile and home through one Handler that receives every server reply, told
 * apart by msg.what: 1 is the community list, 2 the room list, 3 a home change and 4 a profile
 * save. One ListView shows either communities or rooms by swapping adapters, and the item click
 * works out the current step from the adapter that is set. send adds the session from the prefs to
 * each request and attaches the picked photo only to the save. The home flow runs in order:
 * community list, then a community (which stores communityId), then a room.
 */
package com.sellenex.my.personalinformation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellenex.adapter.RoomNumberAdapter;
import com.sellenex.adapter.YZCommnuitAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.control.Futil;
import com.sellenex.loginactivity.Room_numberBean;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人信息 (Fragment4's avatar and signature): the member's nickname and avatar, and home. 保存 sends
 * the nickname and the picked photo (user/edit_info) and keeps what the server took in the prefs
 * Fragment4 shows. Tapping the home lists the communities of the current city (YZCommnuitAdapter,
 * with a search), a community lists its rooms (RoomNumberAdapter), and a room becomes the member's
 * home (user/edit_home).
 */
public class PersonalInformation extends Activity {
    /**
     * Full list from the last what 1 reply; found holds the search matches, and both lists go to
     * the community adapter.
     */
    private final List<YZCommnuitBean> communities = new ArrayList<>();
    private final List<YZCommnuitBean> found = new ArrayList<>();
    private final List<Room_numberBean> rooms = new ArrayList<>();
    private YZCommnuitAdapter communityAdapter;
    private RoomNumberAdapter roomAdapter;
    /**
     * Set when a community is tapped and sent again with the room in edit_home, so a room can only
     * be chosen after its community.
     */
    private String communityId;
    private ListView listView;
    private EditText search;
    private TextView home;
    private EditText nickName;
    private ImageView avatar;
    /**
     * Null until the avatar is tapped while a path is available; a later tap with no path keeps
     * the earlier file.
     */
    private File photo;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject json = (JSONObject) msg.obj;
            // A reply whose state is not "1" shows return_data as a toast and changes nothing,
            // whatever msg.what was.
            if (!"1".equals(json.optString("state"))) {
                ToastUtil.show(json.optString("return_data"));
                return;
            }
            // Read up front as an array, but only branches 1 and 2 use it: edit_home returns a
            // string and edit_info an object.
            JSONArray array = json.optJSONArray("return_data");
            if (msg.what == 1) {
                communities.clear();
                for (int i = 0; i < array.length(); i++) {
                    YZCommnuitBean bean = new YZCommnuitBean();
                    bean.setCommunity_id(array.optJSONObject(i).optString("community_id"));
                    bean.setCommunity_name(array.optJSONObject(i).optString("community_name"));
                    communities.add(bean);
                }
                // Setting the adapter after the refill makes the ListView re-read the list; the
                // search box is visible only while communities are shown.
                listView.setAdapter(communityAdapter);
                search.setVisibility(View.VISIBLE);
            } else if (msg.what == 2) {
                rooms.clear();
                for (int i = 0; i < array.length(); i++) {
                    Room_numberBean bean = new Room_numberBean();
                    bean.setRoom_id(array.optJSONObject(i).optString("room_id"));
                    bean.setRoom_number(array.optJSONObject(i).optString("room_number"));
                    rooms.add(bean);
                }
                // Hiding search here marks the room step; the item click then treats a tap as a
                // room choice because the room adapter is set.
                search.setVisibility(View.GONE);
                listView.setAdapter(roomAdapter);
            } else if (msg.what == 3) {
                home.setText(json.optString("return_data"));
                // Removing the adapter empties the list, so the flow ends until home is tapped
                // again.
                listView.setAdapter(null);
            } else if (msg.what == 4) {
                JSONObject data = json.optJSONObject("return_data");
                // Stores the nickname and avatar as the server returned them, not as typed, then
                // closes the screen.
                SharedPreUtils.putString("nick_name", data.optString("nick_name"), PersonalInformation.this);
                SharedPreUtils.putString("avatar", data.optString("avatar"), PersonalInformation.this);
                ToastUtil.show("保存成功");
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);
        home = (TextView) findViewById(R.id.tv_home);
        search = (EditText) findViewById(R.id.et_search);
        listView = (ListView) findViewById(R.id.listView);
        communityAdapter = new YZCommnuitAdapter(this, communities, found);
        roomAdapter = new RoomNumberAdapter(this, rooms);
        nickName = (EditText) findViewById(R.id.et_nick_name);
        nickName.setText(SharedPreUtils.getString("nick_name", "", this));
        avatar = (ImageView) findViewById(R.id.iv_avatar);
        ImageLoader.getInstance().displayImage(SharedPreUtils.getString("avatar", "", this), avatar);
        // The avatar takes the photo the camera hands over (system property meilin.photo).
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or missing meilin.photo property means no photo is ready, so the tap
                // does nothing.
                String path = System.getProperty("meilin.photo", "");
                if (path.isEmpty()) {
                    return;
                }
                photo = new File(path);
                ImageLoader.getInstance().displayImage("file://" + photo.getPath(), avatar);
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nickName.getText().toString().trim();
                // The name is trimmed first, so a name of only spaces counts as empty and no
                // request is sent.
                if (name.isEmpty()) {
                    ToastUtil.show("请填写昵称");
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("nick_name", name);
                send("user", "edit_info", 4, map);
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Uses the city of the first stored community. An empty store makes get(0)
                    // throw, and like any other failure this lands in the catch and shows a toast
                    // instead of a request.
                    String cityId = CommunitDao.getInstance(PersonalInformation.this).queryAll().get(0).getCity_id();
                    request("community", "community_list", 1, "city_id", cityId);
                } catch (Exception e) {
                    ToastUtil.show("请先绑定小区");
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The step is decided by the adapter set on the list, and the community is asked
                // of that adapter, so the position is read the way the adapter maps it.
                if (parent.getAdapter() == communityAdapter) {
                    communityId = ((YZCommnuitBean) communityAdapter.getItem(position)).getCommunity_id();
                    request("community", "room_list", 2, "community_id", communityId);
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("community_id", communityId);
                    map.put("room_id", rooms.get(position).getRoom_id());
                    send("user", "edit_home", 3, map);
                }
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // found is rebuilt on every edit with a substring match on the trimmed text, so
                // "Park" matches "North Park 2". An empty query matches every name and passes
                // false to the adapter.
                found.clear();
                for (YZCommnuitBean bean : communities) {
                    if (bean.getCommunity_name().contains(s.toString().trim())) {
                        found.add(bean);
                    }
                }
                communityAdapter.notifyDataSetChanged(s.toString().trim().length() > 0);
            }
        });
    }

    private void request(String module, String action, int what, String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        send(module, action, what, map);
    }

    private void send(String module, String action, int what, HashMap<String, String> map) {
        // Encrypt.setMap receives the map before user_id and session_key are added from the prefs;
        // both fall back to empty strings.
        Encrypt.setMap(map, "ml_api", module, action);
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        // Only the profile save (what 4) with a picked photo is sent as a file upload under the
        // field avatar. Every other call, including a save without a photo, is a plain request.
        if (what == 4 && photo != null) {
            Futil.xutilsOneFile("https://api.example:9098/", "avatar", photo, map, handler, what);
            return;
        }
        Futil.xutils("https://api.example:9098/", map, handler, what);
    }
}
