package com.sellenex.wuye;

/**
 * Pays water, power and gas (extras bills_id, amount, invoice; HydropowerCoalCapture).
 * The same payment stand-in as JiaofeiActivity: paying answers unpaid.
 */
public class JiaofeiActivity4 extends JiaofeiActivity {
}
