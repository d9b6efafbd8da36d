/*
 * Shows one full-screen image page for the pager. The image at url loads while the smaller image
 * at blurUrl fills the view until the full one arrives. A tap on the image finishes the hosting
 * activity. Build each page through newInstance so both URLs travel in the fragment's arguments.
 */
package com.sellenex.ImageDetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sellenex.meilin.R;

/**
 * One page of ImagePagerActivity: the image at url, full screen, with the image at blurUrl
 * (its small form) shown until it loads. A tap closes the pager.
 */
public class ImageDetailFragment1 extends Fragment {

    /**
     * The URLs go into the arguments bundle, not fields, so they are still there when the
     * framework re-creates the fragment from its saved state.
     */
    public static ImageDetailFragment1 newInstance(String url, String blurUrl) {
        ImageDetailFragment1 fragment = new ImageDetailFragment1();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("blurUrl", blurUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.image_detail_fragment, container, false);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        // Glide runs the blurUrl request as a thumbnail beside the main one and shows its result
        // only until the url image is ready.
        Glide.with(this).load(getArguments().getString("url"))
                .thumbnail(Glide.with(this).load(getArguments().getString("blurUrl")))
                .into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole pager activity, not just this page.
                getActivity().finish();
            }
        });
        return view;
    }
}
