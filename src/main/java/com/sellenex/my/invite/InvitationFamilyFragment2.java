/*
 * Shows the home's members and asks for them again each time the tab becomes visible, so someone
 * invited on the first tab appears after switching. family is shared with the ArrayAdapter: the
 * handler rewrites it in place and then notifies the adapter.
 */
package com.sellenex.my.invite;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sellenex.bean.bean.Community;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的家人, InvitationFamily's second tab: the other members of the home of the first stored
 * community (family/family_list), loaded each time the tab is shown.
 */
public class InvitationFamilyFragment2 extends Fragment {
    private final List<String> family = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private View empty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invitation_family_fragment2, container, false);
        empty = view.findViewById(R.id.tv_family_empty);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, family);
        ((ListView) view.findViewById(R.id.lv_family)).setAdapter(adapter);
        // Covers a tab that is already visible when its view is built; a visibility hint that came
        // earlier, while adapter was still null, did not load.
        if (getUserVisibleHint()) {
            load();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The adapter check skips hints that arrive before onCreateView, when the views that
        // load() and the handler touch do not exist yet.
        if (isVisibleToUser && adapter != null) {
            load();
        }
    }

    private void load() {
        Community home = InvitationFamilyFragment1.home(getActivity());
        // With no community, the empty text is shown and nothing is requested; rows already in the
        // list stay.
        if (home == null) {
            empty.setVisibility(View.VISIBLE);
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "family", "family_list");
        map.put("user_id", SharedPreUtils.getString("member_id", "", getActivity()));
        map.put("session_key", SharedPreUtils.getString("session_key", "", getActivity()));
        map.put("community_id", home.getCommunity_id());
        map.put("room_id", home.getRoom_id());
        Futil.xutils("https://api.example:9098/", map, handler, -141);
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject reply = (JSONObject) msg.obj;
            // Cleared before parsing, so a reply whose state is not "1" ends with an empty list
            // and the empty text shown.
            family.clear();
            JSONArray rows = reply.optJSONArray("return_data");
            // The state test sits in the loop condition, so a failed reply reads no rows. Each row
            // is the nickname and the phone joined by two spaces.
            for (int i = 0; "1".equals(reply.optString("state")) && i < rows.length(); i++) {
                family.add(rows.optJSONObject(i).optString("nick_name") + "  " + rows.optJSONObject(i).optString("mobile_phone"));
            }
            empty.setVisibility(family.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        }
    };
}
