/*
 * Drives BillDetailActivity directly from an intent carrying bill_id. In the first test, the
 * invoice screen is started for a result whose intent is handed back by hand. The finish button
 * then stores the invoice on the bill and opens the payment screen. The second test shows that a
 * paid bill refuses the invoice screen.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellenex.TestSupport;
import com.sellenex.meilin.R;
import com.sellenex.server.MeilinServer;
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
public class WuyeBillTest {

    /** Push type 5 / app key 5 open the bill (bill_id): choose an invoice, pay; the stand-in keeps the invoice, payment answers unpaid. */
    @Test
    public void billWithInvoiceGoesToPayment() throws Exception {
        // The returned store is read later to find the invoice kept on bill 501.
        MeilinServer.Store store = TestSupport.startServer();
        SharedPreUtils.putString("member_id", "1", RuntimeEnvironment.getApplication());
        SharedPreUtils.putString("session_key", "sk-1", RuntimeEnvironment.getApplication());
        final BillDetailActivity bill = Robolectric.buildActivity(BillDetailActivity.class,
                new Intent().putExtra("bill_id", "501")).setup().get();
        // The total, with its currency sign and 元 suffix, is the wait condition, so the breakdown
        // fields are read only after the bill is bound.
        TestSupport.until("the bill", () -> ((TextView) bill.findViewById(R.id.total)).getText().toString().equals("￥268.50元"));
        assertEquals("卫生费:30.00", ((TextView) bill.findViewById(R.id.weishengfei)).getText().toString());

        bill.findViewById(R.id.fapiao_info).performClick();
        Intent toInvoice = shadowOf(bill).getNextStartedActivity();
        FapiaoXinxiActivity invoice = Robolectric.buildActivity(FapiaoXinxiActivity.class, toInvoice).setup().get();
        ((CheckBox) invoice.findViewById(R.id.cb_need)).setChecked(true);
        ((EditText) invoice.findViewById(R.id.et_title)).setText("张三");
        invoice.findViewById(R.id.btn_ok).performClick();
        // Robolectric does not return activity results by itself. receiveResult hands the invoice
        // screen's result intent, with RESULT_OK, to the bill's onActivityResult, and the bill
        // then shows 需要发票.
        shadowOf(bill).receiveResult(toInvoice, Activity.RESULT_OK, shadowOf(invoice).getResultIntent());
        assertEquals("需要发票", ((TextView) bill.findViewById(R.id.fapiao)).getText().toString());

        bill.findViewById(R.id.finish).performClick();
        // The bill finishing marks the submit reply; the payment intent and the stored invoice are
        // read after it.
        TestSupport.until("payment", bill::isFinishing);
        Intent toPay = shadowOf(bill).getNextStartedActivity();
        assertEquals(JiaofeiActivity.class.getName(), toPay.getComponent().getClassName());
        // The invoice is kept as an object nested under the bill row, found by bills_id 501.
        JsonObject kept = store.find("bills", "bills_id", "501").getAsJsonObject("invoice");
        assertEquals("张三", kept.get("invoice_title").getAsString());

        JiaofeiActivity pay = Robolectric.buildActivity(JiaofeiActivity.class, toPay).setup().get();
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals("未支付", ((TextView) pay.findViewById(R.id.tv_state)).getText().toString());
    }

    /** A paid bill without the online-payment right (is_pay_all "Y") shows the paid bar and refuses the invoice screen. */
    @Test
    public void paidBillWithoutOnlineRightIsRefused() throws Exception {
        TestSupport.startServer();
        SharedPreUtils.putString("member_id", "1", RuntimeEnvironment.getApplication());
        final BillDetailActivity bill = Robolectric.buildActivity(BillDetailActivity.class,
                new Intent().putExtra("bill_id", "502")).setup().get();
        // The paid bar rl_yijiao turning visible marks the bill as bound; clicking before that
        // would test an unloaded screen.
        TestSupport.until("the bill", () -> bill.findViewById(R.id.rl_yijiao).getVisibility() == View.VISIBLE);
        bill.findViewById(R.id.fapiao_info).performClick();
        // A null result shows the invoice click started no activity at all.
        assertNull(shadowOf(bill).getNextStartedActivity());
    }
}
