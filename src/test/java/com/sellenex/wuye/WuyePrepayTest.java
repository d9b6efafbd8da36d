/*
 * Test of prepaying a bill on BillYufuDetailActivity. A Bill_data with id 501, amount 268.50 and
 * two named cost lines goes in, then the six-month option radio3 is chosen and finish is pressed.
 * The first press starts nothing. Once the invoice screen's result has been delivered through
 * receiveResult, a second press starts JiaofeiActivity2 with the number of months and the amount.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.sellenex.bean.bean.Bill_content;
import com.sellenex.bean.bean.Bill_data;
import com.sellenex.meilin.R;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class WuyePrepayTest {

    /** Prepay a bill (Bill_data, as the prepayment entry gives it) for 6 months: no payment without an invoice choice, then JiaofeiActivity2. */
    @Test
    public void prepaySixMonths() {
        Bill_data bill = new Bill_data();
        bill.setBills_id("501");
        bill.setAmount("268.50");
        List<Bill_content> lines = new ArrayList<>();
        for (String name : new String[]{"物业费", "卫生费"}) {
            Bill_content line = new Bill_content();
            line.setCost_name(name);
            lines.add(line);
        }
        bill.setBill_contents(lines);
        BillYufuDetailActivity prepay = Robolectric.buildActivity(BillYufuDetailActivity.class,
                new Intent().putExtra("Bill_data", bill)).setup().get();
        prepay.findViewById(R.id.radio3).performClick();
        prepay.findViewById(R.id.finish).performClick();
        // A null here means no activity was started, because no invoice choice had been made yet.
        assertNull(shadowOf(prepay).getNextStartedActivity());

        prepay.findViewById(R.id.fapiao_info).performClick();
        Intent toInvoice = shadowOf(prepay).getNextStartedActivity();
        FapiaoXinxiActivity invoice = Robolectric.buildActivity(FapiaoXinxiActivity.class, toInvoice).setup().get();
        invoice.findViewById(R.id.btn_ok).performClick();
        // Robolectric does not route the result back by itself; receiveResult hands the invoice
        // screen's result intent to prepay under the request that started it.
        shadowOf(prepay).receiveResult(toInvoice, Activity.RESULT_OK, shadowOf(invoice).getResultIntent());
        prepay.findViewById(R.id.finish).performClick();
        Intent toPay = shadowOf(prepay).getNextStartedActivity();
        assertEquals(JiaofeiActivity2.class.getName(), toPay.getComponent().getClassName());
        assertEquals("6", toPay.getStringExtra("time"));
        // The amount extra keeps the per-month 268.50 unchanged; the total is worked out only on
        // the next screen.
        assertEquals("268.50", toPay.getStringExtra("amount"));
        JiaofeiActivity2 pay = Robolectric.buildActivity(JiaofeiActivity2.class, toPay).setup().get();
        // The shown total is the amount times the months: 268.50 × 6 = 1611.00, with two decimals.
        assertEquals("预缴6个月  金额：1611.00", ((TextView) pay.findViewById(R.id.tv_amount)).getText().toString());
    }
}
