package com.sellenex.my.integral.bean;

/** One row of the points detail list (the adapter shows it; no data fields are read). */
public class InregralB {
}
