/*
 * Inflates the kefu layout into a full-width, focusable popup whose RecyclerView shows the given
 * adapter; the list constructor wraps a property customer-service list in
 * PopupWindowPropertyKeFuAdapter, the other takes any adapter. setItemOnClickListener wraps the
 * caller's listener so each tap first dismisses the popup and then reports the position. The
 * layout's cancel button also dismisses.
 */
package com.sellenex.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sellenex.adapter.PopupWindowPropertyKeFuAdapter;
import com.sellenex.adapter.PopupWindowPropertyShangAdapter;
import com.sellenex.bean.bean.property_fullBean;
import com.sellenex.meilin.R;

import java.util.List;

/**
 * Bottom popup listing the property's customer-service accounts, or a shop's
 * (PopupWindowPropertyShangAdapter). Tapping one closes the popup and hands its position to the
 * item listener.
 */
public class PopupWindowPropertyKeFu extends PopupWindow {
    /**
     * Kept so setItemOnClickListener can reach the adapter after construction.
     */
    private final RecyclerView.Adapter<?> mAdapter;

    public PopupWindowPropertyKeFu(Context context, List<property_fullBean.ReturnDataBean.PropertyKefuBean> list) {
        this(context, new PopupWindowPropertyKeFuAdapter(context, list));
    }

    public PopupWindowPropertyKeFu(Context context, RecyclerView.Adapter<?> adapter) {
        // The final true makes the popup focusable, so it receives key events such as Back.
        super(LayoutInflater.from(context).inflate(R.layout.views_popup_kefu, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.kefu_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = adapter;
        recyclerView.setAdapter(mAdapter);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A transparent background with outside touch enabled lets a tap outside dismiss it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }

    public void setItemOnClickListener(final Views.OnClickListener listener) {
        Views.OnClickListener closing = new Views.OnClickListener() {
            @Override
            public void onClick(int position) {
                // Dismissed first, so a listener that opens another screen does so with the popup
                // already gone.
                dismiss();
                listener.onClick(position);
            }
        };
        // The adapter must be one of these two types; any other fails the cast below with
        // ClassCastException.
        if (mAdapter instanceof PopupWindowPropertyShangAdapter) {
            ((PopupWindowPropertyShangAdapter) mAdapter).setItemOnClickListener(closing);
        } else {
            ((PopupWindowPropertyKeFuAdapter) mAdapter).setItemOnClickListener(closing);
        }
    }

    /** Shows the popup at the bottom of the window that holds parent. */
    public void showPop(View parent) {
        // Zero x and y offsets keep it flush with the bottom edge.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
