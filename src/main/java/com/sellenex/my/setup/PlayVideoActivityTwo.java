package com.sellenex.my.setup;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import com.sellenex.meilin.R;

/**
 * 详情: the web page of a notice, an ad or an article (extras from = its title, url = the page),
 * opened from the places that start it. HeadlinesActivity3 and 4 show their articles the same way.
 */
public class PlayVideoActivityTwo extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show(this, getIntent().getStringExtra("from"), getIntent().getStringExtra("url"));
    }

    public static void show(Activity page, String title, String url) {
        page.setContentView(R.layout.activity_play_video_activity_two);
        ((TextView) page.findViewById(R.id.tv_from)).setText(title);
        WebView web = (WebView) page.findViewById(R.id.wv_page);
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(url);
    }
}
