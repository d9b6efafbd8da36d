package com.sellenex.my.district;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.sellenex.meilin.R;

/**
 * 二手房: a page of its host. Plain form: shows its title and the filter its host picks.
 */
public class HouseSecondHandFragment extends Fragment {

    private TextView mFilter;
    private int mType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_house_second_hand_fragment, container, false);
        mFilter = (TextView) view.findViewById(R.id.tv_filter);
        showFilter();
        return view;
    }

    /** The filter picked in the host's popup: 1 = 买房, 2 = 卖房. */
    public void setRefresh(int type) {
        mType = type;
        if (mFilter != null) {
            showFilter();
        }
    }

    private void showFilter() {
        mFilter.setText(mType == 1 ? "买房" : mType == 2 ? "卖房" : "");
    }
}
