/*
 * Tests the region picker (CascadeCity) opened from a new address's form. One ListView is reloaded
 * level by level with provinces, then cities, then areas, and the pick helper taps a named row
 * once it appears. The last pick finishes the picker, and its result is handed back to the form,
 * which shows the three names joined.
 */
package com.sellenex.discovery.shopping;

import static com.sellenex.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.TestSupport;
import com.sellenex.meilin.R;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class ShopRegionTest {

    /** Taps the named row once the list shows it. */
    private static void pick(ListView lv, String name) throws InterruptedException {
        // The tap happens inside the polled condition, so it fires once, on the first poll where
        // the name is listed, and polling then stops.
        until(name + " listed", () -> {
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                if (name.equals(lv.getAdapter().getItem(i))) {
                    // performItemClick returns whether a listener ran; "|| true" makes the
                    // condition hold either way, so until ends after the click.
                    return lv.performItemClick(null, i, i) || true;
                }
            }
            // The name is not listed yet, so until polls again.
            return false;
        });
    }

    /** A new address's region: province, then city, then area, and the form shows all three. */
    @Test
    public void pickTheRegionOfANewAddress() throws Exception {
        TestSupport.startServer();
        NewReceivingAddress a = Robolectric.buildActivity(NewReceivingAddress.class, new Intent().putExtra("flag", "0")).setup().get();
        a.findViewById(R.id.address_area).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        CascadeCity pick = Robolectric.buildActivity(CascadeCity.class, open).setup().get();
        ListView lv = pick.findViewById(R.id.listView);
        // Two provinces are served.
        until("provinces", () -> lv.getAdapter().getCount() == 2);
        pick(lv, "江苏省");
        // The city level also has two rows, so the count alone cannot tell it from the province
        // level; the first item's name confirms that the list has been reloaded.
        until("cities", () -> lv.getAdapter().getCount() == 2 && "南京市".equals(lv.getAdapter().getItem(0)));
        pick(lv, "南京市");
        until("areas", () -> lv.getAdapter().getCount() == 2 && "鼓楼区".equals(lv.getAdapter().getItem(0)));
        pick(lv, "玄武区");
        // Picking an area ends the picker, which then holds its result.
        assertTrue(pick.isFinishing());
        // The intent that opened the picker identifies the request the result answers.
        shadowOf(a).receiveResult(open, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("江苏省南京市玄武区", ((TextView) a.findViewById(R.id.tv_area)).getText().toString());
    }
}
