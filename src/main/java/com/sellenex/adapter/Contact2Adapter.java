/*
 * Shows phone contacts in a ListView, with a letter header on the first row of each run of equal
 * initials. The constructor sorts the caller's list in place with PinyinComparator, so getView and
 * getPositionForSection both work on that sorted order. getView takes each row's initial from
 * Futil.converterToFirstSpell and compares it with the previous row's initial.
 * getPositionForSection scans for the first contact whose upper-cased initial equals the section
 * index read as a character code.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sellenex.bean.DBbean.Contact;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.testcontact.PinyinComparator;

import java.util.Collections;
import java.util.List;

public class Contact2Adapter extends BaseAdapter  implements SectionIndexer {
	private List<Contact> datas = null;
	private Context context;
	public Contact2Adapter(Context context, List<Contact> datas) {
		super();
		this.context = context;
		this.datas = datas;
		// Sorts the list that was passed in, not a copy, so the caller also sees the new order.
		Collections.sort(datas,new PinyinComparator());
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		final Contact mContent = datas.get(position);
		String name = mContent.getDisplayName();
		
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.contact_item, null);
			viewHolder.tvCatalog = (TextView) convertView
					.findViewById(R.id.contactitem_catalog);
			viewHolder.ivAvatar = (ImageView) convertView
					.findViewById(R.id.contactitem_avatar_iv);
			viewHolder.tvNick = (TextView) convertView.findViewById(R.id.nick);
			viewHolder.tvPhone = (TextView) convertView
					.findViewById(R.id.phone);
			viewHolder.contactitem_layout = (LinearLayout) convertView
					.findViewById(R.id.contactitem_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// substring(0, 1) throws if the converted name is empty.
		String catalog = Futil.converterToFirstSpell(name).substring(0, 1);
		
		if (position == 0) {
			// 在第一个位置，直接显示catalog
			viewHolder.tvCatalog.setVisibility(View.VISIBLE);
			viewHolder.tvCatalog.setText(catalog);
		}else{
			// 与前一项的首字母比较
			String teContent = datas.get(position - 1).getDisplayName();
			// For example, names converting to "li", "liu" and "wang" show header "l" on row 0, no
			// header on row 1 and "w" on row 2. This comparison is case-sensitive, unlike
			// getPositionForSection.
			String lastCatalog = Futil.converterToFirstSpell(teContent).substring(0, 1);
			if (catalog.equals(lastCatalog)) {
				// 首字母相同，不显示catalog
				viewHolder.tvCatalog.setVisibility(View.GONE);
			}else{
				// 首字母不同，显示catalog
				viewHolder.tvCatalog.setVisibility(View.VISIBLE);
				viewHolder.tvCatalog.setText(catalog);
			}
		}
		
		// The photo is passed to setImageBitmap, so it is a Bitmap, whose string form is never
		// empty. Any non-null photo is therefore set, and a null photo throws at toString.
		if (!TextUtils.isEmpty(datas.get(position).getPhoto().toString())){
			viewHolder.ivAvatar.setImageBitmap(datas.get(position).getPhoto());
		}
		viewHolder.tvPhone.setText(datas.get(position).getNumber());
		viewHolder.tvNick.setText(name);
		
		return convertView;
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
	public int getPositionForSection(int sectionIndex) {
		for (int i = 0; i < datas.size(); i++) {
			String l = Futil.converterToFirstSpell(datas.get(i).getDisplayName()).substring(0, 1);
			char firstChar = l.toUpperCase().charAt(0);
			// The char is compared with the int by code, so sectionIndex 65 finds the first
			// contact whose initial upper-cases to 'A'. Returns -1 when no contact matches, and
			// every call scans the list linearly.
			if (firstChar == sectionIndex) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Every position maps to section 0, and getSections returns null. Only the
		// section-to-position lookup does real work.
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	private class ViewHolder {
		private TextView tvCatalog;// 目录
		private ImageView ivAvatar;// 头像
		private TextView tvPhone;
		private TextView tvNick;// 昵称
		private LinearLayout contactitem_layout;
	}

}
