/*
 * Posts text and photos from writtenWordsFragment to the neighborhood feed. Tapping send asks for
 * a save token through getSave_Token. The token reply starts upload, then the screen closes.
 * upload first posts a placeholder BinForNeighborhood on EventBus so the feed can show it at once.
 * It then starts the network submit: a video request when video() returns one, or an image request
 * otherwise. The text and images live in static fields of writtenWordsFragment, which this screen
 * resets on create and reads when sending.
 */
package com.sellenex.wuye;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Futil;
import com.sellenex.lly.BinForNeighborhood;
import com.sellenex.lly.Image;
import com.sellenex.lly.Share;
import com.sellenex.lly.Video;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发布信息 (Fragment2, extra do: 0 camera, 1 album): the text and photos of writtenWordsFragment
 * (whose "add photo" takes the image a camera or album would hand over), posted to the feed as
 * news/submit type IT. The post goes to the top of the feed at once (an EventBus
 * BinForNeighborhood, news_id "cache") and uploads in the background; its end is broadcast to
 * SuccessReceiver, which lets the feed reload or offer a retry. LLQVideoActivity posts a video.
 */
public class FabuXinxiActivity extends BaseActivity {
    /**
     * Bound here for subclasses; nothing in this class writes to it.
     */
    protected TextView mVideoText;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject response = (JSONObject) msg.obj;
            // Does not check msg.what, so any reply with state "1" and a save_token starts an
            // upload. upload must run before finish because it reads the static draft fields and
            // this activity's preferences.
            if ("1".equals(response.optString("state"))) {
                upload(response.optJSONObject("return_data").optString("save_token"));
                finish();
            } else {
                ToastUtil.show(response.optString("return_data"));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fabu_xinxi);
        ((TextView) findViewById(R.id.tv_fabu_title)).setText(title());
        mVideoText = (TextView) findViewById(R.id.tv_fabu_video);
        // The draft is static and outlives earlier screens, so it is cleared here; otherwise a
        // previous post's text or photos would be sent again.
        writtenWordsFragment.content = "";
        writtenWordsFragment.images = new ArrayList<>();
        // On recreation the fragment manager restores the fragment itself; adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fabu_words, new writtenWordsFragment()).commit();
        }
        findViewById(R.id.btn_fabu_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A post needs at least one of text, photos or a video; with none, no token is
                // requested.
                if (TextUtils.isEmpty(writtenWordsFragment.content) && writtenWordsFragment.images.isEmpty() && video() == null) {
                    ToastUtil.show("请输入内容");
                    return;
                }
                getSave_Token(handler);
            }
        });
    }

    protected String title() {
        // The do extra value 0, or a missing extra, gives the camera title; any other value gives
        // the album title.
        return getIntent().getIntExtra("do", 0) == 0 ? "拍照发布" : "相册发布";
    }

    /** The video to post, with its thumbnail; none here. */
    protected Video video() {
        return null;
    }

    /**
     * Builds a feed entry shaped like a server post, marked news_id "cache" and post time 上传中, and
     * posts it before the upload starts. The upload passes a null callback, so this method learns
     * nothing of the result.
     */
    private void upload(String saveToken) {
        BinForNeighborhood bean = new BinForNeighborhood();
        bean.setNews_id("cache");
        bean.setMember_id(SharedPreUtils.getString("member_id", "", this));
        bean.setNick_name(SharedPreUtils.getString("nick_name", "", this));
        bean.setAvatar(SharedPreUtils.getString("avatar", "", this));
        bean.setNews_content(writtenWordsFragment.content);
        bean.setPost_time("上传中");
        bean.setLikes("0");
        bean.setIs_like("N");
        bean.setIs_me("Y");
        bean.setComments("0");
        bean.setNosee("N");
        // Uses the first stored community. If the DAO throws or holds none, the community fields
        // stay unset and go into the request as whatever the getters return.
        try {
            Community c = CommunitDao.getInstance(this).getCalls().get(0);
            bean.setCity_id(c.getCity_id());
            bean.setProperty_id(c.getProperty_id());
            bean.setCommunity_id(c.getCommunity_id());
            bean.setCommunity_name(c.getCommunity_name());
            bean.setPost_location(c.getCommunity_name());
        } catch (SQLException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // The visibility value "1" is used both on the placeholder and as news[who_see] below.
        Share share = new Share();
        share.setContent("1");
        bean.setShare(share);
        List<Image> images = new ArrayList<>();
        for (File f : writtenWordsFragment.images) {
            Image image = new Image();
            // Small and big image both point at the local file path, so the feed can draw the
            // photo before the server has it.
            image.setImages_small(f.getPath());
            image.setImages_big(f.getPath());
            images.add(image);
        }
        bean.setImages(images);
        List<Video> videos = new ArrayList<>();
        Video video = video();
        if (video != null) {
            videos.add(video);
        }
        bean.setVideos(videos);
        // Posted before the request is built, so the feed shows the entry even if the upload later
        // fails.
        EventBus.getDefault().post(bean);

        HashMap<String, String> maps = new HashMap<>();
        Encrypt.setMap(maps, "ml_api", "news", "submit");
        maps.put("user_id", bean.getMember_id());
        maps.put("session_key", SharedPreUtils.getString("session_key", "", this));
        maps.put("save_token", saveToken);
        maps.put("news[community_id]", bean.getCommunity_id());
        maps.put("news[city_id]", bean.getCity_id());
        maps.put("news[property_id]", bean.getProperty_id());
        maps.put("news[community_name]", bean.getCommunity_name());
        maps.put("news[news_content]", writtenWordsFragment.content);
        maps.put("news[post_location]", bean.getPost_location());
        maps.put("news[who_see]", share.getContent());
        // A video post sends the video file, its thumbnail and its duration. Otherwise the photos
        // go as multipart field "images" with type IT; a text-only post takes this branch with an
        // empty list.
        if (video != null) {
            maps.put("news[type]", "VIDEO");
            maps.put("vv[video_time]", video.getVideo_time());
            Futil.xutilsVideo("https://api.example:9098/", maps, new File(video.getVideo_file()), new File(video.getVideo_img()), null, 0);
        } else {
            maps.put("news[type]", "IT");
            Futil.xutilsFile("https://api.example:9098/", "images", writtenWordsFragment.images, maps, null);
        }
    }
}
