/*
 * RecyclerView adapter for service entries. Each item shows a service name and an icon loaded
 * through LoadPicture.GlideCache. Tapping an item starts PlayVideoActivityTwo with the service
 * name as "from" and the service URL as "url". These are the same extra keys that AboutViewAdapter
 * sends.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bean.bean.utils.LoadPicture;
import com.sellenex.meilin.R;
import com.sellenex.my.setup.PlayVideoActivityTwo;
import com.sellenex.wuye.bean.BianMinBean;

import java.util.List;

public class BianminfuwuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BianMinBean.ReturnDataBean.ServiceMoreBean> mBeanList;
    private Context context;

    /**
     * The list is raw-typed. Its elements are cast to ServiceMoreBean only when read in
     * onBindViewHolder, so any other element type fails there rather than here.
     */
    public BianminfuwuAdapter(Context context, List beanList) {
        this.context = context;
        mBeanList = beanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bianminfuwu_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Declared final so the click listener below can capture this item.
        final BianMinBean.ReturnDataBean.ServiceMoreBean serviceMoreBean = mBeanList.get(position);
        Holder holder = ((Holder) viewHolder);
        holder.textView.setText(serviceMoreBean.getService_name());
        ImageView img = holder.img;
        LoadPicture.GlideCache(context, serviceMoreBean.getService_ico(), img);
        // The listener is replaced on every bind, so a recycled holder opens the item it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PlayVideoActivityTwo.class);
                intent.putExtra("from",serviceMoreBean.getService_name());
                intent.putExtra("url",serviceMoreBean.getService_url());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; there is no null guard here.
        return mBeanList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        private TextView textView;
        private ImageView img;

        public Holder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            textView = itemView.findViewById(R.id.textView);
        }
    }
}
