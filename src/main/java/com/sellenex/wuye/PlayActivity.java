/*
 * Plays a video from a url in a VideoView and shows its title and url above it. goToVideoPlayer
 * puts url and title into the intent as extras; onCreate reads them back and starts playback at
 * once.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;

/**
 * Plays a video full screen (ComplaintActivity's complaint video): goToVideoPlayer opens it with
 * the video url and a title.
 */
public class PlayActivity extends BaseActivity {

    public static void goToVideoPlayer(Activity activity, View view, String url, String title) {
        activity.startActivity(new Intent(activity, PlayActivity.class).putExtra("url", url).putExtra("title", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        String url = getIntent().getStringExtra("url");
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_url)).setText(url);
        VideoView video = (VideoView) findViewById(R.id.video);
        // Uri.parse throws on a null url, so the url extra must be set, as goToVideoPlayer does.
        video.setVideoURI(Uri.parse(url));
        video.start();
    }
}
