package com.sellenex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellenex.meilin.R;

/**
 * The "商品分类" page of Store (a shop's goods). Plain form: the page with the cart badge
 * car_count, which ProductItemAdapter(1) animates goods towards; sql() is what they call after a
 * cart change to refresh the page.
 */
public class ProductSortFragment1 extends Fragment {
    public static View car_count;

    public static void sql() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_sort, container, false);
        car_count = view.findViewById(R.id.car_count);
        ((TextView) view.findViewById(R.id.tv_seller)).setText("商品分类");
        return view;
    }
}
