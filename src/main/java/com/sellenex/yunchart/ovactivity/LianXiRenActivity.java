/*
 * Shows two lists on one screen: a community phone book grouped by category from the server, and
 * the device's own contacts. onCreate wires both lists and reads the contacts at once if
 * READ_CONTACTS is already granted; otherwise it asks, and onRequestPermissionsResult reads them
 * on a grant. It then posts community/phone_book for the first stored community, and the handler
 * parses the reply with Gson into book and refreshes the expandable adapter. Tapping a child in
 * the book or a contact row passes its number to dial(), which opens the dialer rather than
 * placing the call.
 */
package com.sellenex.yunchart.ovactivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sellenex.adapter.Contact2Adapter;
import com.sellenex.adapter.TongXunLuExpandableAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.DBbean.Contact;
import com.sellenex.bean.bean.TongxunluBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 联系人 (the "+" menu's 好友): the community phone book by category (TongXunLuExpandableAdapter,
 * community/phone_book) and the phone's contacts (Contact2Adapter); a number is tapped to dial it.
 */
public class LianXiRenActivity extends Activity {
    /**
     * Phone book groups, the same list object handed to TongXunLuExpandableAdapter; the handler
     * appends to it, then asks the adapter to refresh.
     */
    private final List<TongxunluBean.ReturnDataBean> book = new ArrayList<>();
    /**
     * Device contacts filled by loadContacts(); it is only appended to, never cleared.
     */
    private final List<Contact> contacts = new ArrayList<>();
    private TongXunLuExpandableAdapter bookAdapter;
    /**
     * Kept as a field because its adapter is set later in loadContacts(), which may run from the
     * permission callback after onCreate has returned.
     */
    private ListView contactList;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject json = (JSONObject) msg.obj;
            if (!"1".equals(json.optString("state"))) {
                ToastUtil.show(json.optString("return_data"));
                return;
            }
            // Gson maps the whole reply onto TongxunluBean, and only its return_data groups are
            // kept.
            book.addAll(new Gson().fromJson(json.toString(), TongxunluBean.class).getReturn_data());
            bookAdapter.refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lian_xi_ren_activity);
        ExpandableListView bookList = (ExpandableListView) findViewById(R.id.elv_tongxunlu);
        bookAdapter = new TongXunLuExpandableAdapter(this, book, bookList);
        bookList.setAdapter(bookAdapter);
        bookList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Marks only the tapped group as selected; returning false lets the
                // ExpandableListView still expand or collapse it as usual.
                for (int i = 0; i < book.size(); i++) {
                    book.get(i).setSelect(i == groupPosition);
                }
                return false;
            }
        });
        bookList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Clears the flag on every contact of every group first, so after the refresh only
                // the tapped child is marked.
                for (TongxunluBean.ReturnDataBean group : book) {
                    for (TongxunluBean.ReturnDataBean.ContactsListBean c : group.getContacts_list()) {
                        c.setSlecet(false);
                    }
                }
                TongxunluBean.ReturnDataBean.ContactsListBean c = book.get(groupPosition).getContacts_list().get(childPosition);
                c.setSlecet(true);
                bookAdapter.refresh();
                dial(c.getTelephone());
                // true consumes the click, since dialing is the whole response.
                return true;
            }
        });
        contactList = (ListView) findViewById(R.id.lv_contacts);
        contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the Contact from the adapter at click time; the adapter is attached only
                // once the contacts have loaded.
                dial(((Contact) parent.getAdapter().getItem(position)).getNumber());
            }
        });
        // Contacts load now if the permission is already held; otherwise the request's result
        // decides in onRequestPermissionsResult.
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1);
        }
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "community", "phone_book");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        // The community comes from the first row of the local community table; if that lookup
        // throws, for example when get(0) finds no row, an empty community_id is sent instead.
        try {
            map.put("community_id", CommunitDao.getInstance(this).queryAll().get(0).getCommunity_id());
        } catch (Exception e) {
            map.put("community_id", "");
        }
        Futil.xutils("https://api.example:9098/", map, handler, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is read, as READ_CONTACTS is the only permission asked for; on
        // denial the contact list is left without an adapter.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        }
    }

    /** The phone's contacts with a number (every row a number), each with the default avatar. */
    private void loadContacts() {
        // Queries the Phone data table, so a person with two numbers appears twice, once per
        // number.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Contact contact = new Contact();
                contact.setDisplayName(cursor.getString(0));
                contact.setNumber(cursor.getString(1));
                // The same launcher icon is decoded afresh for each contact.
                contact.setPhoto(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
                contacts.add(contact);
            }
            cursor.close();
        }
        // Set after the loop, so the list appears once with every row; when the cursor is null the
        // adapter is set over an empty list.
        contactList.setAdapter(new Contact2Adapter(this, contacts));
    }

    private void dial(String number) {
        // ACTION_DIAL only fills in the dialer, so the user still confirms the call; e.g. "12345"
        // becomes tel:12345.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }
}
