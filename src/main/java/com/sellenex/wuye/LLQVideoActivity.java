package com.sellenex.wuye;

import android.os.Bundle;
import android.view.View;

import com.sellenex.lly.Video;
import com.sellenex.meilin.R;

/**
 * 发布视频 (Fragment2): FabuXinxiActivity's form with a video, posted as news/submit type VIDEO.
 * There is no camera here: "录制视频" takes the video file named by the system property
 * meilin.video, as a recorder would hand it over, with the image of meilin.photo as its thumbnail.
 */
public class LLQVideoActivity extends FabuXinxiActivity {
    private Video mVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View record = findViewById(R.id.btn_fabu_video);
        record.setVisibility(View.VISIBLE);
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideo = new Video();
                mVideo.setVideo_file(System.getProperty("meilin.video", ""));
                mVideo.setVideo_img(System.getProperty("meilin.photo", ""));
                mVideo.setVideo_time("0");
                mVideoText.setText(mVideo.getVideo_file());
            }
        });
    }

    @Override
    protected String title() {
        return "发布视频";
    }

    @Override
    protected Video video() {
        return mVideo;
    }
}
