package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellenex.meilin.R;

import java.util.List;

/**
 * Expandable rows. datas supplies only the row count, and every row shows the same layout.
 */
public class ExchangeRecordAdapter extends BaseAdapter {
	private Context context;
	private List<String> datas;
	/**
	 * One flag is shared by all rows. A tap toggles based on the state left by the last tapped
	 * row, not by the tapped row itself.
	 */
	boolean visibility_Flag = false;

	public ExchangeRecordAdapter(List<String> datas,Context context) {
		this.datas=datas;
		this.context=context;
	}
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();


			convertView = LayoutInflater.from(context).inflate(R.layout.discovery_shopping_exchange_record_item, null);
			holder.dian = (LinearLayout) convertView.findViewById(R.id.dian);
			holder.xian = (LinearLayout) convertView.findViewById(R.id.xian);
			holder.iv_iv = (ImageView) convertView.findViewById(R.id.iv_iv);
			convertView.setTag(holder);

		} else {

			holder = (Holder) convertView.getTag();

		}

		// The listener is set again on every getView call, so a recycled holder always acts on its
		// current row's views.
		holder.dian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (visibility_Flag) {
					holder.xian.setVisibility(View.GONE);
					visibility_Flag = false;
					holder.iv_iv.setImageResource(R.drawable.next);
				} else {
					// Expanded shows xian with the lly_33 icon. Collapsed hides xian with the next
					// icon.
					holder.xian.setVisibility(View.VISIBLE);
					visibility_Flag = true;
					holder.iv_iv.setImageResource(R.drawable.lly_33);
				}

			}
		});
		return convertView;
	}

	class Holder {
		LinearLayout dian, xian;

		ImageView iv_iv;

	}

}
