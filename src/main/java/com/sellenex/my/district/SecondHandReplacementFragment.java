package com.sellenex.my.district;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.sellenex.meilin.R;

/**
 * 二手置换: a page of its host. Plain form: shows its title.
 */
public class SecondHandReplacementFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_second_hand_replacement_fragment, container, false);
    }
}
