package com.sellenex.my.integral.bean;

/** One row of the points page's task list (the adapter shows it; no data fields are read). */
public class InregralA {
}
