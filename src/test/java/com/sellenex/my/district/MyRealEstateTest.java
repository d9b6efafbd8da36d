package com.sellenex.my.district;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.wuye.HomeLeaseFabuActivity;
import com.sellenex.wuye.HomeLeaseFabuActivity2;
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
public class MyRealEstateTest {

    @Test
    public void theRentalTabFiltersAndTheSheetPublishesAListing() {
        RealEstateInformation a = Robolectric.buildActivity(RealEstateInformation.class).setup().get();
        a.findViewById(R.id.rr_Recommendation).performClick();
        a.findViewById(R.id.rr_Recommendation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView rentOut = pw.getContentView().findViewById(R.id.textView1);
        assertEquals("出租房", rentOut.getText().toString());
        rentOut.performClick();
        assertEquals("出租房", ((TextView) a.findViewById(R.id.tv_filter)).getText().toString());

        a.findViewById(R.id.iv_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_nei_bottem2).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeLeaseFabuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("tag", 0));
        a.findViewById(R.id.iv_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_nei_bottem3).performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeLeaseFabuActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("tag", 0));
    }
}
