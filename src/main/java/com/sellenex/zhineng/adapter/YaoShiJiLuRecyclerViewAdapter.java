/*
 * Shows YaoshiJiLu records as rows of the shenqingjilu layout, each with a face picture, a room, a
 * time and a pending-review badge. The caller's list is used as it is, and rows have no click
 * handling. A null entry leaves the recycled row exactly as it was.
 */
package com.sellenex.zhineng.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.view.LoadPicture;
import com.sellenex.zhineng.bean.YaoshiJiLu;

import java.util.List;

public class YaoShiJiLuRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<YaoshiJiLu> mList;
    private Context mContext;

    public YaoShiJiLuRecyclerViewAdapter(Context context, List<YaoshiJiLu> lists) {
        mContext = context;
        mList = lists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.shenqingjilu, parent, false);
        return new ViewHolderTwo(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast always holds because onCreateViewHolder creates only ViewHolderTwo.
        ViewHolderTwo viewHolderTwo = (ViewHolderTwo) holder;
       YaoshiJiLu yaoShi = mList.get(position);
        if (null != yaoShi) {
            String face_img = yaoShi.getFace_img();
            // Without a face image URL the fixed placeholder drawable is shown, which also
            // replaces a picture left over in a recycled row.
            if (TextUtils.isEmpty(face_img)) {
                viewHolderTwo.mImg.setImageResource(R.drawable.icon_2x43);
            } else {
                LoadPicture.GlideCache(mContext, face_img, viewHolderTwo.mImg);
            }
            String room_name = yaoShi.getRoom_add();
            // Unlike the image, an empty room or time keeps the text from the row's previous
            // binding.
            if (!TextUtils.isEmpty(room_name))
                viewHolderTwo.mName.setText(room_name);
            String time = yaoShi.getTime();
            if (!TextUtils.isEmpty(time))
                viewHolderTwo.mTime.setText(time);
            String zhuangtai = yaoShi.getZhuangtai();
            if (!TextUtils.isEmpty(zhuangtai)) {
                // Only "N" shows the badge with its pending-review text. Any other non-empty value
                // hides the badge, and an empty value leaves the visibility the recycled row
                // already had.
                if (zhuangtai.equals("N")) {
                    viewHolderTwo.mShenHe.setVisibility(View.VISIBLE);
                    viewHolderTwo.mShenHe.setText("审核中");
                } else {
                    viewHolderTwo.mShenHe.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the four row views for one inflated shenqingjilu layout.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder {
        private final TextView mTime;
        private final TextView mName;
        private final TextView mShenHe;
        private final ImageView mImg;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            mTime = itemView.findViewById(R.id.tv_time);
            mName = itemView.findViewById(R.id.tv_xiaqu);
            mShenHe = itemView.findViewById(R.id.Shenhezhhuangtai);
            mImg = itemView.findViewById(R.id.img);
        }
    }
}
