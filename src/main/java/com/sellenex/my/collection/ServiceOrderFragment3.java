package com.sellenex.my.collection;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.sellenex.meilin.R;

/**
 * 待服务: a page of its host. Plain form: shows its title.
 */
public class ServiceOrderFragment3 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service_order_fragment3, container, false);
    }
}
