/*
 * Lists items to be reviewed. Each row has the goods picture loaded through xUtils, a star rating,
 * and a text box whose edits are written straight back into the matching PingBean in the shared
 * list. getView keeps the row index in the ViewHolder, so the single TextWatcher per inflated view
 * can find the right bean. The rating listener is replaced on each bind instead. A rating set by
 * the user is never stored below 1.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.sellenex.bean.PingBean;
import com.sellenex.meilin.R;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 名称：评价数据适配器
 */
public class PingAdapter extends BaseAdapter{
        private List<PingBean> mPingBeens;
        private Context mContext;
        private Boolean mBoolean = true;
        /**
         * Built once and reused for every image bind: the image is centre-cropped, rounded by 10
         * dp, and shows the same drawable while loading and on failure.
         */
        private final ImageOptions mOptions;

        public PingAdapter(List<PingBean> pingBeens, Context context) {
        mPingBeens = pingBeens;
        mContext = context;
            mOptions = new ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP) // 图片缩放方式
                    .setRadius(DensityUtil.dip2px(10)) // ImageView圆角半径
                    .setIgnoreGif(false) // 是否忽略gif图片。
                    .setFailureDrawableId(R.drawable.dl1x_101) // 加载失败后显示的图片
                    .setLoadingDrawableId(R.drawable.dl1x_101) // 加载中显示的图片
                    .build();
    }
    @Override
    public int getCount() {
        return mPingBeens.size();
    }
    @Override
    public Object getItem(int position) {
        return mPingBeens.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.ping_item, null);
                viewHolder = new ViewHolder(convertView);
                // The watcher is attached only once per inflated view. It therefore reads
                // viewHolder.pos at edit time instead of capturing position.
                viewHolder.mPing.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                    @Override
                    public void afterTextChanged(Editable s) {
                        PingBean pingBean = mPingBeens.get(viewHolder.pos);
                        pingBean.setPing(s.toString());
                        mPingBeens.set(viewHolder.pos, pingBean);
                    }
                });
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Must be updated on every bind, or typed text goes to the row this view showed
            // before; the box then shows this row's own text.
            viewHolder.pos = position;
            // setText also fires the watcher, which writes the same text back into this row's
            // bean. Because pos is already set, the write lands on the right item.
            viewHolder.mPing.setText(mPingBeens.get(position).getPing());
            viewHolder.mRatingBar.setRating(mPingBeens.get(position).getRating());
            x.image().bind(viewHolder.mIcon,mPingBeens.get(position).getGoods_images() ,mOptions);
            // This listener is replaced on each bind, so its captured position matches the row
            // shown. Only user changes are stored. A user rating of 0 is raised to 1, and the
            // float is cast to int, so 3.5 is stored as 3.
            viewHolder.mRatingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                    if (fromUser) {
                        if (rating == 0) {
                            viewHolder.mRatingBar.setRating(1);
                            rating = 1;
                        }
                        PingBean pingBean = mPingBeens.get(position);
                        pingBean.setRating((int)rating);
                        mPingBeens.set(position, pingBean);
                    }
                }
            });
            return convertView;
        }
        public class ViewHolder {
            private SimpleRatingBar mRatingBar;
            private ImageView mIcon;
            private EditText mPing;
            /**
             * Index of the row this holder currently shows. It is set in getView before any text
             * is set.
             */
            private int pos;
            public ViewHolder(View view) {
                mIcon = (ImageView) view.findViewById(R.id.img_icon);
                mRatingBar = (SimpleRatingBar) view.findViewById(R.id.star);
                mPing = (EditText) view.findViewById(R.id.et_ping);
            }
        }
}
