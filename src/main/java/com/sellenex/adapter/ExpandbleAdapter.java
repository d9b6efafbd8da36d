/*
 * Shows service categories as an expandable list: each HsserviceSortListBean is a group, and its
 * getNext_sort() entries are the children. Group rows are styled by whether they are expanded, and
 * child rows only show a name. Data comes from the list passed to the constructor and is read on
 * every call.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bean.JiaZhengBean;
import com.sellenex.meilin.R;

import java.util.List;

public class ExpandbleAdapter extends BaseExpandableListAdapter {


    private Context context;

    /**
     * Every group's getNext_sort() list must be non-null, because child counts and lookups use it
     * directly.
     */
    List<JiaZhengBean.ReturnDataBean.HsserviceSortListBean> Types;


    public ExpandbleAdapter(Context context, List<JiaZhengBean.ReturnDataBean.HsserviceSortListBean> Types) {
        this.context = context;
        this.Types = Types;

    }


    @Override
    public int getGroupCount() {
        return Types.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return Types.get(groupPosition).getNext_sort().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return Types.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return Types.get(groupPosition).getNext_sort().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is group times child position. For example, every child of group 0 gets 0,
        // and group 2 child 3 and group 3 child 2 both get 6. hasStableIds returning false tells
        // the list not to rely on these ids.
        return groupPosition * childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        HolderGroup holder;
        if (convertView == null) {
            holder = new HolderGroup();
            convertView = LayoutInflater.from(context).inflate(R.layout.expandblegroup_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.img = (ImageView) convertView.findViewById(R.id.iv_point);
            convertView.setTag(holder);
        } else {
            holder = (HolderGroup) convertView.getTag();
        }
        // An expanded group shows the point image and uses the meilin colour for its name. A
        // collapsed group hides the image with GONE, so it takes no space, and uses the title
        // colour.
        if (isExpanded) {
            holder.img.setVisibility(View.VISIBLE);
            holder.name.setTextColor(context.getResources().getColor(R.color.meilin));
        } else {
            holder.img.setVisibility(View.GONE);
            holder.name.setTextColor(context.getResources().getColor(R.color.text_title));
        }
        holder.name.setText(Types.get(groupPosition).getSort_name());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        HolderChild holder;
        if (convertView == null) {
            holder = new HolderChild();
            convertView = LayoutInflater.from(context).inflate(R.layout.family_item, null);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (HolderChild) convertView.getTag();
        }
        // The child layout has an image, but it is hidden on every bind, so only the text shows.
        holder.img.setVisibility(View.GONE);
        holder.text.setText(Types.get(groupPosition).getNext_sort().get(childPosition).getSort_name());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are reported as not selectable, so the list treats child rows as not clickable.
        return false;
    }

    class HolderGroup {
        private TextView name;
        ImageView img;
    }

    class HolderChild {
        TextView text;
        ImageView img;
    }

}
