/*
 * RecyclerView adapter that shows a list of option labels from XuanXiangBean. A row is drawn with
 * red text on one background when the bean's flag is set, and with black text on another
 * otherwise. A click only reports the row position to the SetclickLissenr passed in the
 * constructor; changing flags and refreshing the list is left to that listener.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellenex.bean.XuanXiangBean;
import com.sellenex.meilin.R;

import java.util.List;

public class Recycler extends RecyclerView.Adapter<Recycler.MyViewHodler> {
    private Context mContext;
    private List<XuanXiangBean> mList;
    private SetclickLissenr mSetclickLissenr;
    public Recycler (Context context, List<XuanXiangBean> list, SetclickLissenr setclickLissenr){
        this.mContext=context;
        this.mList=list;
        this.mSetclickLissenr=setclickLissenr;
    }
    @Override
    public MyViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout params of the item's root, so RecyclerView
        // gives the row its default params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.xuanitem, null);
        return new MyViewHodler(view);
    }

    @Override
    public void onBindViewHolder(MyViewHodler holder, final int position) {
        XuanXiangBean bean = mList.get(position);
        holder.mXuanXiang.setText(bean.getString());
        // Both branches set background and colour, so a recycled holder never keeps the look of
        // the row it showed before.
        if (mList.get(position).isBoolean()){
            holder.mXuanXiang.setBackgroundResource(R.drawable.xuan1);
            holder.mXuanXiang.setTextColor(Color.RED);
        }else {
            holder.mXuanXiang.setBackgroundResource(R.drawable.xuan2);
            holder.mXuanXiang.setTextColor(Color.BLACK);
        }
        holder.mXuanXiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time; after insertions or removals without
                // a rebind, it can differ from the row's current adapter position.
                mSetclickLissenr.listent(position);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class MyViewHodler extends RecyclerView.ViewHolder{

        private final TextView mXuanXiang;

        public MyViewHodler(View itemView) {
            super(itemView);
            mXuanXiang = (TextView) itemView.findViewById(R.id.tv_xuanxiang);
        }
    }
    /**
     * Callback for option clicks; it receives only the position.
     */
    public interface SetclickLissenr{
        public void listent(int position);
    }
}
