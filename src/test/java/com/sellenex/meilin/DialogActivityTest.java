/*
 * Builds DialogActivity and checks it at once shows the storage-permission prompt. Confirming the
 * prompt starts the system app-details settings screen for this package and finishes the activity.
 */
package com.sellenex.meilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    @Test
    public void storagePromptOpensTheAppSettings() {
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.tv_villagename);
        assertEquals("存储权限被禁用是否去打开?", message.getText().toString());

        dialog.findViewById(R.id.tv_njoinvillage).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The confirm button starts the app-details settings action with the package URI as data,
        // as the next check shows.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", next.getAction());
        assertEquals("package:com.sellenex.meilin", next.getData().toString());
        assertTrue(activity.isFinishing());
    }
}
