/*
 * Shows one numbered row per element of the list it is given, reading the list live, so a caller
 * that changes the list and notifies the adapter sees the rows follow.
 */
package com.sellenex.my.integral;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.my.integral.bean.InregralB;

import java.util.List;

/** The rows of IntegralFragment's list; InregralB carries no fields, so a row shows its number. */
public class IntegralRecyclerViewAdapter1 extends RecyclerView.Adapter<IntegralRecyclerViewAdapter1.ViewHolder> {

    private final Context mContext;
    private final List<InregralB> mList;

    public IntegralRecyclerViewAdapter1(Context context, List<InregralB> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.integral_item1, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The text is the 1-based position: the first row reads "1" and the tenth reads "10".
        holder.text.setText(String.valueOf(position + 1));
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        ViewHolder(View v) {
            super(v);
            text = (TextView) v.findViewById(R.id.tv_integral_item);
        }
    }
}
