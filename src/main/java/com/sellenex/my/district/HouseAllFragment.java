package com.sellenex.my.district;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.sellenex.meilin.R;

/**
 * 全部房源: a page of its host. Plain form: shows its title.
 */
public class HouseAllFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_house_all_fragment, container, false);
    }
}
