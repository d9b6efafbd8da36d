package com.sellenex.xutlstools.httptools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sellenex.util.AppcationUtils;
import com.sellenex.util.SharedPreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class AppcationHomeLocationTest {

    @Test
    public void aFixIsSavedAndBroadcast() {
        System.setProperty("meilin.location", "32.06,118.79");
        try {
            AppcationUtils.getInstance().getAppcationHome().client.start();
            ShadowLooper.idleMainLooper();
        } finally {
            System.clearProperty("meilin.location");
        }
        assertEquals("32.06", SharedPreUtils.getString("lat1", RuntimeEnvironment.getApplication()));
        assertEquals("118.79", SharedPreUtils.getString("lng1", RuntimeEnvironment.getApplication()));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(AppcationHome.LOCATION_ACTION, last.getAction());
        assertEquals("118.79", last.getStringExtra("lng"));
    }
}
