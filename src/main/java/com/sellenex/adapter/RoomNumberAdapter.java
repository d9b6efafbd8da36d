/*
 * ListView adapter that shows one room number per row, reusing a layout that has a city line and a
 * catalog heading. Every bind hides the heading and writes only the room number. The list can be
 * swapped through updateListView, which notifies the ListView to redraw.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.loginactivity.Room_numberBean;
import com.sellenex.meilin.R;

import java.util.List;

public class RoomNumberAdapter extends BaseAdapter {
    private Context mContext;
    private List<Room_numberBean> list = null;
    public RoomNumberAdapter(Context mContext, List<Room_numberBean> list) {
        this.mContext = mContext;
        this.list = list;
    }
    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list
     */
    public void updateListView(List<Room_numberBean> list) {
        // Replaces the reference rather than copying it, so later changes to the passed list also
        // show after the next redraw.
        this.list = list;
        notifyDataSetChanged();
    }
    public int getCount() {
        // The list must not be null, since size() is called on it directly.
        return this.list.size();
    }
    public Object getItem(int position) {
        return list.get(position);
    }
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            // Rows are inflated without a parent, so the item root's layout params are not
            // applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.my_personal_information_home_item, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.city);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The heading is hidden on every bind, so recycled rows never show a letter.
        viewHolder.tvLetter.setVisibility(View.GONE);

        viewHolder.tvTitle.setText(this.list.get(position).getRoom_number());

        return view;

    }

    final static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }


    /**
     * 获取英文首字母
     *
     * @param str
     * @return
     */
    private String getAlpha(String str) {
        // Takes the first character after trimming and uppercases it: " b12" gives "B" and "3A"
        // gives "#"; a blank string makes substring throw.
        String  sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }
}
