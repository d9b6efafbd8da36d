/*
 * Shows a static page: onCreateView inflates its layout against the container without attaching it
 * and returns it, wiring no views and loading no data.
 */
package com.sellenex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellenex.meilin.R;

public class HomeSheQuFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_she_qu, container, false);
        return  view;
    }
}
