package com.sellenex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellenex.discovery.shopping.Store;
import com.sellenex.meilin.R;

/**
 * The "商家详情" page of Store. Plain form: the shop's id.
 */
public class StoreDetailFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_plain_screen, container, false);
        ((TextView) view.findViewById(R.id.tv_plain_title)).setText("商家详情");
        ((TextView) view.findViewById(R.id.tv_plain_extras)).setText("sellerId: " + Store.sellerId);
        return view;
    }
}
