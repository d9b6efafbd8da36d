/*
 * A Fragment that inflates the layout id given in its arguments and sets up a RecyclerView by the
 * "from" value. With 0 it only sets a vertical layout manager. With 1 it also attaches
 * IntegralRecyclerViewAdapter1 over an empty list. Any other value gives no view. Instances are
 * made through initIntegralFragment, which stores both values.
 */
package com.sellenex.my.integral;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellenex.meilin.R;
import com.sellenex.my.integral.bean.InregralA;
import com.sellenex.my.integral.bean.InregralB;

import java.util.ArrayList;
import java.util.List;

/**
 * 赚积分和兑积分的fragment
 */
public class IntegralFragment extends Fragment {

    private View mView;
    private int mLayoutId;
    private RecyclerView mRecycler;
    private LinearLayoutManager mLayout;
    private List<InregralA> mInregralAs;
    private List<InregralB> mInregralBs;
    /**
     * 0 or 1 picks which list setup onCreateView runs.
     */
    private int mFrom;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments returns null unless arguments were set, as initIntegralFragment sets them,
        // and the next line would then throw.
        Bundle arguments = getArguments();
        mLayoutId = arguments.getInt("view");
        mFrom = arguments.getInt("from");
        if (mFrom == 0) {
            mInregralAs = new ArrayList<>();
            mView = inflater.inflate(mLayoutId, container, false);
            initView0();
            setData0();
            getData();
            return mView;
        } else if (mFrom == 1) {
            mInregralBs = new ArrayList<>();
            mView = inflater.inflate(mLayoutId, container, false);
            initView1();
            setData1();
            getData1();
            return mView;
        }
        // For any other "from", such as 2, the fragment has no view.
        return null;
    }

    private void getData1() {
    }

    private void getData() {
    }

    private void setData1() {
        mLayout = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(mLayout);
        // The adapter starts with the empty mInregralBs list.
        IntegralRecyclerViewAdapter1 adapter = new IntegralRecyclerViewAdapter1(getContext(), mInregralBs);
        mRecycler.setAdapter(adapter);
    }

    private void setData0() {

        mLayout = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(mLayout);
    }

    private void initView1() {
        mRecycler = (RecyclerView) mView.findViewById(R.id.recyclerview);
    }

    private void initView0() {
        mRecycler = (RecyclerView) mView.findViewById(R.id.recyclerview);
    }

    /**
     * Set on the first visible call and never reset here, so the block below runs at most once per
     * instance.
     */
    private boolean mHasLoadedOnce = false;


    /**
     * Fragment切换时调用
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // It only reads the arguments again into the fields and touches no view, so it works
        // whether or not onCreateView has run.
        if (isVisibleToUser && !mHasLoadedOnce) {
            Log.i("TestData",  "FoundFragment 加载请求网络数据");
            Bundle arguments = getArguments();
            mLayoutId = arguments.getInt("view");
            mFrom = arguments.getInt("from");
            mHasLoadedOnce = true;
        }
    }

    /**
     * @param view 布局资源id
     * @param from 列表类型，0 或 1
     * @return 返回一个fragment
     */
    public static IntegralFragment initIntegralFragment(int view, int from) {
        // The layout id and the list type go into the arguments under "view" and "from", which
        // onCreateView reads back.
        IntegralFragment fragment = new IntegralFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("view", view);
        bundle.putInt("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }
}
