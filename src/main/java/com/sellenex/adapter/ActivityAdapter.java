/*
 * ListView adapter for activity entries. Each row shows the name, time range and address, the
 * first image or a placeholder, a free or paid label, a review marker and the favourite and
 * sign-up counts. The sign-up button text depends on whether the stored nick_name appears in the
 * entry list. Favourite, sign-up, details and long-press actions pass the row position to
 * listeners set through the setters, but only when is_check is "Y"; otherwise a toast is shown.
 * Listeners are read at click time, so they may be set after the adapter is attached.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.bean.bean.ActivityBean;
import com.sellenex.meilin.R;
import com.sellenex.util.LogG;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.util.Views;
import com.sellenex.view.LoadPicture;

import java.util.List;

public class ActivityAdapter extends BaseAdapter {
    private Context context;
    private List<ActivityBean.ReturnDataBean> mData;//数据

    private Views.OnClickListener InterestOnClickListener;//收藏点击
    private Views.OnClickListener JoinOnClickListener;//参加点击
    private Views.OnClickListener DetailsOnClickListener;//详情点击
    private Views.LongOnClickListener DeleteOnClickListener;//长按点击

    public ActivityAdapter(Context context, List<ActivityBean.ReturnDataBean> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Inflates and looks up views only for a new row; recycled rows reuse the Holder stored in
        // the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_item, null);
            holder.tvActivityName = convertView.findViewById(R.id.tv_activity_name);//活动名称
            holder.rrDetails = convertView.findViewById(R.id.rr_details);//详情
            holder.tvActivityTime = convertView.findViewById(R.id.tv_activity_time);//活动时间
            holder.tvAddress = convertView.findViewById(R.id.tv_address);//活动地点
            holder.llInterest = convertView.findViewById(R.id.ll_Interest);//收藏
            holder.ivInterest = convertView.findViewById(R.id.iv_Interest);
            holder.tvInterest = convertView.findViewById(R.id.tv_Interest);
            holder.tu = convertView.findViewById(R.id.img_tu);
            holder.tvSignUp = convertView.findViewById(R.id.tv_sign_up);//参加
            holder.tvSignUpNumber = convertView.findViewById(R.id.tv_sign_up_number);
            holder.shenhe = convertView.findViewById(R.id.shenhe);
            holder.free = convertView.findViewById(R.id.free);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Only the exact string "Y" counts as approved. Any other value shows the review marker
        // and blocks all four actions. is_check and is_free must be non-null because equals is
        // called on them.
        String as = mData.get(position).getIs_check();
        if (mData.get(position).getIs_free().equals("Y")) {
            holder.free.setText("免费");
        } else {
            holder.free.setText("收费");
        }
        if (as.equals("Y")) {
            holder.shenhe.setVisibility(View.GONE);
        } else {
            holder.shenhe.setVisibility(View.VISIBLE);
        }
        List<ActivityBean.ReturnDataBean.ImagesJsonBean> images_json = mData.get(position).getImages_json();
        // A null or empty image list shows the hdzw drawable. Setting it explicitly stops a
        // recycled row from keeping the previous item's picture.
        if (images_json != null&&images_json.size()>0) {
            LoadPicture.GlideCache(context, images_json.get(0).getFile_ico(), holder.tu);
        }else{
            holder.tu.setImageResource(R.drawable.hdzw);
        }

        holder.tvActivityName.setText(mData.get(position).getSubject());
        // For example, a start of 10:00 and an end of 12:00 gives "时间：10:00——12:00".
        holder.tvActivityTime.setText("时间：" + mData.get(position).getStart_time() + "——" + mData.get(position).getEnd_time());
        holder.tvAddress.setText("地点：" + mData.get(position).getAddress());
        // fav_list and entry_list must be non-null here, since their sizes are read directly.
        int size = mData.get(position).getFav_list().size();
        holder.tvInterest.setText(size + "");
        holder.tvSignUpNumber.setText(mData.get(position).getEntry_list().size() + "");

        // Listeners are re-created on every bind so the captured position always matches the item
        // now shown in the recycled row.
        holder.llInterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // is_check is re-read from the list when clicked, so data changed after binding is
                // respected.
                String is_checka = mData.get(position).getIs_check();
                if (is_checka.equals("Y")) {
                    if (InterestOnClickListener != null) {
                        InterestOnClickListener.onClick(position);
                    }
                } else {
                    ToastUtil.show("此活动暂未通过审核");
                }
            }
        });
        // The label is recomputed on each bind from isJoin, so it reflects the entry list current
        // at that moment.
        holder.tvSignUp.setText(isJoin(position) ? "取消报名" : "我要报名");
        holder.tvSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData.get(position).getIs_check().equals("Y")) {
                    if (JoinOnClickListener != null) {
                        JoinOnClickListener.onClick(position);
                    }
                } else {
                    ToastUtil.show("此活动暂未通过审核");
                }
            }
        });
        holder.rrDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String is_checka = mData.get(position).getIs_check();
                if (is_checka.equals("Y")) {
                    if (DetailsOnClickListener != null) {
                        DetailsOnClickListener.onClick(position);
                    }
                } else {
                    ToastUtil.show("此活动暂未通过审核");
                }
            }
        });

        // Returning false when the item is unapproved or no listener is set leaves the long press
        // unconsumed. Android then also delivers the normal click on release, which shows the
        // toast or opens the details.
        holder.rrDetails.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String is_checka = mData.get(position).getIs_check();
                if (is_checka.equals("Y")) {
                    if (DeleteOnClickListener != null) {
                        boolean b = DeleteOnClickListener.LongOnClick(position);
                        LogG.V("b==" + b);
                        return b;
                    }
                } else {
                    ToastUtil.show("此活动暂未通过审核");
                }
                return false;
            }
        });

        return convertView;
    }


    class Holder {
        TextView tvActivityName;
        RelativeLayout rrDetails;
        TextView tvActivityTime;
        TextView tvAddress;
        RelativeLayout llInterest;
        ImageView ivInterest;
        TextView tvInterest;
        TextView tvSignUp;
        TextView tvSignUpNumber;
        ImageView tu;
        TextView shenhe;
        TextView free;
    }


    /**
     * Any listener may be left null; an approved row's action then does nothing.
     */
    public void setLongOnClickListener(Views.LongOnClickListener DeleteOnClickListener) {
        this.DeleteOnClickListener = DeleteOnClickListener;
    }

    public void setInterestOnClickListener(Views.OnClickListener InterestOnClickListener) {
        this.InterestOnClickListener = InterestOnClickListener;
    }

    public void setJoinOnClickListener(Views.OnClickListener JoinOnClickListener) {
        this.JoinOnClickListener = JoinOnClickListener;
    }

    public void setDetailsOnClickListenerOnClickListener(Views.OnClickListener DetailsOnClickListener) {
        this.DetailsOnClickListener = DetailsOnClickListener;
    }

    /**
     * Compares the nick_name stored in SharedPreUtils with each entry's nick name and returns true
     * at the first match. For entries A and B with B stored, it returns true on the second pass.
     * It returns false for a null list or when nothing matches.
     */
    private boolean isJoin(int pos) {
        if (mData.get(pos).getEntry_list() != null) {
            for (int i = 0; i < mData.get(pos).getEntry_list().size(); i++) {
                String nickName = SharedPreUtils.getString("nick_name", context);
                String nick_name = mData.get(pos).getEntry_list().get(i).getNick_name();

                if (nickName.equals(nick_name)) {
                    return true;
                }
            }
        }
        return false;
    }
}
