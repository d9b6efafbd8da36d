/*
 * Checks that the home screen starts DialogActivity when it cannot write under external storage.
 * To cause this, the test puts a plain file named meilin where that folder would go before the
 * screen is built.
 */
package com.sellenex.meilin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.sellenex.TestSupport;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class MyStoragePromptTest {

    /** When the home screen cannot put /meilin/.nomedia on external storage, it asks to open the storage permission. */
    @Test
    public void homeAsksForStorageWhenItCannotWrite() throws Exception {
        TestSupport.startServer();
        HomeFixture.logIn("Y");
        File blocker = new File(Environment.getExternalStorageDirectory(), "meilin"); // a file in the folder's place
        blocker.createNewFile();
        HomeActivity home = HomeFixture.home();
        // The blocker is deleted as soon as the home screen is built, so only the screen's
        // start-up runs into it.
        blocker.delete();
        String started = "";
        // Drains every recorded activity start and remembers DialogActivity if any start names it;
        // if none does, started stays empty and the assertion fails.
        for (Intent i = shadowOf(home).getNextStartedActivity(); i != null; i = shadowOf(home).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(DialogActivity.class.getName())) {
                started = i.getComponent().getClassName();
            }
        }
        assertEquals(DialogActivity.class.getName(), started);
    }
}
