/*
 * Shows a grid of goods passed in through the fragment arguments and, when a cell is tapped, opens
 * DetailSortActivity for that item's goods id.
 */
package com.sellenex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.sellenex.adapter.GuessAdapter;
import com.sellenex.bean.bean.Mall;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.meilin.R;
import com.sellenex.view.MyGridView;

import java.util.ArrayList;

public class MallItemFragment extends Fragment {
    private MyGridView mGvGuess;
    /**
     * Replaced in onViewCreated by the list taken from the arguments, so the click listener reads
     * from the same list the adapter was built with.
     */
    private ArrayList<Mall.ReturnDataBean.GuessLikeBean> guessLikeBeen = new ArrayList<>();
    static int index;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mall_item, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mGvGuess = (MyGridView) view.findViewById(R.id.gv_guess);

        // The creator must supply this list under the key "list1", because getArguments() is used
        // without a null check.
        guessLikeBeen = getArguments().getParcelableArrayList("list1");
        GuessAdapter guessAdapter = new GuessAdapter(getActivity(), guessLikeBeen);
        mGvGuess.setAdapter(guessAdapter);

        mGvGuess.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes guessLikeBeen, which is the list handed to the adapter, so the
                // tapped cell maps to its own item.
                String mds = guessLikeBeen.get(position).getGoods_id();
                // Items whose goods id is null or empty are ignored, so no detail page is opened
                // without an id.
                if (!TextUtils.isEmpty(mds)) {
                    Intent intent = new Intent(getContext(), DetailSortActivity.class);
                    intent.putExtra("goods_id", mds);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
