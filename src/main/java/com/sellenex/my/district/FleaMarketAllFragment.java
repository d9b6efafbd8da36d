package com.sellenex.my.district;

/**
 * 全部: every flea-market item of the community (market_list with an empty type), listed as the
 * swap page lists its own.
 */
public class FleaMarketAllFragment extends SecondHandReplacementFragment {

    @Override
    protected String type() {
        return "";
    }
}
