package com.sellenex.discovery.shopping.bean;

import com.sellenex.bean.bean.IntegralMallBean;

import java.util.List;

/** Reply of the goods search: each goods item with its seller. */
public class SearchBean {
    private List<ReturnDataBean> return_data;

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    /** A goods item found, as the goods lists give it. */
    public static class ReturnDataBean extends IntegralMallBean.ReturnDataBean {
    }
}
