/*
 * Binds a list of housekeeping service goods to list rows, one row per element of the list given
 * to the constructor. getView inflates the row layout only when no recycled view is passed in,
 * caches the child views in a ViewHolder stored as the view's tag, and on every call writes the
 * image, name, price and unit of the element at that position.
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

import com.sellenex.bean.JiaZhengBean;
import com.sellenex.meilin.R;
import com.sellenex.view.LoadPicture;

import java.util.ArrayList;
import java.util.List;

public class JiaZhengItemAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this with the caller's list, so the row count and row contents
	 * follow that list.
	 */
	private List<JiaZhengBean.ReturnDataBean.HsserviceGoodsListBean> list = new ArrayList<>();
	private Context context;

	public JiaZhengItemAdapter(List<JiaZhengBean.ReturnDataBean.HsserviceGoodsListBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id follows the place in the list rather than a
		// particular service.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.jiazhengitem, parent, false);
			holder.mSdvGoods = (ImageView) convertView.findViewById(R.id.sdv_goods);
			holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.mPriceSymbol = (TextView) convertView.findViewById(R.id.price_symbol);
			holder.mRootView = (RelativeLayout) convertView.findViewById(R.id.rr_root);
			holder.mPriceNow = (TextView) convertView.findViewById(R.id.priceNow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String name = list.get(position).getService_name();
		String logo = list.get(position).getLogo();
		String service_price = list.get(position).getService_price();
		String standard = list.get(position).getStandard();
		// Hands the logo string and the cached image view to LoadPicture.GlideCache on every bind,
		// so a recycled row gets the picture of its current element.
		LoadPicture.GlideCache(context, logo, holder.mSdvGoods);
		holder.mTvName.setText(name);
		// Both branches set the text because a recycled row would otherwise keep the previous
		// row's unit. A standard of "hour" shows "/hour", and an empty or null one shows nothing.
		if (TextUtils.isEmpty(standard)) {
			holder.mPriceNow.setText("");
		} else {
			holder.mPriceNow.setText("/" + standard);
		}
		// The price is written with the currency sign in front, so a service_price of "80" shows
		// "¥80".
		holder.mPriceSymbol.setText("¥" + service_price);
		return convertView;
	}

	public class ViewHolder {
		ImageView mSdvGoods;
		TextView mTvName;
		TextView mPriceSymbol;
		RelativeLayout mRootView;
		TextView mPriceNow;
	}
}
