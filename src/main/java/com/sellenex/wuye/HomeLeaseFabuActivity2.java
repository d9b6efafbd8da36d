package com.sellenex.wuye;

/**
 * 发布二手房: from RealEstateInformation's publish sheet, extra tag 1 卖房 or 2 买房; published as
 * HomeLeaseFabuActivity publishes, as a second-hand listing (type S).
 */
public class HomeLeaseFabuActivity2 extends HomeLeaseFabuActivity {

    @Override
    protected String type() {
        return "S";
    }

    @Override
    protected String kind(int tag) {
        return tag == 2 ? "买房" : "卖房";
    }
}
