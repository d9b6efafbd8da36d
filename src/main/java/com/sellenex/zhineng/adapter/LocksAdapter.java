/*
 * Binds LockBean items to lock_item rows that show the name, lock state, battery text and an
 * online dot. Two kinds of tap go to the Click listener, each with the row's position: the whole
 * row calls onClick and the open_ble view calls onClickOpen. Nothing happens when no listener is
 * set. The lock and online statuses are compared with equals, so both must be non-null when a row
 * is bound.
 */
package com.sellenex.zhineng.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.zhineng.bean.LockBean;

import java.util.List;

public class LocksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<LockBean> mCameraBeen;
    private Context mContext;

    private Click mClick;
    public void setClick(Click click)
    {
        mClick = click;
    }
    /**
     * The two callbacks let the host tell a tap on the row apart from a tap on the open control.
     */
    public interface Click
    {
        void onClick(int position);
        void onClickOpen(int position);
    }
    public LocksAdapter(Context context, List<LockBean> RepaiBeen) {
        mContext = context;
        mCameraBeen = RepaiBeen;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.lock_item, parent, false);
        return new CamerasHodler(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LockBean cameraBean = mCameraBeen.get(position);
        CamerasHodler cHodler = (CamerasHodler) holder;
        cHodler.mName.setText(cameraBean.getLock_name());
        // Status "1" shows the open label and "2" shows the closed label. Any other string, such
        // as "0", shows the unknown label.
        cHodler.mState.setText(cameraBean.getLockStatus().equals("1")?"开启":cameraBean.getLockStatus().equals("2")?"关闭":"未知");


        cHodler.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=mClick)
                    mClick.onClick(position);

            }
        });
        // The battery value goes straight to setText, with no unit or formatting added here.
        cHodler.mDian.setText(cameraBean.getBatteryPercentage());
        // Only "1" counts as online and gets the green background; every other value gets the red
        // one.
        if (cameraBean.getOnlineStatus().equals("1"))
        {
            cHodler.mHong.setBackground(mContext.getResources().getDrawable(R.drawable.green));
        }else
        {
            cHodler.mHong.setBackground(mContext.getResources().getDrawable(R.drawable.red));
        }
        // Like the row listener, this one is rebound on each bind so that the reported position
        // matches the item currently shown.
        cHodler.mOpne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=mClick)
                    mClick.onClickOpen(position);

            }
        });

    }

    @Override
    public int getItemCount() {
        return mCameraBeen.size();
    }

    /**
     * Holds the views of one lock_item row. mOpne is the open_ble control that triggers
     * onClickOpen.
     */
    private class CamerasHodler extends RecyclerView.ViewHolder {
        private final TextView mState;
        private final TextView mName;
        private final TextView mDian;
        private final View mHong;
        private final View mRoot;
        private final View mOpne;

        public CamerasHodler(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.name);
            mState = itemView.findViewById(R.id.state);
            mRoot = itemView.findViewById(R.id.root);
            mDian = itemView.findViewById(R.id.dian);
            mHong = itemView.findViewById(R.id.hong);
            mOpne = itemView.findViewById(R.id.open_ble);
        }
    }
}
