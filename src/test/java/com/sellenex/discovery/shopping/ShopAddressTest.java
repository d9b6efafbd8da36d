package com.sellenex.discovery.shopping;

import static com.sellenex.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sellenex.TestSupport;
import com.sellenex.meilin.R;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class ShopAddressTest {

    /** A new address's detail is filled from the stored position: street and number of the nearest place. */
    @Test
    public void fillTheAddressFromTheStoredPosition() throws Exception {
        TestSupport.startServer();
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreUtils.putString("lng1", "118.80", ctx);
        SharedPreUtils.putString("lat1", "32.06", ctx);
        NewReceivingAddress a = Robolectric.buildActivity(NewReceivingAddress.class, new Intent().putExtra("flag", "0")).setup().get();
        a.findViewById(R.id.address_detailed).performClick();
        LocationActivity loc = Robolectric.buildActivity(LocationActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        loc.findViewById(R.id.location).performClick();
        EditText field = loc.findViewById(R.id.location_address);
        until("located", () -> field.getText().length() > 0);
        assertEquals("中山路1号", field.getText().toString());
        loc.findViewById(R.id.yes).performClick();
        shadowOf(a).receiveResult(new Intent(a, LocationActivity.class), shadowOf(loc).getResultCode(), shadowOf(loc).getResultIntent());
        assertEquals("中山路1号", ((TextView) a.findViewById(R.id.tv_detailed)).getText().toString());
    }
}
