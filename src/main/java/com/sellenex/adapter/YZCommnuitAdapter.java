/*
 * Backs a ListView of YZCommnuitBean communities from one of two lists: list when isS is false and
 * slist when it is true. getCount, getItem and getView all read the same flag, so switching it
 * changes the row count and row contents together. notifyDataSetChanged(boolean) is the call that
 * both switches the list and redraws.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.my.personalinformation.YZCommnuitBean;

import java.util.List;

public class YZCommnuitAdapter extends BaseAdapter {

    private Context mContext;
    private List<YZCommnuitBean> list = null;
    private List<YZCommnuitBean> slist = null;
    private boolean isS=false;
    /**
     * Changes which list is read without redrawing, so the ListView only picks up the switch after
     * a later notify.
     */
    public void setS(boolean s) {
        isS = s;
    }

    public YZCommnuitAdapter(Context mContext, List<YZCommnuitBean> list,List<YZCommnuitBean> slist) {
        this.mContext = mContext;
        this.list = list;
        this.slist = slist;
    }



    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param isS
     */
    public void notifyDataSetChanged(boolean isS) {
        // The flag is set before super.notifyDataSetChanged() so that the refresh which follows
        // already counts and binds from the newly chosen list.
        this.isS=isS;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return isS?slist.size():list.size();
    }

    @Override
    public Object getItem(int position) {
        return isS?slist.get(position): list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        final YZCommnuitBean mContent = isS?slist.get(position): list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.my_personal_information_home_item, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.city);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.tvLetter.setVisibility(View.GONE);//隐藏字母索引
            if(mContent!=null){
                viewHolder.tvTitle.setText(mContent.getCommunity_name());
            }else{
                // Rows are recycled, so a null entry clears the title instead of keeping the text
                // of an earlier community.
                viewHolder.tvTitle.setText("");
            }


        return view;

    }

    /**
     * Returns the upper-cased first character after trimming if it is A to Z, and "#" otherwise;
     * for example " beijing" gives "B" and "3rd" gives "#".
     */
    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    final static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;

    }


}
