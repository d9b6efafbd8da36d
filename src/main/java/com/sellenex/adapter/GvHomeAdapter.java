/*
 * Fills the home-screen grid with CommunityHome entries. Each cell has an image and a text view
 * found once in ViewHolder. Binding is handed entirely to TiaoZhuanUtils.setTuWen, which receives
 * the context, both views and the entry for that position.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.bean.CommunityHome;
import com.sellenex.meilin.R;
import com.sellenex.util.TiaoZhuanUtils;

import java.util.List;

public class GvHomeAdapter extends BaseAdapter {

    private List<CommunityHome> mCommunityHomes;
    private Context mContext;

    public GvHomeAdapter(List<CommunityHome> communityHomes, Context context) {
        mCommunityHomes = communityHomes;
        mContext = context;
    }


    @Override
    public int getCount() {
        return mCommunityHomes.size();
    }

    @Override
    public Object getItem(int position) {
        return mCommunityHomes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are inflated against the grid with attachToRoot false, and their holder is kept in the
     * view tag for reuse.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gv_home_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getView is only called for positions below getCount, so this check passes whenever a
        // cell is bound.
        if (mCommunityHomes.size() > 0) {
            // The cell's content comes only from setTuWen, so what a recycled cell shows depends
            // on that call setting both views.
            TiaoZhuanUtils.setTuWen(mContext, holder.mImageView, holder.mTextView, mCommunityHomes.get(position));
        }
        return convertView;
    }

    class ViewHolder {
        private ImageView mImageView;
        private TextView mTextView;
        private LinearLayout mViewById;

        /**
         * The views are looked up once here, so later binds of a recycled cell skip findViewById.
         */
        public ViewHolder(View view) {
            mImageView = (ImageView) view.findViewById(R.id.gv_img_tu);
            mTextView = (TextView) view.findViewById(R.id.gv_tv_wen);
            mViewById = (LinearLayout) view.findViewById(R.id.ll);
        }
    }
}
