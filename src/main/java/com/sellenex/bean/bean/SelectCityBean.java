package com.sellenex.bean.bean;

/** A city to choose from. */
public class SelectCityBean {
}
