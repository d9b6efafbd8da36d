/*
 * Binds coupon records to list rows, each showing a semicircle progress of issued count against
 * total count with a percentage caption, the coupon icon, amount, minimum-spend text, name and one
 * of three status panels. getView reuses inflated rows through a ViewHolder kept in the view tag,
 * parses the two count strings, and picks the status panel from the is_get flag and from whether
 * the issued count has reached the total. The number formatter is created only by the two-argument
 * constructor.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.bean.bean.CouponBean;
import com.sellenex.meilin.R;
import com.sellenex.my.view.SemicircleProgressView;
import com.sellenex.util.ArithUtil;
import com.sellenex.view.LoadPicture;

import java.text.DecimalFormat;
import java.util.List;

public class SideDiscountAdapter extends BaseAdapter {
    private Context context;
    private List<CouponBean.ReturnDataBean> mData;
    private DecimalFormat mFormat;

    public SideDiscountAdapter(Context context, List<CouponBean.ReturnDataBean> mData) {
        this.context = context;
        this.mData = mData;
        // The pattern always prints two decimals and at least one integer digit, so 37.5 becomes
        // "37.50" and 0 becomes "0.00".
        mFormat = new DecimalFormat("####0.00");
    }

    public SideDiscountAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the one-argument constructor gives an empty list.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sidediscount_item1, null);
            // The holder looks up the child views once per inflated row; recycled rows take it
            // back from the tag instead of searching the tree again.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SemicircleProgressView semicircleProgressView = holder.mProGress;
        CouponBean.ReturnDataBean returnDataBean = mData.get(position);
        String nums = returnDataBean.getNums();
        String issued_nums = returnDataBean.getIssued_nums();
        int total = 0;
        int store = 0;
        // An empty or null count becomes 0 both as an int and as the string parsed to double
        // below, so parseDouble never sees an empty string; non-numeric text makes parseInt throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(nums)) {
            total = Integer.parseInt(nums);
        } else {
            nums = "0";
        }
        if (!TextUtils.isEmpty(issued_nums)) {
            store = Integer.parseInt(issued_nums);
        } else {
            issued_nums = "0";
        }
        double par1 = Double.parseDouble(nums);
        double par2 = Double.parseDouble(issued_nums);
        double percent = 0;
        // A zero total leaves percent at 0 instead of dividing by zero. Example: nums "200" and
        // issued_nums "50" give div 0.25, mul 25.0 and a caption of "25.00%".
        if (par1 != 0) {
            percent = ArithUtil.div(par2, par1);
        }
        double mul = ArithUtil.mul(percent, 100);
        semicircleProgressView.setSubTile(mFormat.format(mul) + "%");
        // The arc receives the raw int counts, while the caption above carries the formatted
        // percentage.
        semicircleProgressView.setSesameValues(store, total);
        String min_ico = returnDataBean.getMin_ico();
        LoadPicture.GlideCache(context, min_ico, holder.mIcon);
        holder.mPrice.setText(returnDataBean.getCoupon_amount());
        holder.mManJinE.setText("满" + returnDataBean.getMin_user_limit() + "可用");
        holder.mName.setText(returnDataBean.getCoupon_name());
        String is_get = returnDataBean.getIs_get();
        // Each branch sets all three panels, so exactly one is visible, which matters because a
        // recycled row keeps the visibility of its earlier item. "Y" shows mYiling; otherwise
        // mLingWan appears once issued is at or above total, else mWeiLing. A null is_get throws
        // here.
        if (is_get.equals("Y")) {
            holder.mYiling.setVisibility(View.VISIBLE);
            holder.mWeiLing.setVisibility(View.GONE);
            holder.mLingWan.setVisibility(View.GONE);
        } else {
            if (par2>= par1) {
                holder.mYiling.setVisibility(View.GONE);
                holder.mWeiLing.setVisibility(View.GONE);
                holder.mLingWan.setVisibility(View.VISIBLE);
            }else{

                holder.mYiling.setVisibility(View.GONE);
                holder.mWeiLing.setVisibility(View.VISIBLE);
                holder.mLingWan.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    class ViewHolder {
        private SemicircleProgressView mProGress;
        private ImageView mIcon;
        private TextView mPrice;
        private TextView mManJinE;
        private TextView mName;
        private RelativeLayout mYiling;
        private RelativeLayout mWeiLing;
        private RelativeLayout mLingWan;

        public ViewHolder(View convertView) {
            mProGress = (SemicircleProgressView) convertView.findViewById(R.id.progress);
            // This id comes from the com.lzy.widget library's R class, not the app's own R.
            mIcon = (ImageView) convertView.findViewById(com.lzy.widget.R.id.icon);
            mPrice = (TextView) convertView.findViewById(R.id.price);
            mManJinE = (TextView) convertView.findViewById(R.id.manjine);
            mName = (TextView) convertView.findViewById(R.id.name);
            mYiling = (RelativeLayout) convertView.findViewById(R.id.yijinglingqu);
            mWeiLing = (RelativeLayout) convertView.findViewById(R.id.lijilingqu);
            mLingWan = (RelativeLayout) convertView.findViewById(R.id.yilingwan);
        }
    }
}
