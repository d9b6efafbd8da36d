/*
 * Shows the detail screen for one feedback item. onCreate builds the views and a MediaPlayer,
 * shows a loading dialog, and has initData post a get_feedback_info request; the reply comes back
 * to mHandler as message -237. When the reply's state is "1", formatView fills in the reporter,
 * address, content, two image grids, one voice clip, one video, the history list and the reply
 * text from return_data. Taps play or stop the voice clip, open the video player, or open
 * ComplaintPJActivity for a rating, whose RESULT_OK closes this screen and returns its pos extra.
 * mediaPlayer and mDrawable are shared by the click, completion and pause paths, so every stop
 * also resets the player for the next setDataSource.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.ImageDetail.ImagePagerActivity;
import com.sellenex.adapter.ComplaintHistoryAdapter;
import com.sellenex.adapter.ImageThreeAdapter1;
import com.sellenex.bean.bean.Feedback;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.LoadPicture;
import com.sellenex.view.MyDialog;
import com.sellenex.wuye.bean.FeedbackHistoryBean;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 反馈详情
 *
 */

public class ComplaintActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mTiTle;
    private ImageView mHeader;
    private TextView mName;
    private TextView mAddress;
    private TextView mVoice_time;
    private RecyclerView mImgList;
    private RecyclerView mImgList1;
    private RecyclerView mHistory;
    private TextView mTvRight;
    private TextView mContent;
    private View mVoice;
    private View mVideo;
    private Context mContext;
    private Handler mHandler;
    /**
     * Feedback id read from the launching intent; it is sent with the detail request and forwarded
     * to the rating screen.
     */
    private String mFeedback_id;
    /**
     * The caller's "pos" extra, or -1 when it is absent; it is handed back unchanged in the result
     * after a successful rating.
     */
    private int mPos;
    private MyDialog mMyDialog;
    private MediaPlayer mediaPlayer;
    private AnimationDrawable mDrawable;
    /**
     * URI of the first voice entry, set by formatView; it stays null when the reply has no voice,
     * and a tap then plays nothing.
     */
    private String mVoiceString;
    /**
     * URI of the first video entry, set by formatView; the video tap does nothing while it is
     * empty.
     */
    private String mVideoString;
    private ImageView mAmin;
    private ImageView mVideoImg;
    /**
     * Formats the reply time for the reply text view.
     */
    private SimpleDateFormat sdf;
    private TextView mHuiFu;
    private AlertDialog mAlertDialog;
    /**
     * Backing list owned jointly with mAdapter; formatView appends parsed history rows to it and
     * then notifies the adapter.
     */
    private List<FeedbackHistoryBean> mFeedbackHistoryBeen;
    private ComplaintHistoryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        mContext = this;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // One player is reused for every voice tap, so it must be reset to idle before each new
        // setDataSource.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the wave animation stops and the player is reset so the next tap
                // can load the clip again.
                if (mDrawable.isRunning()) {
                    mDrawable.stop();
                }
                mediaPlayer.reset();
            }
        });
        // initView must run before setListener, which attaches listeners to mVoice and mVideo
        // found there.
        initView();
        setListener();
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // -237 is the what code that initData passes to Futil.xutils for the detail
                    // request.
                    case -237:
                        mMyDialog.dismiss();
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        String state = jsonObject.optString("state");
                        // A reply without a state shows 数据错误 and leaves the detail views unfilled.
                        if (TextUtils.isEmpty(state)) {
                            ToastUtil.show("数据错误");
                            return false;
                        }
                        // formatView's return value becomes the callback result; it is true only
                        // when return_data is missing.
                        if (state.equals("1")) {
                            return formatView(jsonObject);
                        } else if (state.equals("0")) {
                            ToastUtil.show(jsonObject.optString("return_data"));
                        }
                        break;
                }
                return false;
            }
        });
        // Shows the loading dialog, then sends the request. The reply only arrives through
        // mHandler, which dismisses the dialog.
        mMyDialog = DialogUtils.GetDialog(this);
        mMyDialog.show();
        initData();
    }

    /**
     * Reads return_data and fills the views section by section, making each optional section
     * visible only when its data is present and non-empty. It returns true only when return_data
     * is not an object, after showing 数据错误; otherwise it returns false.
     */
    private boolean formatView(JSONObject jsonObject) {
        JSONObject jsonObject1 = jsonObject.optJSONObject("return_data");
        if (jsonObject1 == null) {
            ToastUtil.show("数据错误");
            return true;
        }
        String state = jsonObject1.optString("state");
        // The rating button appears only for the states 已回复 and 已完成; initView hides it by default.
        if (state.equals("已回复") || state.equals("已完成")) {
            mTvRight.setVisibility(View.VISIBLE);
            mTvRight.setText("评价");
        }
        String room_info = jsonObject1.optString("room_info");
        if (!TextUtils.isEmpty(room_info)) {
            mAddress.setText(room_info);
        }
        String contact_uname = jsonObject1.optString("contact_uname");
        String is_anonymous = jsonObject1.optString("is_anonymous");
        // Anonymous feedback hides the address even if room_info was set just above.
        if (is_anonymous.equals("Y")) {
            mAddress.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(contact_uname)) {
            mName.setText(contact_uname);
        }
        JSONObject user_info = jsonObject1.optJSONObject("user_info");
        if (user_info != null) {
            String avatar = user_info.optString("avatar");
            if (!TextUtils.isEmpty(avatar)) {
                LoadPicture.GlideCacheCircle(this, avatar, mHeader);
            }
        }

        // Reply images go into the second grid, mImgList1, and use the keys file and file_ico,
        // unlike the ivv_json images, which use images and images_ico.
        JSONArray reply_images = jsonObject1.optJSONArray("reply_images");
        if (reply_images != null && reply_images.length() > 0) {
            List<Feedback.ReturnDataBean.IvvJsonBean.ImagesBean> images = new ArrayList<>();
            // Entries that are not objects are skipped, so the grid can hold fewer items than the
            // array has.
            for (int j = 0; j < reply_images.length(); j++) {
                JSONObject jsonObject2 = reply_images.optJSONObject(j);
                if (jsonObject2 == null) {
                    continue;
                }
                String images_ico = jsonObject2.optString("file_ico");
                String images_ = jsonObject2.optString("file");
                Feedback.ReturnDataBean.IvvJsonBean.ImagesBean bean = new Feedback.ReturnDataBean.IvvJsonBean.ImagesBean();
                bean.setImages(images_);
                bean.setImages_ico(images_ico);
                images.add(bean);
            }

            mImgList1.setVisibility(View.VISIBLE);
            final ImageThreeAdapter1 adapter = new ImageThreeAdapter1(ComplaintActivity.this, images);
            // On a tap this builds the full-size and icon URL lists in grid order and opens
            // ImagePagerActivity with the adapter's pos as image_index; tapping the second of
            // three thumbnails would pass index 1 with both lists of size 3.
            adapter.setOnclickListent(new ImageThreeAdapter1.ClickListent() {
                @Override
                public void onClick(int pos) {
                    ArrayList<String> arryList = new ArrayList<String>();
                    ArrayList<String> arryList1 = new ArrayList<String>();
                    for (Feedback.ReturnDataBean.IvvJsonBean.ImagesBean image : images) {
                        String images = image.getImages();
                        arryList.add(images);
                    }
                    for (Feedback.ReturnDataBean.IvvJsonBean.ImagesBean image : images) {
                        String images = image.getImages_ico();
                        arryList1.add(images);
                    }
                    Intent intent = new Intent(mContext, ImagePagerActivity.class);
                    // 图片的路径
                    intent.putExtra("image_urls", arryList);
                    intent.putExtra("image_index", pos);
                    intent.putExtra("image_urls1", arryList1);
                    mContext.startActivity(intent);
                }
            });
            mImgList1.setAdapter(adapter);
            // A three-column grid; auto-measure lets the RecyclerView wrap its content height.
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
            layoutManager.setAutoMeasureEnabled(true);
            mImgList1.setLayoutManager(layoutManager);
        }

        // ivv_json holds the reporter's own images, voice and video; each of the three arrays is
        // optional.
        JSONObject ivv_json = jsonObject1.optJSONObject("ivv_json");
        if (ivv_json != null) {
            JSONArray images_array = ivv_json.optJSONArray("images");
            if (images_array != null && images_array.length() > 0) {
                List<Feedback.ReturnDataBean.IvvJsonBean.ImagesBean> images = new ArrayList<>();
                for (int j = 0; j < images_array.length(); j++) {
                    JSONObject jsonObject2 = images_array.optJSONObject(j);
                    if (jsonObject2 == null) {
                        continue;
                    }
                    String images_ico = jsonObject2.optString("images_ico");
                    String images_ = jsonObject2.optString("images");
                    Feedback.ReturnDataBean.IvvJsonBean.ImagesBean bean = new Feedback.ReturnDataBean.IvvJsonBean.ImagesBean();
                    bean.setImages(images_);
                    bean.setImages_ico(images_ico);
                    images.add(bean);
                }

                mImgList.setVisibility(View.VISIBLE);
                final ImageThreeAdapter1 adapter = new ImageThreeAdapter1(ComplaintActivity.this, images);
                // Same pager launch as for the reply images, built from this grid's own list.
                adapter.setOnclickListent(new ImageThreeAdapter1.ClickListent() {
                    @Override
                    public void onClick(int pos) {
                        ArrayList<String> arryList = new ArrayList<String>();
                        ArrayList<String> arryList1 = new ArrayList<String>();
                        for (Feedback.ReturnDataBean.IvvJsonBean.ImagesBean image : images) {
                            String images = image.getImages();
                            arryList.add(images);
                        }
                        for (Feedback.ReturnDataBean.IvvJsonBean.ImagesBean image : images) {
                            String images = image.getImages_ico();
                            arryList1.add(images);
                        }
                        Intent intent = new Intent(mContext, ImagePagerActivity.class);
                        // 图片的路径
                        intent.putExtra("image_urls", arryList);
                        intent.putExtra("image_index", pos);
                        intent.putExtra("image_urls1", arryList1);
                        mContext.startActivity(intent);
                    }
                });
                mImgList.setAdapter(adapter);
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
                layoutManager.setAutoMeasureEnabled(true);
                mImgList.setLayoutManager(layoutManager);
            }

            JSONArray voice_array = ivv_json.optJSONArray("voice");
            if (voice_array != null && voice_array.length() > 0) {
                mVoice.setVisibility(View.VISIBLE);
                // Only the first voice entry is used; voice_time is shown with a trailing double
                // quote, so 12 displays as 12".
                JSONObject object = voice_array.optJSONObject(0);
                mVoiceString = object.optString("voice");
                String voice_time = object.optString("voice_time");
                mVoice_time.setText("" + voice_time + "\"");
            }

            JSONArray video_array = ivv_json.optJSONArray("video");
            if (video_array != null && video_array.length() > 0) {
                // Only the first video entry is used, and its video_img_ico URL becomes the
                // thumbnail.
                JSONObject object = video_array.optJSONObject(0);
                if (object != null) {
                    mVideo.setVisibility(View.VISIBLE);
                    mVideoString = object.optString("video");
                    String video_img_ico = object.optString("video_img_ico");
                    LoadPicture.GlideCache(this, video_img_ico, mVideoImg);
                }
            }
        }
        String content = jsonObject1.optString("content");
        if (!TextUtils.isEmpty(content)) {
            mContent.setText(content);
            mContent.setVisibility(View.VISIBLE);
        }


        JSONArray jsonArray = jsonObject1.optJSONArray("feedback_history");
        if (jsonArray != null && jsonArray.length() > 0) {
            mHistory.setVisibility(View.VISIBLE);
            // History rows are parsed from the array's JSON text and appended to the list shared
            // with mAdapter, so the adapter sees them once notified.
            List<FeedbackHistoryBean> feedbackHistoryBeanList = FeedbackHistoryBean.arrayFeedbackHistoryBeanFromData(jsonArray.toString());
            mFeedbackHistoryBeen.addAll(feedbackHistoryBeanList);
            mAdapter.notifyDataSetChanged();
        }
        String reply_time = jsonObject1.optString("reply_time");
        String reply_content = jsonObject1.optString("reply_content");
        if (!TextUtils.isEmpty(reply_content)) {
            mHuiFu.setVisibility(View.VISIBLE);
            String time = "";
            if (!TextUtils.isEmpty(reply_time)) {
                // reply_time is in seconds
                long l = Long.parseLong(reply_time + "000");
                // Seconds become milliseconds by appending three zeros to the text; for example
                // "1500000000" parses to 1500000000000.
                time = sdf.format(new Date(l));
                mHuiFu.setText("回复内容:" + reply_content + "\n回复时间:" + time);
            } else {
                mHuiFu.setText("回复内容:" + reply_content);
            }
        }
        // false tells the Handler the callback did not consume the message.
        return false;
    }

    /**
     * Reads title, feedback_id and pos from the launching intent, then posts the detail request,
     * whose result arrives later in mHandler as -237. With no network it dismisses the loading
     * dialog itself, because no reply will come to do so.
     */
    private void initData() {
        String title = getIntent().getStringExtra("title");
        mFeedback_id = getIntent().getStringExtra("feedback_id");
        mPos = getIntent().getIntExtra("pos", -1);
        mTiTle.setText(title);
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            // Encrypt.setMap puts the API prefix and method name into the map; user_id and
            // session_key come from stored preferences and default to empty strings.
            Encrypt.setMap(map, "ml_api", "feedback",//接口前缀
                    "get_feedback_info");
            map.put("user_id", SharedPreUtils.getString("member_id", "", ComplaintActivity.this));
            map.put("session_key", SharedPreUtils.getString("session_key", "", ComplaintActivity.this));
            map.put("feedback_id", mFeedback_id);
            Futil.xutils("https://service.example:9098/", map, mHandler, -237);
        } else {
            mMyDialog.dismiss();
            ToastUtil.show("请检查网络");
        }
    }

    /**
     * Attaches this activity as the click listener; the text_right listener is set in initView.
     */
    private void setListener() {
        findViewById(R.id.back).setOnClickListener(this);
        mVoice.setOnClickListener(this);
        mVideo.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        // Stops the animation and any playback when the screen leaves the foreground; reset
        // returns the player to idle so a later tap can load the clip again.
        mDrawable.stop();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Frees the player's native resources; no method here uses it after this point.
        mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Finds all views and wires the history list to mAdapter before any data arrives, so
     * formatView only has to add rows and notify.
     */
    private void initView() {
        // title
        mTiTle = (TextView) findViewById(R.id.title);
        mTvRight = (TextView) findViewById(R.id.text_right);
        mTvRight.setVisibility(View.GONE);
        mTvRight.setOnClickListener(this);
        // 姓名
        mName = (TextView) findViewById(R.id. tv_name);
        // 地址
        mAddress = (TextView) findViewById(R.id.tv_address);
        // 图像
        mHeader = (ImageView) findViewById(R.id.img_header);
        // 内容
        mContent = (TextView) findViewById(R.id.content);
        // 图片1
        mImgList = (RecyclerView) findViewById(R.id.imglist);
        // 图片2
        mImgList1 = (RecyclerView) findViewById(R.id.imglist1);
        // 语音
        mVoice = findViewById(R.id.ll_voice);
        // 语音时长
        mVoice_time = (TextView) findViewById(R.id.luyin_time);
        mAmin = (ImageView) findViewById(R.id.stbo);
        // The voice wave animation is the background of the stbo image; the cast requires that
        // background to be an AnimationDrawable.
        mDrawable = (AnimationDrawable) mAmin.getBackground();
        // 视频
        mVideo = findViewById(R.id.rr_shipin);
        mVideoImg = (ImageView) findViewById(R.id.shipin);
        // 历史
        mHistory = (RecyclerView) findViewById(R.id.feedback_history);
        // reverseLayout is true, so the first history row is laid out at the bottom of the list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mHistory.setLayoutManager(linearLayoutManager);
        mFeedbackHistoryBeen = new ArrayList<>();
        // The cast holds because mFeedbackHistoryBeen was created as an ArrayList just above; the
        // field and the adapter share this one list.
        mAdapter = new ComplaintHistoryAdapter((ArrayList<FeedbackHistoryBean>) mFeedbackHistoryBeen, mContext);
        mHistory.setAdapter(mAdapter);
        // 回复
        mHuiFu = (TextView) findViewById(R.id.huifu);
    }


    /**
     * Request code 100 is the rating screen opened by the 评价 button. When it returns RESULT_OK,
     * this screen returns its own pos extra with RESULT_OK and closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent();
                intent.putExtra("pos", mPos);
                setResult(RESULT_OK, intent);
                onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.ll_voice:
                // A tap during playback acts as stop: frame 0 of the animation is restored, and
                // reset returns the player to idle for the next tap.
                if (mediaPlayer.isPlaying()) {
                    mDrawable.selectDrawable(0);
                    mDrawable.stop();
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    return;
                }
                // The animation starts before the voice URI is checked.
                mDrawable.start();
                if (!TextUtils.isEmpty(mVoiceString)) {
                    Uri uri = Uri.parse(mVoiceString);
                    try {
                        // setDataSource needs an idle player, which the completion listener,
                        // onPause and the stop branch each restore through reset; prepare blocks
                        // until the source is ready.
                        mediaPlayer.setDataSource(mContext, uri);
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                    } catch (IOException e) {
                        // On IOException the animation and player are rolled back to their idle
                        // state and 数据错误 is shown.
                        mDrawable.selectDrawable(0);
                        mDrawable.stop();
                        mediaPlayer.reset();
                        ToastUtil.show("数据错误");
                    }
                }
                break;
            case R.id.rr_shipin:
                if (!TextUtils.isEmpty(mVideoString)) {
                    // The cast holds because mContext is this activity, as set in onCreate.
                    PlayActivity.goToVideoPlayer((Activity) mContext, v, mVideoString, "");
                }
                break;
            case R.id.text_right:
                // Started with request code 100 so that onActivityResult can close this screen
                // after a successful rating.
                Intent intent = new Intent(mContext, ComplaintPJActivity.class);
                intent.putExtra("title", "评价");
                intent.putExtra("feedback_id", mFeedback_id);
                startActivityForResult(intent, 100);
                break;
        }
    }
}
