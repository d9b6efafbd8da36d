/*
 * Binds a list of ShopCart entries to rows that show a thumbnail, name, spec text, a price with a
 * "¥" prefix and the quantity as "xN". None of the rows has a control that changes the data. The
 * constructor keeps the caller's list by reference, so getCount and getView always read its
 * current contents, and the caller must call notifyDataSetChanged after changing it. Rows are
 * recycled, and each row's ViewHolder is stored in the view's tag so its subviews are looked up
 * only once.
 */
package com.sellenex.discovery.shopping.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bean.bean.ShopCart;
import com.sellenex.meilin.R;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class QueRenCartAdapter1 extends BaseAdapter{
	/**
	 * getCount calls size() on this field directly, so the list given to the constructor must not
	 * be null.
	 */
	private List<ShopCart> mShopCarts = null;
	private Activity context;
	private Handler handler;
	private ImageOptions mOptions;
	public QueRenCartAdapter1(Activity mainActivity, Handler handler, List<ShopCart> shopCard) {
		super();
		this.context = mainActivity;
		this.handler = handler;
		// The same drawable serves as the loading and the failure image; RGB_565 stores no alpha
		// and uses two bytes per pixel.
		this.mOptions = new ImageOptions.Builder()
		.setLoadingDrawableId(R.drawable.dl1x_101)
		.setFailureDrawableId(R.drawable.dl1x_101)
		.setConfig(Bitmap.Config.RGB_565)
		.setUseMemCache(true)
		.setIgnoreGif(false)
		.build();
		this.mShopCarts = shopCard;
	}
	
	@Override
	public int getCount() {
		return mShopCarts.size();
	}

	@Override
	public Object getItem(int position) {
		return mShopCarts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay with an item when the list is
		// reordered.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			// Passing a null parent means the layout_ attributes on the row's root element are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.tijiao_shangpin_item, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		}
		else {
			vh = (ViewHolder)convertView.getTag();
		}
		//图标
		String goods_thumb = mShopCarts.get(position).getGoods_thumb();
		// An empty thumbnail URL skips the bind and shows the placeholder.
		if (!TextUtils.isEmpty(goods_thumb)) {
			x.image().bind(vh.mIcon, goods_thumb, mOptions);
		} else {
			vh.mIcon.setImageResource(R.drawable.dl1x_101);
		}
		
		int number = mShopCarts.get(position).getNumber();
		// For a quantity of 3 this shows "x3".
		vh.mNum.setText("x"+number+"");
		
		
		String vip_price = mShopCarts.get(position).getVip_price();
		if (!TextUtils.isEmpty(vip_price)) {
			vh.mPrice.setText("¥"+vip_price);
		} else {
			// Every field is written in both branches because a recycled row still holds the
			// previous item's text and visibility.
			vh.mPrice.setText("");
		}
		String standard = mShopCarts.get(position).getStandard();
		if (!TextUtils.isEmpty(standard)) {
			vh.mGuiGe.setVisibility(View.VISIBLE);
			vh.mGuiGe.setText(standard);
			
		}else {
			vh.mGuiGe.setVisibility(View.GONE);
		}
		//名称
		String goods_name = mShopCarts.get(position).getGoods_name();
		if (!TextUtils.isEmpty(goods_name)) {
			vh.mName.setText(goods_name);
		} else {
			vh.mName.setText("");
		}
		return convertView;
	}
	
	/**
	 * Holds the row's subviews, looked up once when the row is inflated.
	 */
	class ViewHolder {
		private final ImageView mIcon;
		private final TextView mName;
		private final TextView mGuiGe;
		private final TextView mPrice;
		private final TextView mNum;

		public ViewHolder(View convertView) {
			mIcon = (ImageView)convertView.findViewById(R.id.shang_icon);
			mName = (TextView) convertView.findViewById(R.id.shang_name);
			mGuiGe = (TextView) convertView.findViewById(R.id.shang_guige);
			mPrice = (TextView) convertView.findViewById(R.id.price);
			mNum  = (TextView) convertView.findViewById(R.id.tv_num);
		}
	}
}
