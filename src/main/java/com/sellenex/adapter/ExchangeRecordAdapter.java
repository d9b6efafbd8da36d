/*
 * Shows one row per string from discovery_shopping_exchange_record_item. Each row has a tappable
 * dian layout that expands or collapses its xian layout and swaps the iv_iv image between next and
 * lly_33. Expansion state is keyed by list index, so it stays with the index if the list contents
 * change.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellenex.meilin.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExchangeRecordAdapter extends BaseAdapter {
	private Context context;
	private List<String> datas;
	/** The positions of the expanded rows: a tap toggles its own row, and a recycled view shows its new row's state. */
	Set<Integer> visibility_Flag = new HashSet<>();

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

		// Both views are set from the set on every bind, before the listener is attached. A
		// recycled holder therefore never shows the previous row's expansion.
		holder.xian.setVisibility(visibility_Flag.contains(position) ? View.VISIBLE : View.GONE);
		holder.iv_iv.setImageResource(visibility_Flag.contains(position) ? R.drawable.lly_33 : R.drawable.next);
		// Each bind replaces the listener, capturing this row's position and holder. A tap then
		// toggles the set entry and the views for the row currently shown.
		holder.dian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (visibility_Flag.contains(position)) {
					holder.xian.setVisibility(View.GONE);
					// Set has no index-based remove, so the int is boxed and that value is removed
					// from the set.
					visibility_Flag.remove(position);
					holder.iv_iv.setImageResource(R.drawable.next);
				} else {
					holder.xian.setVisibility(View.VISIBLE);
					visibility_Flag.add(position);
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
