/*
 * Binds a list of CityLianBean items to a RecyclerView, each row showing an icon loaded through
 * LoadPicture.GlideCache and a name. onBindViewHolder stores the row position as the item view's
 * tag. The click listener, attached once per inflated view in onCreateViewHolder, reads that tag
 * back and reports the tapped row and its view to the OnClick registered with setOnClick.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bean.CityLianBean;
import com.sellenex.bean.bean.utils.LoadPicture;
import com.sellenex.meilin.R;

import java.util.List;

public class CityLianAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CityLianBean> mCityLianBeen;
    private Context mContext;
    private OnClick mOnClick;

    public CityLianAdapter(List<CityLianBean> cityLianBeen, Context context) {
        mCityLianBeen = cityLianBeen;
        mContext = context;
    }

    public void setOnClick(OnClick onClick) {
        mOnClick = onClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_lian_item, parent, false);
        // One listener is made per inflated view, so it cannot capture a position. It depends on
        // the tag written at bind time, and it ignores taps when no OnClick is set or when the
        // view has not been bound yet (null tag).
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClick != null) {
                    Object tag = v.getTag();
                    if (tag != null) {
                        mOnClick.click((Integer) tag, v);
                    }
                }

            }
        });
        return new ViewHolderTwo(inflate);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {
        ViewHolderTwo holder = (ViewHolderTwo) holder1;
        // Must be rewritten on every bind, because a recycled view still carries the tag of the
        // row it showed before.
        holder.itemView.setTag(position);
        CityLianBean cityLianBean = mCityLianBeen.get(position);
        // A null entry skips both updates, so the view keeps whatever icon and name it last
        // displayed.
        if (cityLianBean != null) {
            //加载网络
            LoadPicture.GlideCache(mContext, cityLianBean.getService_ico(), holder.mImg);
            holder.mName.setText(cityLianBean.getService_name());
        }

    }

    @Override
    public int getItemCount() {
        // The adapter holds the caller's list reference, not a copy, so the list must be non-null.
        return mCityLianBeen.size();
    }

    public interface OnClick {
        void click(int position, View view);
    }

    public static class ViewHolderTwo extends RecyclerView.ViewHolder {

        private final ImageView mImg;
        private final TextView mName;

        public ViewHolderTwo(View convertview) {
            super(convertview);
            mImg = (ImageView) convertview.findViewById(R.id.img);
            mName = (TextView) convertview.findViewById(R.id.name);
        }
    }

}
