package com.sellenex.fragment;

import android.os.Bundle;

import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Socrol;

/**
 * 我的邻圈 (Fragment4's row): hosts Fragment2, the neighbourhood posts and conversations. Fragment2
 * hands its scroll steps to its host as a Socrol; here nothing follows them.
 */
public class LinQuanActivity extends BaseActivity implements Socrol {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neighbour_host);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_neighbour_host, new Fragment2()).commit();
        }
    }

    @Override
    public void onSocrol(int dy) {
    }
}
