/*
 * Renders door-opening records (KMJiLu) into kaimenjilu rows. Each row shows the door name, a
 * success state with an icon, the post time and how the door was opened. The row at position 0
 * shows the zhanshi1 image and every other row shows zhanshi2, which marks the top entry apart
 * from the rest. The constructor's list is held directly and there is no click handling. A null
 * entry binds only the marker images and leaves the rest of the recycled row untouched.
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
import com.sellenex.zhineng.bean.KMJiLu;

import java.util.List;

public class KaiMenJiLuRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<KMJiLu> mList;
    private Context mContext;


    public KaiMenJiLuRecyclerViewAdapter(Context context, List<KMJiLu> lists) {
        mContext = context;
        mList = lists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.kaimenjilu, parent, false);
        return new ViewHolderTwo(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast always holds because onCreateViewHolder creates only ViewHolderTwo.
        ViewHolderTwo viewHolderTwo = (ViewHolderTwo) holder;
        // Visibility is set in both branches because a holder first bound at position 0 may be
        // recycled for a later row, and the reverse can also happen.
        if (position == 0) {
            viewHolderTwo.mZhanshi1.setVisibility(View.VISIBLE);
            viewHolderTwo.mZhanshi2.setVisibility(View.GONE);
        } else {
            viewHolderTwo.mZhanshi1.setVisibility(View.GONE);
            viewHolderTwo.mZhanshi2.setVisibility(View.VISIBLE);
        }


        KMJiLu kmJiLu = mList.get(position);
        // A null record keeps whatever text and icon the recycled row showed before.
        if (kmJiLu != null) {
            String door_eq_name = kmJiLu.getDoor_eq_name();
            // An empty name, time or open type clears the text the recycled row last showed; an
            // empty status leaves the previous one in place.
            if (!TextUtils.isEmpty(door_eq_name))
                viewHolderTwo.mTv_menName.setText(door_eq_name);
            else
                viewHolderTwo.mTv_menName.setText("");
            String is_success = kmJiLu.getIs_success();
            if (!TextUtils.isEmpty(is_success)) {
                // Only the exact string "Y" counts as success. Any other non-empty value, such as
                // "N" or "y", shows the failure text and icon.
                if (is_success.equals("Y")) {
                    viewHolderTwo.mTv_zhuangtai.setText("成功");
                    viewHolderTwo.mImageView.setImageResource(R.drawable.icon_2x53);
                } else {
                    viewHolderTwo.mTv_zhuangtai.setText("未成功");
                    viewHolderTwo.mImageView.setImageResource(R.drawable.icon_2x54);
                }
            }
            String post_time = kmJiLu.getPost_time();
            if (!TextUtils.isEmpty(post_time))
                viewHolderTwo.mTv_time.setText(post_time);
            else
                viewHolderTwo.mTv_time.setText("");
            String open_type = kmJiLu.getOpen_type();
            String link_type = kmJiLu.getLink_type();
            String type_name = "";
            String TypeName = "";
            if (!TextUtils.isEmpty(open_type)) {
                // Open types other than QR, SCAN, SHAKE and REMOTE (LLKActivity's remote open) leave TypeName empty.
                switch (open_type) {
                    case "QR":
                        TypeName = "二维码";
                        break;
                    case "SCAN":
                        TypeName = "扫一扫";
                        break;
                    case "SHAKE":
                        TypeName = "摇一摇";
                        break;
                    case "REMOTE":
                        TypeName = "远程";
                        break;
                }
            }
            // A matched type is shown after a slash; for example, open_type "SHAKE" gives "/摇一摇".
            if (!TextUtils.isEmpty(TypeName))
                viewHolderTwo.mTv_fangshi.setText("/" + TypeName);
            else
                viewHolderTwo.mTv_fangshi.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the row's views once per inflated layout so that binding avoids repeated findViewById
     * calls.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder {
        private final ImageView mImageView;
        private final TextView mTv_zhuangtai;
        private final TextView mTv_menName;
        private final TextView mTv_fangshi;
        private final TextView mTv_time;
        private final ImageView mZhanshi1;
        private final ImageView mZhanshi2;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            mZhanshi1 = itemView.findViewById(R.id.zhanshi1);
            mZhanshi2 = itemView.findViewById(R.id.zhanshi2);
            mTv_menName = itemView.findViewById(R.id.tv_menName);
            mTv_time = itemView.findViewById(R.id.tv_time);
            mTv_fangshi = itemView.findViewById(R.id.tv_fangshi);
            mTv_zhuangtai = itemView.findViewById(R.id.tv_zhuangtai);
            mImageView = itemView.findViewById(R.id.img_zhuang);

        }
    }
}
