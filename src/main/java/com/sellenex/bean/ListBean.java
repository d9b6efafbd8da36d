package com.sellenex.bean;

/** Common supertype of the rows a ListRecAdapter shows (sorts, order types, districts, order updates). */
public class ListBean {
}
