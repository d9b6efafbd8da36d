/*
 * Binds a list of CameraBean items to RecyclerView rows inflated from camera_item. Each row shows
 * a rounded thumbnail, the channel name and an online state. Row taps are passed by position to a
 * Click listener set through setClick. The adapter stores the caller's list reference rather than
 * a copy, so the caller must notify the adapter after changing that list.
 */
package com.sellenex.zhineng.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.view.LoadPicture;
import com.sellenex.zhineng.bean.CameraBean;

import java.util.List;

public class CamerasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CameraBean> mCameraBeen;
    private Context mContext;

    /**
     * Optional; while it is null, row taps are ignored.
     */
    private Click mClick;
    public void setClick(Click click)
    {
        mClick = click;
    }
    /**
     * Callback that receives the adapter position of a tapped row.
     */
    public interface Click
    {
        void onClick(int position);
    }
    public CamerasAdapter(Context context, List<CameraBean> RepaiBeen) {
        mContext = context;
        mCameraBeen = RepaiBeen;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.camera_item, parent, false);
        return new CamerasHodler(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CameraBean cameraBean = mCameraBeen.get(position);
        // The cast always holds because onCreateViewHolder creates only CamerasHodler, whatever
        // the view type.
        CamerasHodler cHodler = (CamerasHodler) holder;
        LoadPicture.GlideCacheRound(mContext,cameraBean.getPicUrl(),cHodler.mImageView);
        cHodler.mName.setText(cameraBean.getChannelName());
        // Status 0 shows the offline label; any other value, such as 1 or -1, shows the online
        // label.
        cHodler.mState.setText(0==cameraBean.getStatus()?"离线":"在线");


        // The listener is replaced on each bind, so a recycled row reports the position it was
        // most recently bound to rather than its first one.
        cHodler.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=mClick)
                    mClick.onClick(position);

            }
        });

    }

    @Override
    public int getItemCount() {
        return mCameraBeen.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not repeat findViewById.
     */
    private class CamerasHodler extends RecyclerView.ViewHolder {
        private final ImageView mImageView;
        private final TextView mState;
        private final TextView mName;
        private final View mRoot;

        public CamerasHodler(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.img);
            mName = itemView.findViewById(R.id.name);
            mState = itemView.findViewById(R.id.state);
            mRoot = itemView.findViewById(R.id.root);
        }
    }
}
