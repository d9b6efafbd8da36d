package com.sellenex.wuye;

/**
 * Prepays property fees (extras bills_id, amount, invoice, time; BillYufuDetailActivity).
 * The same payment stand-in as JiaofeiActivity: paying answers unpaid.
 */
public class JiaofeiActivity2 extends JiaofeiActivity {
}
