/*
 * Binds a list of AppBean items to grid cells, each showing the item's image and app_home_menu
 * text. Taps are reported by position to an optional Click listener. AppRootAdapter uses it as the
 * inner adapter of each group row.
 */
package com.sellenex.applist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.applist.bean.AppBean;
import com.sellenex.bean.bean.utils.LoadPicture;
import com.sellenex.meilin.R;

import java.util.List;

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.ApppHodler> {
    private List<AppBean> mAppBeen;
    private Context mContext;

    /**
     * Keeps the given list itself rather than a copy, so later changes to it appear after a notify
     * call.
     */
    public AppAdapter(List<AppBean> appBeen, Context context) {
        mAppBeen = appBeen;
        mContext = context;
    }


    @Override
    public ApppHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(mContext).inflate(R.layout.gv_home_item,parent,false);
        ApppHodler apppHodler=new ApppHodler(view);
        return apppHodler;
    }

    @Override
    public void onBindViewHolder(ApppHodler holder, final int position) {
        AppBean appBean=mAppBeen.get(position);
        LoadPicture.GlideCache(mContext,appBean.getImg(),holder.mImg);
        holder.mTextView.setText(appBean.getApp_home_menu());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClick!=null){
                    mClick.onClick(position);
                }
            }
        });
    }
    private Click mClick;
    public void setClick(Click click){
        mClick=click;
    }
    /**
     * Receives the adapter position of the tapped cell.
     */
    public interface Click{
        void onClick(int pos);
    }

    @Override
    public int getItemCount() {
        // The list must not be null.
        return mAppBeen.size();
    }

    public class ApppHodler extends RecyclerView.ViewHolder{
        private final ImageView mImg;
        private final TextView mTextView;

        /**
         * Looks up the image and text views once per inflated cell, so binding does not search the
         * view tree again.
         */
        public ApppHodler(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.gv_img_tu);
            mTextView = (TextView) itemView.findViewById(R.id.gv_tv_wen);
        }
    }
}
