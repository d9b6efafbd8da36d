/*
 * Robolectric test of the lease detail screen. Built from an intent carrying the int extra id 2,
 * the screen must title itself 二手房. A click on its juba_text view must then start
 * JubaoListActivity.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class WuyeHomeLeaseTest {

    /** A second-hand listing (id 2): its title, and reporting it opens the report screen. */
    @Test
    public void secondHandListingIsReported() {
        HomeLeaseDetailActivity lease = Robolectric.buildActivity(HomeLeaseDetailActivity.class,
                new Intent().putExtra("id", 2)).setup().get();
        assertEquals("二手房", ((TextView) lease.findViewById(R.id.title_text)).getText().toString());
        lease.findViewById(R.id.juba_text).performClick();
        // getNextStartedActivity returns the latest intent that Robolectric recorded from
        // startActivity. Nothing is really launched, so only the target class name can be checked.
        assertEquals(JubaoListActivity.class.getName(), shadowOf(lease).getNextStartedActivity().getComponent().getClassName());
    }
}
