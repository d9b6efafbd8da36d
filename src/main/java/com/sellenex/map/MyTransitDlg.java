/*
 * Dialog that lists PoiInfo entries through a RouteLineAdapter and reports the tapped row, with
 * the current type, to an OnItemInDlgClickListener before dismissing itself. The three-argument
 * constructor builds the adapter over the caller's list. setType later swaps that list's contents
 * in place and refreshes the adapter.
 */
package com.sellenex.map;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.sellenex.meilin.R;

import java.util.List;

public class MyTransitDlg extends Dialog {

    private ListView transitRouteList;
    private RouteLineAdapter mTransitAdapter;
    private List<PoiInfo> mtransitRouteLines;
    private int mInt;

    public MyTransitDlg(Context context, int theme) {
        super(context, theme);
    }
    public MyTransitDlg(Context context, List<PoiInfo> transitRouteLines, int type) {
        // Theme 0 selects the default dialog theme. The no-title feature is requested here because
        // it must come before setContentView, which runs later in onCreate.
        this(context, 0);
        mtransitRouteLines = transitRouteLines;
        mTransitAdapter = new RouteLineAdapter(context, mtransitRouteLines, type);
        mInt = type;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    public void setType(int type, List<PoiInfo> transitRouteLines) {
        // Does nothing unless the three-argument constructor built the adapter. The list is
        // refilled in place because the adapter holds that same object, so passing that same list
        // back in here clears it and leaves it empty.
        if (mTransitAdapter != null) {
            mTransitAdapter.setType(type);
            mtransitRouteLines.clear();
            mtransitRouteLines.addAll(transitRouteLines);
            mInt = type;
            mTransitAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transit_dialog);
        transitRouteList = (ListView) findViewById(R.id.transitList);
        transitRouteList.setAdapter(mTransitAdapter);
        transitRouteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener must be set before any row is tapped; mInt holds the type from the
                // latest setType call.
                onItemInDlgClickListener.onItemClick(position, mInt);
                dismiss();
            }
        });
    }

    OnItemInDlgClickListener onItemInDlgClickListener;

    public void setOnItemInDlgClickLinster(OnItemInDlgClickListener onItemInDlgClickListener){
        this.onItemInDlgClickListener = onItemInDlgClickListener;
    }

    public interface OnItemInDlgClickListener{
        public void onItemClick(int position,int type);
    }
}
