/*
 * Lists the people who joined an activity, showing each entry's avatar, nickname and community
 * name. Rows are recycled through a ViewHolder kept in the view's tag, and avatars are loaded
 * through the shared ImageLoader instance.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bean.bean.ActivityBean;
import com.sellenex.meilin.R;
import com.sellenex.util.ImageLoader;

import java.util.List;

public class JoinActivityAdapter extends BaseAdapter {

	private Context context;
	private List<ActivityBean.ReturnDataBean.EntryListBean> mData;


	public JoinActivityAdapter(List<ActivityBean.ReturnDataBean.EntryListBean> data, Context context) {
		mData = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing on size().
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
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.joinactivity_item, parent,
					false);
			// This id comes from the com.lzy.widget R class rather than the app's own R, so
			// joinactivity_item has to use that id for the icon.
			vh.icon = (ImageView) convertView.findViewById(com.lzy.widget.R.id.icon);
			vh.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			vh.tvVillageName = (TextView) convertView.findViewById(R.id.tv_villageName);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The tag is reset on every bind, so a recycled icon carries the avatar value of the row
		// it shows now.
		vh.icon.setTag(mData.get(position).getAvatar());
		ImageLoader
				.getImageLoader()
				.showImageView(vh.icon, mData.get(position).getAvatar(),
						context);
		vh.tvName.setText(mData.get(position).getNick_name());
		vh.tvVillageName.setText(mData.get(position).getCommunity_name());
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView tvName;
		TextView tvVillageName;
	}

}
