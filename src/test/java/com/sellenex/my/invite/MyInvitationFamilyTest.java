/*
 * Robolectric test that the contacts button of InvitationFamily moves its ViewPager from page 0 to
 * page 1, marks the button selected, and that the second fragment is an InvitationFamilyFragment2.
 * It starts no server.
 */
package com.sellenex.my.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.sellenex.meilin.R;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class MyInvitationFamilyTest {

    @Test
    public void theSecondTabShowsMyFamily() {
        InvitationFamily a = Robolectric.buildActivity(InvitationFamily.class).setup().get();
        ViewPager pager = a.findViewById(R.id.vPager);
        assertEquals(0, pager.getCurrentItem());
        a.findViewById(R.id.home_top_btn_contacts).performClick();
        // Idles the main looper so pending work from the click runs before getCurrentItem is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(a.findViewById(R.id.home_top_btn_contacts).isSelected());
        // Index 1 of the fragment manager's list is expected to hold the second page's fragment.
        assertEquals(InvitationFamilyFragment2.class, a.getSupportFragmentManager().getFragments().get(1).getClass());
    }
}
