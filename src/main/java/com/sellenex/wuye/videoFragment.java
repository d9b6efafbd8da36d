package com.sellenex.wuye;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellenex.meilin.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The video page of RepairsActivity (page 2): one video and its cover image path, kept in the
 * static fields RepairsActivity reads. There is no camera here: the video is the file named by
 * the system property meilin.video; its first frame, where one can be read, is the cover.
 */
public class videoFragment extends Fragment {
    public static File videoFile;
    public static String video_path = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        final TextView tv_video = (TextView) view.findViewById(R.id.tv_video);
        view.findViewById(R.id.btn_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoFile = new File(System.getProperty("meilin.video", ""));
                video_path = "";
                Bitmap cover = ThumbnailUtils.createVideoThumbnail(videoFile.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
                if (cover != null) {
                    File img = new File(getContext().getCacheDir(), "video_img.jpg");
                    try {
                        FileOutputStream out = new FileOutputStream(img);
                        cover.compress(Bitmap.CompressFormat.JPEG, 80, out);
                        out.close();
                        video_path = img.getPath();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                tv_video.setText(videoFile.getName());
            }
        });
        return view;
    }
}
