/*
 * Feeds a BaseAdapter-driven list with YaoShi door devices. Each row shows the door name, the
 * online, Bluetooth and QR states as text and icons, the last open time and whether the entry has
 * expired. getView reuses convertView through a ViewHodler stored in the view's tag. Tapping the
 * door image opens CameraCallActivity for an online device and otherwise shows an offline toast.
 * Tapping the remote control passes the position and item to the Click listener set through
 * setClick. The list is held directly, so getCount and getItem reflect later changes the caller
 * makes to it.
 */
package com.sellenex.zhineng.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.util.ToastUtil;
import com.sellenex.zhineng.activity.CameraCallActivity;
import com.sellenex.zhineng.bean.YaoShi;

import java.util.List;

public class YaoShiListAdapter extends BaseAdapter {

    private List<YaoShi> mYinHangKas;
    private Context mContext;
    /**
     * Optional; while it is null, taps on the remote control do nothing.
     */
    private Click mClick;
    public void setClick(Click click)
    {
        mClick = click;
    }
    public interface Click
    {
        void onClick(int position , YaoShi yaoShi);
    }

    public YaoShiListAdapter(Context context, List<YaoShi> yinHangKas) {
        mContext = context;
        mYinHangKas = yinHangKas;
    }

    @Override
    public int getCount() {
        return mYinHangKas.size();
    }

    @Override
    public Object getItem(int i) {
        return mYinHangKas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The ids are the positions themselves, so they shift whenever items are inserted or
        // removed.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHodler hodler = null;
        // A null view means a fresh row, so the layout is inflated and a holder attached as its
        // tag. Otherwise the tag stored on an earlier call is reused.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.yaoshi_item, viewGroup, false);
            hodler = new ViewHodler(view);
            view.setTag(hodler);
        } else {
            hodler = (ViewHodler) view.getTag();
        }
        final YaoShi yaoShi = mYinHangKas.get(i);
        String is_used = yaoShi.getIs_used();
        final String is_oneline = yaoShi.getIs_oneline();
        // Both an empty online flag and a value other than "Y" show camera1; only "Y" shows the
        // camera icon.
        if (!TextUtils.isEmpty(is_oneline))
        {
            if (is_oneline.equals("Y"))
            {
                hodler.mImg_men.setImageResource(R.drawable.camera);
            }else{
                hodler.mImg_men.setImageResource(R.drawable.camera1);
            }
        }else {
            hodler.mImg_men.setImageResource(R.drawable.camera1);
        }

        // mCamera is looked up with the same id as mImg_men, so this listener sits on the door
        // image itself.
        hodler.mCamera.setOnClickListener(new  View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(is_oneline)&&is_oneline.equals("Y"))
                {
                    // Passes an empty string as the first argument, followed by the door name and
                    // the chat account.
                    CameraCallActivity.intentToCameraCallActivity(mContext,"",yaoShi.getDoor_eq_name(),yaoShi.getChat_account());
                }else{
                    ToastUtil.show("设备已离线");
                }
            }
        });
        String door_eq_name = yaoShi.getDoor_eq_name();
        // An empty name keeps the recycled row's previous name; the same holds for the last open
        // time below.
        if (!TextUtils.isEmpty(door_eq_name))
            hodler.mTv_name.setText(door_eq_name);
        String is_WIFI = yaoShi.getIs_WIFI();
        // The online text and wifi icon are driven by is_oneline, not is_WIFI. An empty flag
        // leaves the row's previous text and icon.
        if (!TextUtils.isEmpty(is_oneline))
        {
            if (is_oneline.equals("Y"))
            {
                hodler.mTv_wifi.setText("在线");
                hodler.mImg_wifi.setImageResource(R.drawable.icon_2x46);
            }else
            {
                hodler.mTv_wifi.setText("离线");
                hodler.mImg_wifi.setImageResource(R.drawable.icon_2x49);
            }
        }
        String is_bluetooth = yaoShi.getIs_Bluetooth();
        // The Bluetooth and QR icons follow one rule: "Y" picks the first icon, any other
        // non-empty value picks the second, and an empty value keeps whatever the row showed.
        if (!TextUtils.isEmpty(is_bluetooth))
        {
            if (is_bluetooth.equals("Y"))
            {
                hodler.mImg_bluetooth.setImageResource(R.drawable.icon_2x47);
            }else
            {
                hodler.mImg_bluetooth.setImageResource(R.drawable.icon_2x50);
            }
        }
        String is_QRC = yaoShi.getIs_QRC();
        if (!TextUtils.isEmpty(is_QRC))
        {
            if (is_QRC.equals("Y"))
            {
                hodler.mImg_erweima.setImageResource(R.drawable.icon_2x48);
            }else
            {
                hodler.mImg_erweima.setImageResource(R.drawable.icon_2x51);
            }
        }
        String last_open_time = yaoShi.getLast_open_time();
        if (!TextUtils.isEmpty(last_open_time))
            hodler.mTv_time.setText("上次开门时间:"+last_open_time);
        // parseInt stays 0 when expires_time is null, not numeric, or above Integer.MAX_VALUE,
        // because Integer.parseInt throws in those cases and the exception is swallowed.
        int parseInt = 0;
        String state_time = yaoShi.getExpires_time();
        try {
            parseInt = Integer.parseInt(state_time);
        }catch (Exception e)
        {

        }

        long l = System.currentTimeMillis();
        // expires_time is compared as seconds against the current time in seconds. For
        // expires_time "500", any current time past 500 s gives the red expired label, and a time
        // exactly equal to it still counts as normal. A failed parse leaves 0, which is always in
        // the past, so that entry is also expired.
        if ((l/1000)>parseInt||TextUtils.isEmpty(state_time))
        {
            hodler.mState.setText("过期");
            hodler.mState.setTextColor(Color.RED);
        }else
        {
            hodler.mState.setText("正常");
            hodler.mState.setTextColor(Color.GREEN);
        }
        // The listener captures this call's i and yaoShi, so each bind replaces it with the
        // current row's values.
        hodler.mYuanCheng.setOnClickListener(new  View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (null!=mClick)
                    mClick.onClick(i,yaoShi);
            }
        });

        return view;
    }

    /**
     * Plain holder kept in the row's tag. It is not a RecyclerView holder, because this adapter
     * serves a BaseAdapter-driven list.
     */
    private class ViewHodler {
        private final ImageView mImg_men;
        private final TextView mTv_name;
        private final TextView mTv_time;
        private final ImageView mImg_wifi;
        private final TextView mTv_wifi;
        private final ImageView mImg_bluetooth;
        private final TextView mState;
        private final View mCamera;
        private final View mYuanCheng;
        private final ImageView mImg_erweima;

        public ViewHodler(View view) {
            mImg_men = view.findViewById(R.id.img_men);
            mTv_name = view.findViewById(R.id.tv_name);
            mTv_time = view.findViewById(R.id.tv_time);
            mImg_wifi = view.findViewById(R.id.img_wifi);
            mTv_wifi = view.findViewById(R.id.tv_wifi);
            mImg_bluetooth =view.findViewById(R.id.img_bluetooth);
            mImg_erweima = view.findViewById(R.id.img_erweima);
            mState = view.findViewById(R.id.tv_state);
            mCamera = view.findViewById(R.id.img_men);
            mYuanCheng = view.findViewById(R.id.img_yuancheng);
        }
    }
}
