/*
 * Shows one row per AppRootBean group: the group's tag_name above a nested five-column grid of its
 * tag_data apps. Each bind builds a fresh GridLayoutManager and AppAdapter for the row's inner
 * RecyclerView. A tap on an inner cell passes that cell's AppBean to TiaoZhuanUtils.Go, using this
 * adapter's Context.
 */
package com.sellenex.applist.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellenex.applist.bean.AppBean;
import com.sellenex.applist.bean.AppRootBean;
import com.sellenex.meilin.R;
import com.sellenex.util.TiaoZhuanUtils;

import java.util.ArrayList;
import java.util.List;

public class AppRootAdapter extends RecyclerView.Adapter<AppRootAdapter.AppRootViewHodler> {
    private Context mContext;
    private List<AppRootBean> mAppRootBeen;

    public AppRootAdapter(Context context, List<AppRootBean> appRootBean) {
        mContext = context;
        mAppRootBeen = appRootBean;
    }

    @Override
    public AppRootViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(mContext).inflate(R.layout.approot,parent,false);
        AppRootViewHodler appRootViewHodler=new AppRootViewHodler(view);
        return appRootViewHodler;
    }

    @Override
    public void onBindViewHolder(AppRootViewHodler holder, int position) {
        final AppRootBean appRootBean=mAppRootBeen.get(position);
        holder.mName.setText(appRootBean.getTag_name());
        // Auto-measure lets the inner grid take its size from its laid-out children. With five
        // columns, 12 apps give rows of 5, 5 and 2.
        GridLayoutManager manager=new GridLayoutManager(mContext,5);
        manager.setAutoMeasureEnabled(true);
        holder.mAppList.setLayoutManager(manager);
        List<AppBean> tag_data = appRootBean.getTag_data();
        if (tag_data == null) {
            tag_data = new ArrayList<AppBean>();
        }
        AppAdapter appAdapter=new AppAdapter(tag_data,mContext);
        appAdapter.setClick(new AppAdapter.Click() {
            @Override
            public void onClick(int pos) {
                // pos can only come from a rendered cell, and cells exist only when tag_data was
                // non-null. Reading the bean's list here therefore matches the list given to
                // AppAdapter.
                TiaoZhuanUtils.Go(mContext,appRootBean.getTag_data().get(pos));

            }
        });
        holder.mAppList.setAdapter(appAdapter);
        holder.mAppList.setFocusable(false);
    }


    @Override
    public int getItemCount() {
        return mAppRootBeen.size();
    }


    public class AppRootViewHodler extends RecyclerView.ViewHolder{
        private final TextView mName;
        private final RecyclerView mAppList;

        public AppRootViewHodler(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.app_group_name);
            mAppList = (RecyclerView) itemView.findViewById(R.id.app_list);
        }
    }
}
