/*
 * Sends an invite in two asynchronous steps chained through one Handler: the button asks for a
 * save token, and a successful token reply sends the add_family request, whose reply is shown as a
 * toast. The home is resolved once when the view is built and is shared by the room label and the
 * request. The phone field is read again when the token arrives, so edits made while waiting go
 * into the request.
 */
package com.sellenex.my.invite;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 邀请家人, InvitationFamily's first tab: a family member, named by the mobile phone they signed up
 * with, is added to the home of the first stored community (a save token, then
 * family/add_family); the second tab then lists them. Without a stored community there is no home
 * to invite to.
 */
public class InvitationFamilyFragment1 extends Fragment {
    private EditText phone;
    /**
     * Looked up once in onCreateView, so a community added later is only seen after the view is
     * recreated.
     */
    private Community home;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invitation_family_fragment1, container, false);
        phone = (EditText) view.findViewById(R.id.et_family_phone);
        home = home(getActivity());
        if (home != null) {
            ((TextView) view.findViewById(R.id.tv_family_room)).setText(home.getCommunity_name() + " " + home.getRoom_address());
        }
        view.findViewById(R.id.bt_family_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked in order: a missing home comes first, then a blank phone, where trimming
                // makes spaces alone count as blank; only when both pass is a token requested.
                if (home == null) {
                    ToastUtil.show("请先添加小区");
                } else if (TextUtils.isEmpty(phone.getText().toString().trim())) {
                    ToastUtil.show("请输入家人的手机号");
                } else {
                    // The token reply comes back to handler with what -10000, which is the case
                    // that sends the invite.
                    Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
                }
            }
        });
        return view;
    }

    /** The first stored community (the member's home), or null before one is added. */
    static Community home(Context context) {
        // A database error is logged and treated like having no community, so callers (including
        // InvitationFamilyFragment2) get null in both cases.
        try {
            List<Community> communities = CommunitDao.getInstance(context).getCalls();
            return communities.isEmpty() ? null : communities.get(0);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject reply = (JSONObject) msg.obj;
            // Only a token reply whose state is "1" goes on to the invite; any other token reply
            // is dropped without a message.
            if (msg.what == -10000 && "1".equals(reply.optString("state"))) {
                HashMap<String, String> map = new HashMap<>();
                Encrypt.setMap(map, "ml_api", "family", "add_family");
                map.put("user_id", SharedPreUtils.getString("member_id", "", getActivity()));
                map.put("session_key", SharedPreUtils.getString("session_key", "", getActivity()));
                // The token is taken from the reply's return_data object; the bracketed subd keys
                // carry the community, room and phone.
                map.put("save_token", reply.optJSONObject("return_data").optString("save_token"));
                map.put("subd[community_id]", home.getCommunity_id());
                map.put("subd[room_id]", home.getRoom_id());
                map.put("subd[mobile_phone]", phone.getText().toString().trim());
                // The reply returns to this same handler with what -140.
                Futil.xutils("https://api.example:9098/", map, handler, -140);
            } else if (msg.what == -140) {
                // The server's return_data text is shown whether or not the add worked; the field
                // is cleared only on state "1", so a rejected number stays for correction.
                ToastUtil.show(reply.optString("return_data"));
                if ("1".equals(reply.optString("state"))) {
                    phone.setText("");
                }
            }
        }
    };
}
