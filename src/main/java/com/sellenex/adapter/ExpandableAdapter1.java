/*
 * Backs an expandable list whose group and child rows each show a sort name and are styled by the
 * item's isSelect() flag. The adapter keeps the caller's list of ExpandableListBean groups, and
 * each group's getNext() list supplies its children. The list view asks for counts through
 * getGroupCount and getChildrenCount, then calls getGroupView and getChildView to bind rows.
 * Selection is not tracked here: the caller changes the isSelect flags in the shared list and then
 * has the list redrawn.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sellenex.bean.bean.ExpandableListBean;
import com.sellenex.meilin.R;

import java.util.List;

/**
 * 可以伸缩的适配器。
 */
public class ExpandableAdapter1 extends BaseExpandableListAdapter {
    private Context context;
    private Handler mHandler;
    /**
     * The caller's list is read on every call, so selection changes made to its beans show up the
     * next time the rows are redrawn.
     */
    private List<ExpandableListBean> ExpandData;
    int old = -1;

    public ExpandableAdapter1(Context context, Handler mHandler, List<ExpandableListBean> ExpandData) {
        this.context = context;
        this.mHandler = mHandler;
        this.ExpandData = ExpandData;
    }

    @Override
    public int getGroupCount() {
        // Both arms of the ternary give the list size, so an empty list simply yields 0 groups.
        return ExpandData.size() > 0 ? ExpandData.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group must have a non-null getNext() list, because its size is read directly.
        return ExpandData.get(groupPosition).getNext().size() > 0 ? ExpandData.get(groupPosition).getNext().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return ExpandData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ExpandData.get(groupPosition).getNext().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only the position inside the group, so the first child of every group has
        // id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    private class ParentViewHolder {
        TextView parent_textView;
    }

    private class ChildViewHolder {
        TextView child_textView;
    }

    int parentPosition = -1;

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ParentViewHolder parentViewHolder;
        // Inflation happens only for new rows; a recycled row brings back its holder through the
        // view tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.expandablelist_item_parent, null);
            parentViewHolder = new ParentViewHolder();
            parentViewHolder.parent_textView = (TextView) convertView.findViewById(R.id.parent_textView);
            convertView.setTag(parentViewHolder);
        } else {
            parentViewHolder = (ParentViewHolder) convertView.getTag();
        }
        // Both branches set a background, so a recycled row never keeps the look of the group it
        // showed before.
        if (ExpandData.get(groupPosition).isSelect()) {
            parentViewHolder.parent_textView.setBackgroundResource(R.drawable.bgrig2);
        } else {
            parentViewHolder.parent_textView.setBackgroundColor(Color.parseColor("#F6F6F6"));
        }
        parentViewHolder.parent_textView.setText(ExpandData.get(groupPosition).getSort_name());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.expandablelist_item_child, null);
            childViewHolder.child_textView = (TextView) convertView.findViewById(R.id.child_textView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        childViewHolder.child_textView.setText(ExpandData.get(groupPosition).getNext().get(childPosition).getSort_name());
        // A selected child gets a white background and orange text, and any other child gets light
        // grey with black text. Both colours are set in each branch because a recycled row could
        // otherwise keep its old styling.
        if (ExpandData.get(groupPosition).getNext().get(childPosition).isSelect()) {
            childViewHolder.child_textView.setBackgroundColor(Color.parseColor("#ffffff"));
            childViewHolder.child_textView.setTextColor(Color.parseColor("#e97d13"));
        } else {
            childViewHolder.child_textView.setBackgroundColor(Color.parseColor("#f9f9f9"));
            childViewHolder.child_textView.setTextColor(Color.parseColor("#000000"));
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Reporting every child as selectable lets the list deliver child clicks, which is where
        // the caller can flip the isSelect flags.
        return true;
    }

}
