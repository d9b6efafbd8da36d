/*
 * Renders NextBean categories in a RecyclerView and opens ZhengWuActivity for the tapped item. The
 * whole adapter uses one of two row layouts, chosen by the type passed to the constructor.
 * getItemViewType returns that type for every position, and onCreateViewHolder maps it to a layout
 * and holder class. onBindViewHolder then branches on the holder class to fill the icon and name
 * and to pick the pos1 extra. The list is kept by reference and read at bind time.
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

import com.sellenex.bean.ZhengWuBean;
import com.sellenex.meilin.R;
import com.sellenex.view.LoadPicture;
import com.sellenex.wuye.ZhengWuActivity;

import java.util.List;

public class ZhengWuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int mType;
    private List<ZhengWuBean.ReturnDataBean.SortDataBean.NextBean> list;
    private Context context;

    public ZhengWuAdapter(List<ZhengWuBean.ReturnDataBean.SortDataBean.NextBean> list, Context context, int type) {
        this.list = list;
        this.context = context;
        mType = type;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same view type, so all rows share one layout and one holder
        // class.
        return mType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        switch (viewType) {
            case 1:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.zhengwu_item, parent, false);
                return new ViewHolderTwo(itemView);
            // Type 1 gives zhengwu_item with ViewHolderTwo; 0 and any other value fall through to
            // fuwu_item with ViewHolderOne, so a type of 2 renders the same as 0.
            case 0:
            default:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fuwu_item, parent, false);
                return new ViewHolderOne(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ZhengWuBean.ReturnDataBean.SortDataBean.NextBean nextBean = list.get(position);
        if (holder instanceof ViewHolderOne) {
            ViewHolderOne viewHolder = (ViewHolderOne) holder;
            // This layout loads its icon through GlideCacheCircle, while ViewHolderTwo rows use
            // GlideCache.
            LoadPicture.GlideCacheCircle(context, nextBean.getShow_ico(), viewHolder.mIcon);
            viewHolder.mText.setText(nextBean.getSort_name());
            viewHolder.mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ZhengWuActivity.class);
                    // pos1 comes from the holder class, not from mType: ViewHolderOne rows always
                    // send 0 and ViewHolderTwo rows send 1, and pos2 is the row's position in list
                    // at bind time.
                    intent.putExtra("pos1", 0);
                    intent.putExtra("pos2", position);
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof ViewHolderTwo) {
            ViewHolderTwo viewHolder = (ViewHolderTwo) holder;
            LoadPicture.GlideCache(context, nextBean.getShow_ico(), viewHolder.mIcon);
            viewHolder.mText.setText(nextBean.getSort_name());
            viewHolder.mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ZhengWuActivity.class);
                    intent.putExtra("pos1", 1);
                    intent.putExtra("pos2", position);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Both holders look up the same three ids, icon, text and root, in their own layouts; mRoot is
     * typed as a plain View so either layout's root type fits.
     */
    public static class ViewHolderOne extends RecyclerView.ViewHolder {
        private final ImageView mIcon;
        private final TextView mText;
        private final View mRoot;

        public ViewHolderOne(View convertview) {
            super(convertview);
            mIcon = (ImageView) convertview.findViewById(R.id.icon);
            mText = (TextView) convertview.findViewById(R.id.text);
            mRoot = convertview.findViewById(R.id.root);
        }
    }

    public static class ViewHolderTwo extends RecyclerView.ViewHolder {
        private final TextView mText;
        private final ImageView mIcon;
        private final View mRoot;

        public ViewHolderTwo(View convertview) {
            super(convertview);
            mText = (TextView) convertview.findViewById(R.id.text);
            mIcon = (ImageView) convertview.findViewById(R.id.icon);
            mRoot = convertview.findViewById(R.id.root);
        }
    }
}
