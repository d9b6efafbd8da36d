/*
 * Tests the place picker (LocationActivity) reached from a new address's detail field.
 * newAddressAtTheStoredPosition starts the server, writes lng1 and lat1 into shared preferences
 * and builds the form with flag "0". locate taps the detail field, builds the picker from the
 * intent that started, and taps its locate button. The first test checks that the nearest place's
 * name fills the field and flows back to the form. The second reads the MyTransitDlg list of
 * places and picks another one.
 */
package com.sellenex.discovery.shopping;

import static com.sellenex.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.sellenex.TestSupport;
import com.sellenex.map.MyTransitDlg;
import com.sellenex.meilin.R;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class ShopAddressTest {

    /** A new address's detail is filled from the stored position: street and number of the nearest place. */
    @Test
    public void fillTheAddressFromTheStoredPosition() throws Exception {
        NewReceivingAddress a = newAddressAtTheStoredPosition();
        LocationActivity loc = locate(a);
        EditText field = loc.findViewById(R.id.location_address);
        // Locating answers asynchronously, so the test waits until the field has text.
        until("located", () -> field.getText().length() > 0);
        assertEquals("中山路1号", field.getText().toString());
        loc.findViewById(R.id.yes).performClick();
        // Robolectric does not deliver activity results, so the picker's result code and intent
        // are handed to the form here, with the request matched by an intent naming
        // LocationActivity.
        shadowOf(a).receiveResult(new Intent(a, LocationActivity.class), shadowOf(loc).getResultCode(), shadowOf(loc).getResultIntent());
        assertEquals("中山路1号", ((TextView) a.findViewById(R.id.tv_detailed)).getText().toString());
    }

    /** Locating lists the known places nearest first; picking one fills the address handed back. */
    @Test
    public void pickANearbyPlace() throws Exception {
        LocationActivity loc = locate(newAddressAtTheStoredPosition());
        // The places dialog appears asynchronously; the check needs both the type and isShowing,
        // because a dialog from an earlier step could still be the latest one.
        until("places", () -> ShadowDialog.getLatestDialog() instanceof MyTransitDlg && ShadowDialog.getLatestDialog().isShowing());
        MyTransitDlg dlg = (MyTransitDlg) ShadowDialog.getLatestDialog();
        ListView list = dlg.findViewById(R.id.transitList);
        // Two places are listed, nearest first: the name at row 0 is the one that also fills the
        // field.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("中山路1号", ((PoiInfo) list.getAdapter().getItem(0)).name);
        assertEquals("人民大道200号", ((PoiInfo) list.getAdapter().getItem(1)).name);
        // The test waits for the automatic fill before picking, so that a fill arriving later
        // cannot overwrite the picked address.
        until("located", () -> ((EditText) loc.findViewById(R.id.location_address)).length() > 0);
        // No row view is needed: position 1 alone selects the second place.
        list.performItemClick(null, 1, 1);
        // A pick writes the full address, with city and district, while the automatic fill wrote
        // only the place's name.
        assertEquals("上海市黄浦区人民大道200号", ((EditText) loc.findViewById(R.id.location_address)).getText().toString());
        loc.findViewById(R.id.yes).performClick();
        // Confirming puts the field's text into the result under the extra "address_location".
        assertEquals("上海市黄浦区人民大道200号", shadowOf(loc).getResultIntent().getStringExtra("address_location"));
    }

    /** A new address's screen for a member whose stored position is near 中山路1号. */
    private static NewReceivingAddress newAddressAtTheStoredPosition() throws Exception {
        TestSupport.startServer();
        Context ctx = RuntimeEnvironment.getApplication();
        // The form reads its position from these two preference keys, so they must be set before
        // the activity is built.
        SharedPreUtils.putString("lng1", "118.80", ctx);
        SharedPreUtils.putString("lat1", "32.06", ctx);
        // Flag "0" opens the form for a new address, unlike flag "1", which edits a passed
        // address.
        return Robolectric.buildActivity(NewReceivingAddress.class, new Intent().putExtra("flag", "0")).setup().get();
    }

    /** Opens the place picker from the address's detail field and taps 定位. */
    private static LocationActivity locate(NewReceivingAddress a) {
        // Tapping the detail field starts the picker, whose intent is taken from the form's shadow
        // on the next line.
        a.findViewById(R.id.address_detailed).performClick();
        LocationActivity loc = Robolectric.buildActivity(LocationActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        loc.findViewById(R.id.location).performClick();
        return loc;
    }
}
