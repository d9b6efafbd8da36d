/*
 * Shows an expandable list in which each group record holds a contacts_list of child records, and
 * keeps at most one group open by collapsing the previous one whenever another expands. Group and
 * child rows are styled from each record's selection flag, and every bind sets both branches so
 * recycled rows lose their old style. refresh posts an empty message to a Handler created in the
 * constructor, whose handleMessage calls notifyDataSetChanged on that Handler's Looper thread.
 * getList only swaps the backing list, so the view redraws only after refresh or
 * notifyDataSetChanged.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sellenex.bean.bean.TongxunluBean;
import com.sellenex.meilin.R;

import java.util.List;

public class TongXunLuExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<TongxunluBean.ReturnDataBean> ExpandData;
    /**
     * Starts at 0, so the first expansion of any other group calls collapseGroup(0) even if group
     * 0 was never opened.
     */
    private int lastExpandedGroupPosition=0;
    int old = -1;
    int parentPosition = -1;
    private ExpandableListView mListView;
    private Handler mHandler;
    private Handler handler;

    public TongXunLuExpandableAdapter(Context context, List<TongxunluBean.ReturnDataBean> ExpandData, ExpandableListView listView) {
        this.context = context;
        this.ExpandData = ExpandData;
        this.mListView = listView;
        // The no-argument Handler binds to the constructing thread's Looper, so the adapter must
        // be built on a thread that has one, and notifyDataSetChanged then always runs there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                notifyDataSetChanged();
                super.handleMessage(msg);
            }
        };
    }
    public void refresh(){
        // Callable from any thread; the redraw happens when the message is handled, not during
        // this call.
        handler.sendMessage(new Message());
    }
    @Override
    public int getGroupCount() {
        // The list must be non-null; the size check never changes the result, because a size is
        // never negative.
        return ExpandData.size() > 0 ? ExpandData.size() : 0;
    }
    public void getList(List<TongxunluBean.ReturnDataBean> expandData) {

              this.ExpandData = expandData;

    }
    @Override
    public int getChildrenCount(int groupPosition) {
        // An empty list returns 0 without indexing; otherwise the group's contacts_list must be
        // non-null.
        return ExpandData.size() > 0 ? ExpandData.get(groupPosition).getContacts_list().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return ExpandData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ExpandData.get(groupPosition).getContacts_list().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        //每当一个组展开的时候，将上一次展开的组关闭
        if (groupPosition!=lastExpandedGroupPosition)
        {
            // Example: group 2 is open and the user expands group 5, so group 2 is collapsed and 5
            // is recorded. Expanding the recorded group again collapses nothing.
            mListView.collapseGroup(lastExpandedGroupPosition);

        }
        lastExpandedGroupPosition=groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentViewHolder parentViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.expandablelist_item_parent, null);
            parentViewHolder = new ParentViewHolder();
            parentViewHolder.parent_textView = (TextView) convertView.findViewById(R.id.parent_textView);
            convertView.setTag(parentViewHolder);
        } else {
            parentViewHolder = (ParentViewHolder) convertView.getTag();
        }
        // Both branches set the background, so a recycled header never keeps a previous group's
        // selected style.
        if ( ExpandData.get(groupPosition).getSelect()){
            parentViewHolder.parent_textView.setBackgroundResource(R.drawable.bgrig2);
        }else {
            parentViewHolder.parent_textView.setBackgroundColor(Color.parseColor("#F6F6F6"));
        }
        parentViewHolder.parent_textView.setText(ExpandData.get(groupPosition).getSort_name());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.expandablelist_item_child, null);
            childViewHolder.child_textView = (TextView) convertView.findViewById(R.id.child_textView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        childViewHolder.child_textView.setText(ExpandData.get(groupPosition).getContacts_list().get(childPosition).getSort_name());
        // A selected child gets a white background with a highlight text color; any other gets a
        // light grey background with black text.
        if (ExpandData.get(groupPosition).getContacts_list().get(childPosition).getSlecet()==true){
            childViewHolder.child_textView.setBackgroundColor(Color.parseColor("#ffffff"));
            childViewHolder.child_textView.setTextColor(Color.parseColor("#e97d13"));
        }else{
            childViewHolder.child_textView.setBackgroundColor(Color.parseColor("#f9f9f9"));
            childViewHolder.child_textView.setTextColor(Color.parseColor("#000000"));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class ParentViewHolder {
        TextView parent_textView;
    }

    private class ChildViewHolder {
        TextView child_textView;
    }
}
