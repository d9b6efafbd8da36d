/*
 * Tests the contacts screen reached from the messages hub's "+" menu (好友). A fake contacts
 * provider is registered and read permission granted before the screen is built, so the phone
 * contact list can load. One test checks the phone list is sorted by initial and that a tap dials
 * the number. The other checks the community phone book, grouped by category, where a tap dials
 * and marks the entry. setUp also starts the server and logs member 1 in, so the phone book can
 * load.
 */
package com.sellenex.yunchart.ovactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellenex.TestSupport;
import com.sellenex.meilin.HomeFixture;
import com.sellenex.meilin.R;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class ListsContactsTest {

    /** The phone's contacts provider, with three contacts. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Returning true marks the provider as created and ready for queries.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns are whatever projection the screen asks for, and each row
            // supplies two values, so the query must ask for two columns: name, then number.
            // Selection, arguments and sort order are ignored.
            MatrixCursor c = new MatrixCursor(projection);
            // The rows are deliberately not in letter order, so the assertions below show the
            // screen does the sorting itself.
            c.addRow(new Object[]{"王五", "13900000003"});
            c.addRow(new Object[]{"Alice", "13900000001"});
            c.addRow(new Object[]{"李四", "13900000002"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Built fresh in setUp for each test.
     */
    private Activity contacts;

    @Before
    public void open() throws Exception {
        TestSupport.startServer();
        HomeFixture.logIn("Y");
        // Registers the fake provider under the contacts authority, so the screen's contacts
        // queries reach it.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        // Grants contacts read permission up front, so no permission request stands in the way of
        // loading.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity hub = NeighbourMessagesTest.hub();
        hub.findViewById(R.id.iv_llq_more_right).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.haoyou).performClick();
        // The contacts screen is built from the intent the menu item recorded on the hub.
        contacts = Robolectric.buildActivity(LianXiRenActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** 好友 → 联系人: the phone's contacts by initial letter; a contact is dialled. */
    @Test
    public void phoneContacts() {
        ListView list = (ListView) contacts.findViewById(R.id.lv_contacts);
        assertEquals(3, list.getAdapter().getCount());
        // Rows are built directly from the adapter rather than laid out by the list, so no layout
        // pass is needed.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("A", text(first, R.id.contactitem_catalog));
        assertEquals("Alice", text(first, R.id.nick));
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("李四", text(second, R.id.nick));
        assertEquals("l", text(second, R.id.contactitem_catalog)); // Futil.converterToFirstSpell gives pinyin initials in lower case
        // After sorting, the order is "A", "l", then the contact with number 13900000003, which
        // was the first cursor row; position 2 therefore dials it.
        list.performItemClick(null, 2, 2);
        assertEquals("tel:13900000003", shadowOf(contacts).getNextStartedActivity().getData().toString());
    }

    /** 好友 → 联系人: the community phone book by category; an entry is marked and dialled. */
    @Test
    public void communityPhoneBook() throws Exception {
        final ExpandableListView book = (ExpandableListView) contacts.findViewById(R.id.elv_tongxunlu);
        // Two categories are expected once the phone book has loaded from the server.
        TestSupport.until("phone book", () -> book.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals("安保", text(book.getExpandableListAdapter().getGroupView(1, false, null, book), R.id.parent_textView));
        assertEquals(2, book.getExpandableListAdapter().getChildrenCount(0));
        book.expandGroup(0);
        View child = book.getExpandableListAdapter().getChildView(0, 1, true, null, book);
        assertEquals("维修热线", text(child, R.id.child_textView));
        // With group 0 expanded, flat position 0 is the group header, 1 is its first child and 2
        // its second child, so position 2 hits child (0, 1).
        book.performItemClick(child, 2, book.getExpandableListAdapter().getChildId(0, 1));
        assertEquals("tel:025-88880011", shadowOf(contacts).getNextStartedActivity().getData().toString());
        // The child view is fetched again after the tap so it reflects the marked state.
        child = book.getExpandableListAdapter().getChildView(0, 1, true, null, book);
        // The marked entry's text colour is expected to be the opaque ARGB value 0xffe97d13.
        assertEquals(0xffe97d13, ((TextView) child.findViewById(R.id.child_textView)).getCurrentTextColor());
    }
}
