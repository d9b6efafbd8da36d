/*
 * Checks the validity-range dialog of the identity form. A first confirm with both pickers
 * untouched is refused with a toast and the dialog stays open. A confirm after setting both
 * pickers writes the range into tv_validity and closes the dialog.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class ListsIdValidityTest {

    /** 身份认证 (Fragment1's errand audit) → 身份证有效期: a start date not before the end is refused, a range is set. */
    @Test
    public void idValidityRange() {
        IdentityAuthenticationActivity screen = Robolectric.buildActivity(IdentityAuthenticationActivity.class).setup().get();
        TextView validity = (TextView) screen.findViewById(R.id.tv_validity);
        validity.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        DatePicker from = (DatePicker) dialog.findViewById(R.id.datepicker);
        DatePicker to = (DatePicker) dialog.findViewById(R.id.datepicker1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending work so the toast raised by the click is recorded before
        // it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("起始日期必须小于结束日期", ShadowToast.getTextOfLatestToast());
        // The refusal does not dismiss the dialog, so the same dialog and pickers are reused for
        // the second attempt.
        assertTrue(dialog.isShowing());

        // DatePicker months are zero-based, so month 2 is March and both ends of the range show
        // month 03 in the text.
        from.updateDate(2020, 2, 1);
        to.updateDate(2040, 2, 1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("2020-03-01 到 2040-03-01", validity.getText().toString());
        assertTrue(!dialog.isShowing());
    }
}
