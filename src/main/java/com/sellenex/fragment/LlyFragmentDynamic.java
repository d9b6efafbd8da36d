/*
 * Shows a paged feed of neighbourhood posts in a RecyclerView with pull-to-refresh, fetching 15
 * posts per request through a news_list call. The last list reply is cached in shared preferences
 * and drawn again when the view is next created. Network replies reach `handler` under negative
 * codes, and positive codes carry a list index in arg1 to start a like, hide, delete or open
 * action. A reply with state 4 makes the fragment fetch a save_token, store it, and replay the
 * action held in `save_token` against the index held in `position`. Failed uploads, reported by
 * broadcast, mark the top item and open a dialog whose confirm button resubmits through
 * `mHandler`.
 */
package com.sellenex.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.sellenex.adapter.llqRecyclerViewAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Futil;
import com.sellenex.lly.BinForNeighborhood;
import com.sellenex.lly.Image;
import com.sellenex.lly.Share;
import com.sellenex.lly.Video;
import com.sellenex.lly.comment_list2;
import com.sellenex.lly.like_list;
import com.sellenex.meilin.R;
import com.sellenex.my.choujiang.view.ScrollSpeedLinearLayoutManger;
import com.sellenex.receiver.CacheMessage;
import com.sellenex.receiver.MyMessageReceiver;
import com.sellenex.receiver.SuccessReceiver;
import com.sellenex.util.DialogOneTitle;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.Socrol;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.wuye.writtenWordsFragment;
import com.sellenex.xutlstools.httptools.GetJSONObjectPostFile;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LlyFragmentDynamic extends Fragment implements CacheMessage.OnCacheMessage, MyMessageReceiver.OnMessage, SwipeRefreshLayout.OnRefreshListener, SuccessReceiver.Update {
    /**
     * Feed list; its layout manager is `mManager` and its adapter is `adapter01`, both attached in
     * addLayouts.
     */
    RecyclerView lv1;
    /**
     * Listener for the "pinglun" comment broadcast; registered at most once by receiveBroadCast()
     * and unregistered in onDestroy.
     */
    private ReceiveBroadCast receiveBroadCast;
    private View view;
    private MyDialog mMyDialog;
    /**
     * Post most recently delivered through EventBus. The failed-upload paths mark it and resubmit
     * it: xUtils(mBean) for images, xutils(String) for video.
     */
    private BinForNeighborhood mBean;
    /**
     * Gives the first and last visible positions that decide when a refresh or a next page is
     * allowed.
     */
    private ScrollSpeedLinearLayoutManger mManager;
    private llqRecyclerViewAdapter adapter01;
    Context context;
    /**
     * Whether the latest onScrolled call moved the list vertically; it holds back paging after
     * layout-only callbacks.
     */
    private boolean tagdong = true;

    /**
     * Source of the current community; initData reads its first row.
     */
    private CommunitDao Cdao;
    /**
     * Community and property ids from initData, sent with every page request and with a video
     * resubmission.
     */
    private String community_id;
    private boolean tag = true;
    private String mProperty_id;
    /**
     * Backing list shared with `adapter01`, which gets it in its constructor, so every change here
     * is followed by a notify call. The arg1 indices in handler messages point into it.
     */
    ArrayList<BinForNeighborhood> list0 = new ArrayList<>();
    private boolean tag2 = false;
    private boolean haveshuju = true;
    private boolean tagme = true;
    private boolean tagme1 = true;
    /**
     * List index taken from the last 501, 502, 503 or 519 message; the -10000 reply replays the
     * pending action on this index.
     */
    private int position;
    private SwipeRefreshLayout mShuaXin;
    /**
     * Retry dialog, created lazily and shared by both failed-upload paths; each failure sets its
     * button listeners again, replacing the earlier ones.
     */
    private DialogOneTitle dialogOneTitle;
    /**
     * Feed type from the "type" argument, default 1, sent as news_type.
     */
    private int mType;
    private String mValue;
    // request to repeat once a fresh save_token has arrived
    private int save_token;
    /**
     * Receives every vertical scroll delta from onScrolled.
     */
    private Socrol mSocrol;
    /**
     * "result" extra of the last ReceiveSucc broadcast, or -1 if absent. In mHandler, 0 leads to
     * an image resubmission, 1 to a video resubmission, and any other value to an error toast.
     */
    private int mTag;
    /**
     * Position extra of the last comment broadcast, default 0.
     */
    private int mPos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getArguments() must be non-null here; a fragment created without arguments fails on this
        // line.
        mType = getArguments().getInt("type", 1);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The calls below depend on their order. initViews finds `lv1` and `mShuaXin`, which
        // addLayouts needs. addLayouts creates `adapter01` before duhuancun, because linli80 calls
        // notifyDataSetChanged on it. initData fills the community ids before xutils() sends them.
        // Setting start_num1 to 0 first makes the request ask for offset 0.
        context = getActivity();
        view = inflater.inflate(R.layout.lly_fragment_dynamic, null);
        mMyDialog = DialogUtils.GetDialog(getContext());
        // The check avoids a second registration when the view is created again for the same
        // fragment, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);//订阅
        initViews();
        addLayouts();
        duhuancun();
        initData();
        start_num1 = 0;
        xutils();
        mShuaXin.setRefreshing(true);
        // Both listeners are static hooks on other classes; only SuccessReceiver is removed again,
        // in onDestroy.
        CacheMessage.setOnCacheMessage(this);
        SuccessReceiver.setSuccessReceiveer(this);
        return view;
    }

    @Override
    public void onResume() {
        // A post saved by the publishing screen is shown once at the top. This needs the
        // "FabuXinxiActivity" flag at "1", isUpload not "Y", and a non-empty UploadCache JSON;
        // resetting the flag to "0" keeps it from being inserted twice. When the early return is
        // taken the flag stays "1", so the same check runs again on the next resume.
        super.onResume();
        if (SharedPreUtils.getString("FabuXinxiActivity", "0", context).equals("1")) {
            String isUpload = SharedPreUtils.getString("isUpload", "", context);
            String UploadCache = SharedPreUtils.getString("UploadCache", "", context);
            if (isUpload.equals("Y") | UploadCache.equals("")) {
                return;
            }
            Gson gson = new Gson();
            BinForNeighborhood bin = gson.fromJson(UploadCache, BinForNeighborhood.class);
            list0.add(0, bin);
            adapter01.notifyDataSetChanged();
            SharedPreUtils.putString("FabuXinxiActivity", "0", context);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registrations made in onCreateView and initViews.
        super.onDestroy();
        SuccessReceiver.removeReceive(this);
        getContext().unregisterReceiver(receiveBroadCast);
        EventBus.getDefault().unregister(this);
    }

    public void setSocrol(Socrol socrol) {
        mSocrol = socrol;
    }

    /**
     * Jumps to the first row, and only when there is at least one item, so an empty list is left
     * alone.
     */
    public void onToTop() {
        if (lv1 != null && mManager != null) {
            if (list0 != null && list0.size() > 0) {
                mManager.scrollToPositionWithOffset(0, 0);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Runs on the main thread, so list0 and the adapter are changed on the UI thread. The post is
     * kept in mBean for the retry paths, put first, and the list scrolls to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BinForNeighborhood bean) {
        mBean = bean;
        if (list0 != null) {
            list0.add(0, bean);
        }
        if (adapter01 != null) {
            adapter01.notifyDataSetChanged();
        }
        if (mManager != null) {
            mManager.scrollToPositionWithOffset(0, 0);
        }
    }

    /**
     * Halts any fling in progress; does nothing before the view exists.
     */
    public void stopzhuan() {
        if (lv1 != null) {
            lv1.stopScroll();
        }
    }

    /**
     * Reloads the first page only while the fragment is visible and already scrolled to the top,
     * so a reader further down the feed keeps their place.
     */
    public void genxin() {
        if (getUserVisibleHint()) {
            if (mManager != null && mManager.findFirstVisibleItemPosition() == 0) {
                start_num1 = 0;
                initData();
                xutils();
                mShuaXin.setRefreshing(true);
            }
        }
    }

    /**
     * This can be called before onCreateView. The `view != null` test also guarantees `mManager`,
     * since both are set during onCreateView. Unlike genxin, this reload reuses the community ids
     * already loaded and does not call initData.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && view != null) {
            if (mManager.findFirstVisibleItemPosition() == 0) {
                start_num1 = 0;
                xutils();
                mShuaXin.setRefreshing(true);
            }
        } else {
            if (lv1 != null)
                lv1.stopScroll();
        }
    }

    /**
     * Hooks the push-message listener and the comment broadcast before the views are looked up;
     * onDestroyView and onDestroy undo them.
     */
    private void initViews() {
        MyMessageReceiver.setOnMessage(this);
        receiveBroadCast();
        SharedPreUtils.getString("zan", context);
        lv1 = (RecyclerView) view.findViewById(R.id.listview1);
        mShuaXin = (SwipeRefreshLayout) view.findViewById(R.id.shuaxin);
        mShuaXin.setColorSchemeColors(Color.GREEN, Color.RED, Color.BLUE);

    }

    /**
     * Removes the MyMessageReceiver hook set in initViews.
     */
    @Override
    public void onDestroyView() {
        MyMessageReceiver.removeOnMessage(this);
        super.onDestroyView();
    }

    /**
     * Draws the last saved list reply straight away, before the network answers. start_num1 is
     * still 0 here, so linli80 clears the list first and the cache replaces whatever was shown.
     * Unparseable text is only logged.
     */
    private void duhuancun() {

        String huancun = SharedPreUtils.getString("linli80", context);
        if (!TextUtils.isEmpty(huancun)) {
            JSONObject response;
            try {
                response = new JSONObject(huancun);
                linli80(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns early when a receiver already exists, so the "pinglun" action is never registered
     * twice for one fragment.
     */
    private void receiveBroadCast() {
        if (receiveBroadCast != null) {
            return;
        }
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("pinglun");
        getContext().registerReceiver(receiveBroadCast, intentFilter);
    }

    /**
     * Sets up the refresh listener and the scroll tracking, then creates the adapter over list0
     * with `handler` for item actions, and a vertical layout manager.
     */
    private void addLayouts() {
        mShuaXin.setOnRefreshListener(this);
        lv1.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Example: after the first page, list0 holds 15 items. The user scrolls and stops with
            // index 14 as the last visible item, and 14 == 15 - 1, so start_num1 goes from 0 to 1
            // and the request asks for start_num 15.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.d("TAG", "onScrolled: newState===" + newState);
                int position = mManager.findLastVisibleItemPosition();
                Log.d("TAG", "onScrolled: firstCompletelyVisibleItemPosition===" + position);
                Log.d("TAG", tagdong + "---" + haveshuju + "---" + list0.size());
                // More items are loaded only when four things hold: the last scroll actually moved
                // (tagdong), more data is expected (haveshuju), no page load is in flight
                // (tagme1), and the list has come to rest with its last item visible. tagme1 goes
                // back to true when linli80 gets a state 1 or 0 reply, or no network is found.
                if (tagdong && haveshuju && tagme1) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (position != -1) {
                            if (position == list0.size() - 1) {
                                tag = false;
                                tagme1 = false;
                                tag2 = true;
                                start_num1++;
                                xutils();
                                mShuaXin.setRefreshing(true);
                            }
                        }
                    }
                }
            }

            // RecyclerView also calls this with dx and dy of 0 after a layout pass. Setting
            // tagdong to false then stops a freshly loaded page from starting another load until
            // the user really scrolls.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mSocrol != null) {
                    mSocrol.onSocrol(dy);
                }
                Log.d("Scroll", "onScrolled: " + dx + "========" + dy);
                if (dy == 0) {
                    tagdong = false;
                } else {
                    tagdong = true;
                }
            }
        });
        // Only logs scroll changes; the listener API exists from API 23 on.
        if (Build.VERSION.SDK_INT >= 23) {
            lv1.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    Log.d("Scroll", "onScrolled:onScrollChange==== " + scrollY + "========" + oldScrollY);
                }
            });
        }
        adapter01 = new llqRecyclerViewAdapter(list0, getContext(), handler, getActivity());
        mManager = new ScrollSpeedLinearLayoutManger(getContext(), ScrollSpeedLinearLayoutManger.VERTICAL, false);
        lv1.setLayoutManager(mManager);
        lv1.setAdapter(adapter01);
    }

    /**
     * Handles pushed messages. When the "extras" JSON carries type "2", the "zan" preference
     * becomes "true". Other types are ignored, and malformed JSON is only logged.
     */
    @Override
    public void Receiver(Context context, Intent intent) {
        if (intent != null) {
            if ("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
                intent.getStringExtra("message");
                String extras = intent.getStringExtra("extras");
                if (!TextUtils.isEmpty(extras)) {
                    try {
                        JSONObject jsonObject = new JSONObject(extras);
                        String type = jsonObject.getString("type");
                        if (!TextUtils.isEmpty(type) && type.equals("2")) {
                            SharedPreUtils.putString("zan", "true", context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * After a login event the first page is fetched again, with community ids read fresh from the
     * database.
     */
    @Override
    public void dengluReceiver(Context context, Intent intent) {
        tag = true;
        start_num1 = 0;
        adapter01.notifyDataSetChanged();
        initData();
        xutils();
    }

    @Override
    public void onRefresh() {
        // A pull to refresh reloads from the first page. tagme1 stays false until that reply
        // succeeds or is refused, or no network is found, so no later page is loaded while it is running.
        tag = true;
        tag2 = false;
        shuaxin();
    }

    /**
     * Shared reload path for pull-to-refresh. It closes paging, goes back to offset 0 and rereads
     * the community before requesting.
     */
    private void shuaxin() {
        tagme1 = false;
        start_num1 = 0;
        initData();
        xutils();
    }

    /**
     * The "state" extra must be present; "success" reloads from the first page and closes any
     * retry dialog. On "failed", mBean is marked with a fixed status text and written to index 0,
     * so the pending post is expected at the top. In the dialog, confirm reports the upload as
     * done when the post task is still live and the top item is not the "cache" placeholder.
     * Otherwise it cancels the task and asks for a save_token through mHandler, which resubmits
     * according to mTag. Cancel stops the task and drops the top item.
     */
    @Override
    public void ReceiveSucc(Context context, Intent intent) {
        mTag = intent.getIntExtra("result", -1);
        String state = intent.getStringExtra("state");
        if (state.equals("success")) {
            start_num1 = 0;
            initData();
            xutils();
            if (dialogOneTitle != null && dialogOneTitle.isShowing()) {
                dialogOneTitle.dismiss();
            }
        } else if (state.equals("failed")) {
            if (dialogOneTitle == null) {
                dialogOneTitle = new DialogOneTitle(getActivity(), "是否重新上传");
            }
            if (!dialogOneTitle.isShowing()) {
                dialogOneTitle.showDialog();
            }
            mBean.setPost_time("上传失败");
            list0.set(0, mBean);
            adapter01.notifyDataSetChanged();
            dialogOneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
                @Override
                public void confirm() {
                    if (!GetJSONObjectPostFile.mPost.isCancelled() && list0.size() > 0 && !list0.get(0).getNews_id().equals("cache")) {
                        ToastUtil.show("上传完成，请刷新！");
                        return;
                    }
                    if (!GetJSONObjectPostFile.mPost.isCancelled()) {
                        GetJSONObjectPostFile.mPost.cancel();
                    }
                    Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getContext()), mHandler, -10000);
                    dialogOneTitle.dismiss();
                }
            });
            dialogOneTitle.setCancel(new DialogOneTitle.OnClickListener() {
                @Override
                public void confirm() {
                    if (!GetJSONObjectPostFile.mPost.isCancelled()) {
                        GetJSONObjectPostFile.mPost.cancel();
                    }
                    list0.remove(0);
                    adapter01.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Adds a comment typed on another screen to the matching item without reloading the feed.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {

        /**
         * Hidden fragments return at once, so only the visible instance changes its list. The new
         * comment takes the text and reply fields from the extras and the author fields from the
         * stored user preferences. It is put first in the item's comment list, creating the list
         * if needed. A position at or past the list end is ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!getUserVisibleHint()) {
                return;
            }
            mPos = intent.getIntExtra("position", 0);
            String mReply_member_id = intent.getStringExtra("mReply_member_id");
            String comment = intent.getStringExtra("comment");
            String reply_name = intent.getStringExtra("reply_name");
            if (mPos >= list0.size()) {
                return;
            }
            BinForNeighborhood bin = list0.get(mPos);
            comment_list2 cl = new comment_list2();
            cl.setComment(comment);
            if (!TextUtils.isEmpty(reply_name)) {
                cl.setIs_replay("Y");
                cl.setRe_nick_name(reply_name);
            }
            cl.setNick_name(SharedPreUtils.getString("nick_name", getContext()));
            cl.setAvatar(SharedPreUtils.getString("avatar", getContext()));
            cl.setMember_id(SharedPreUtils.getString("member_id", getContext()));
            if (!TextUtils.isEmpty(mReply_member_id)) {
                cl.setReply_member_id(mReply_member_id);
            }
            List<comment_list2> list = bin.getComment_list2();
            if (list == null) {
                list = new ArrayList<>();
                list.add(0, cl);
            } else {
                list.add(0, cl);
            }
            bin.setComment_list2(list);
            list0.set(mPos, bin);
            adapter01.notifyItemChanged(mPos);
        }
    }

    /**
     * Parses a list reply into list0. With state 1, offset 0 replaces the list and later offsets
     * append to it. Only entries whose nosee is "N" are kept, so one reply can add fewer than 15
     * posts. Required fields are read with getString, so a missing key throws and ends the parse:
     * posts added up to then stay in list0, but no notify call is made.
     */
    private void linli80(final JSONObject response) {
        try {
            String code = response.getInt("state") + "";
            if (code.equals("1")) {
                if (start_num1 == 0) {
                    list0.clear();
                }
                // This reopens paging for the scroll listener. A refused page reopens it as well,
                // below.
                tagme1 = true;
                JSONArray arr = response.getJSONArray("return_data");
                Log.d("daxiao", "linli80: " + arr.length() + ("========start==") + start_num1);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject json = arr.optJSONObject(i);
                    if (json != null) {
                        if (json.getString("nosee").equals("N")) {
                            BinForNeighborhood bin = new BinForNeighborhood();
                            bin.setNews_id(json.getString("news_id"));
                            bin.setMember_id(json.getString("member_id"));
                            bin.setNick_name(json.getString("nick_name"));
                            bin.setSex(json.getString("sex"));
                            bin.setAvatar(json.getString("avatar"));
                            bin.setCommunity_id(json.getString("community_id"));
                            bin.setCommunity_name(json.getString("community_name"));
                            bin.setPost_location(json.getString("post_location"));
                            bin.setNews_content(json.getString("news_content"));
                            bin.setPost_time(json.getString("post_time"));
                            bin.setNosee(json.getString("nosee"));
                            bin.setLikes(json.getString("likes"));
                            bin.setIs_like(json.getString("is_like"));
                            bin.setIs_me(json.getString("is_me"));
                            bin.setComments(json.getString("comments"));
                            JSONObject share = json.getJSONObject("share");
                            Share share1 = new Share();
                            share1.setContent(share.getString("content"));
                            share1.setImages(share.getString("images"));
                            share1.setTitle(share.getString("title"));
                            share1.setUrl(share.getString("url"));
                            bin.setShare(share1);

                            // Videos are optional. A missing array gives an empty list, and
                            // missing fields inside an entry become empty strings through
                            // optString.
                            JSONArray video_json = json.optJSONArray("video_json");
                            List<Video> video_json_list = new ArrayList<>();
                            for (int j = 0; video_json != null && j < video_json.length(); j++) {
                                JSONObject photo = video_json.optJSONObject(j);
                                Video video = new Video();
                                video.setVideo_file(photo.optString("video_file"));
                                video.setVideo_img(photo.optString("video_img"));
                                video.setVideo_time(photo.optString("video_time"));
                                video.setIco_height(photo.optString("ico_height"));
                                video.setIco_width(photo.optString("ico_width"));
                                video_json_list.add(video);
                            }
                            bin.setVideos(video_json_list);
                            // Both image URLs are required, while the icon sizes are optional and
                            // fall back to empty strings.
                            JSONArray photos = json.optJSONArray("images_json");
                            List<Image> photo_json_list = new ArrayList<>();
                            if (photos != null) {
                                for (int j = 0; j < photos.length(); j++) {
                                    Image image = new Image();
                                    JSONObject photo = photos.getJSONObject(j);
                                    image.setImages_big(photo.getString("images_big"));
                                    image.setImages_small(photo.getString("images_small"));
                                    String ico_width = photo.optString("ico_width");
                                    String ico_height = photo.optString("ico_height");
                                    if (ico_height != null) {
                                        image.setIco_height(ico_height);
                                    }
                                    if (ico_width != null) {
                                        image.setIco_width(ico_width);
                                    }
                                    photo_json_list.add(image);
                                }
                            }
                            bin.setImages(photo_json_list);
                            // Like and comment lists are set only when the reply has a non-empty
                            // array; otherwise the bean keeps its default.
                            JSONArray like_list = json.optJSONArray("like_list");
                            if (like_list != null && like_list.length() > 0) {
                                List<like_list> like_list1 = new ArrayList<>();
                                for (int j = 0; j < json.getJSONArray("like_list").length(); j++) {
                                    JSONObject like = json.getJSONArray("like_list").getJSONObject(j);
                                    like_list llik = new like_list();
                                    llik.setAvatar(like.getString("avatar"));
                                    llik.setMember_id(like.getString("member_id"));
                                    llik.setNick_name(like.getString("nick_name"));
                                    llik.setSex(like.getString("sex"));
                                    like_list1.add(llik);
                                }
                                bin.setLike_list(like_list1);
                            }
                            JSONArray comment_list = json.optJSONArray("comment_list");
                            if (comment_list != null && comment_list.length() > 0) {
                                List<comment_list2> comment_list1 = new ArrayList<>();
                                for (int j = 0; j < json.getJSONArray("comment_list").length(); j++) {
                                    JSONObject comment = json.getJSONArray("comment_list").getJSONObject(j);
                                    comment_list2 commen = new comment_list2();
                                    commen.setSex(comment.getString("sex"));
                                    commen.setNick_name(comment.getString("nick_name"));
                                    commen.setMember_id(comment.getString("member_id"));
                                    commen.setAvatar(comment.getString("avatar"));
                                    commen.setComment(comment.getString("comment"));
                                    commen.setNews_id(comment.getString("news_id"));
                                    commen.setPost_location(comment.getString("post_location"));
                                    commen.setPost_time(comment.getString("post_time"));
                                    commen.setNewscom_id(comment.getString("newscom_id"));
                                    commen.setIs_my_reply(comment.getString("is_my_reply"));
                                    commen.setIs_replay(comment.getString("is_replay"));
                                    commen.setReply_member_id(comment.getString("reply_member_id"));
                                    commen.setRe_nick_name(comment.getString("re_nick_name"));
                                    comment_list1.add(commen);
                                }
                                bin.setComment_list2(comment_list1);
                            }
                            list0.add(bin);
                        }
                    }
                }
                adapter01.notifyDataSetChanged();
            } else if (code.equals("0")) {
                // A refused page steps the page index back so the same offset is asked again.
                // Example: start_num1 1 becomes 0; at 0 it becomes -1 and is clamped back to 0.
                start_num1--;
                tagme1 = true;
                if (start_num1 < 0) {
                    start_num1 = 0;
                }
                ToastUtil.show(response.getString("return_data"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives both the network replies and the item actions. Negative codes are replies, with the
     * affected index in arg1 where one applies. 501, 502, 503, 519 and 701 start actions on the
     * index in arg1.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Saves the raw list reply, whatever its state, as the cache that duhuancun reads. The
            // refresh spinner is hidden one second later.
            if (msg.what == -80) {
                tagme = true;
                final JSONObject response = (JSONObject) msg.obj;
                SharedPreUtils.putString("linli80", response.toString(), context);
                this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mShuaXin.setRefreshing(false);
                    }
                }, 1000);
                linli80(response);
            } else if (msg.what == -82) {
                JSONObject response = (JSONObject) msg.obj;
                try {
                    String state = response.getInt("state") + "";
                    if (state.equals("1")) {
                        list0.remove(msg.arg1);
                        adapter01.notifyDataSetChanged();
                        ToastUtil.show("设置成功");
                    } else if (state.equals("4")) {
                        save_token = 82;
                        getSave_Token(handler);
                    } else {
                        ToastUtil.show(response.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -252) {
                JSONObject response = (JSONObject) msg.obj;
                try {
                    String state = response.getInt("state") + "";
                    if (state.equals("1")) {
                        onToTop();
                        start_num1 = 0;
                        xutils();
                        mShuaXin.setRefreshing(true);
                    } else if (state.equals("4")) {
                        save_token = 252;
                        getSave_Token(handler);
                    } else {
                        ToastUtil.show(response.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -10000) {
                JSONObject response = (JSONObject) msg.obj;
                try {
                    String code = response.getInt("state") + "";
                    if (code.equals("1")) {
                        String save_token1 = response.getJSONObject("return_data").getString("save_token");
                        SharedPreUtils.putString("save_token", save_token1, context);
                        switch (save_token) {
                            case 82:
                                xutils(list0.get(position).getNews_id(), position);
                                break;
                            case 84:
                                if (list0.size() > 0 && position < list0.size()) {
                                    xutils2(list0.get(position), position);
                                }
                                break;
                            case 252:
                                xutils3(list0.get(position).getNews_id(), position);
                                break;
                            case 519:
                                xutils5(list0.get(position).getNews_id(), position);
                                adapter01.notifyDataSetChanged();
                                break;
                        }
                    } else {
                        Futil.showErrorMessage(context, "请稍后重试!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -84) {
                JSONObject response = (JSONObject) msg.obj;
                mMyDialog.dismiss();
                try {
                    String state = response.getInt("state") + "";
                    int pos = msg.arg1;
                    if (state.equals("1")) {
                        BinForNeighborhood bin = list0.get(pos);
                        List<like_list> like_list1 = bin.getLike_list();
                        String is_like = bin.getIs_like();
                        if (is_like.equals("N")) {
                            if (like_list1 == null) {
                                like_list1 = new ArrayList<>();
                            }
                            like_list lik = new like_list();
                            lik.setNick_name(SharedPreUtils.getString("nick_name", context));
                            lik.setMember_id(SharedPreUtils.getString("member_id", context));
                            lik.setAvatar(SharedPreUtils.getString("avatar", context));
                            lik.setSex(SharedPreUtils.getString("sex", context));
                            like_list1.add(lik);
                            bin.setLike_list(like_list1);
                            bin.setIs_like("Y");
                            list0.set(pos, bin);
                            adapter01.notifyItemChanged(pos);
                        } else if (is_like.equals("Y")) {
                            for (int i = 0; i < like_list1.size(); i++) {
                                if (like_list1.get(i).getNick_name().equals(SharedPreUtils.getString("nick_name", context))) {
                                    like_list1.remove(i);
                                    bin.setLike_list(like_list1);
                                    bin.setIs_like("N");
                                    list0.set(pos, bin);
                                    adapter01.notifyItemChanged(pos);
                                }
                            }
                        }
                    } else if (state.equals("4")) {
                        save_token = 84;
                        getSave_Token(handler);
                    } else {
                        ToastUtil.show(response.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 501) {
                position = msg.arg1;
                if (!mMyDialog.isShowing()) {
                    mMyDialog.show();
                }
                if (list0.size() > 0) {
                    save_token = 84;
                    getSave_Token(handler);
                } else {
                    ToastUtil.show("请稍后再试...");
                    mMyDialog.dismiss();
                }
            } else if (msg.what == 502) {
                position = msg.arg1;
                if (list0.size() > 0) {
                    xutils(list0.get(position).getNews_id(), position);
                } else {
                    ToastUtil.show("请稍后再试...");
                }
            } else if (msg.what == 503) {
                position = msg.arg1;
                if (list0.size() > 0) {
                    xutils3(list0.get(position).getNews_id(), position);
                } else {
                    ToastUtil.show("请稍后再试...");
                }
            } else if (msg.what == 519) {
                position = msg.arg1;
                save_token = 519;
                if (list0.size() > 0) {
                    xutils5(list0.get(position).getNews_id(), position);
                } else {
                    ToastUtil.show("请稍后再试...");
                }
            } else if (msg.what == -114) {
                JSONObject response = (JSONObject) msg.obj;
                try {
                    String state = response.getInt("state") + "";
                    if (state.equals("1")) {
                        list0.remove(msg.arg1);
                        adapter01.notifyDataSetChanged();
                        ToastUtil.show("删除成功");
                    } else if (state.equals("4")) {
                        save_token = 519;
                        getSave_Token(handler);
                    } else {
                        ToastUtil.show(response.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 701) {
                int pos = msg.arg1;
                String id = list0.get(pos).getNews_id();
                Intent intent = new Intent(context, TalkActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("member_id", list0.get(pos).getMember_id());
                intent.putExtra("position", pos);
                startActivityForResult(intent, 801);
            }
        }
    };

    // save_token replies for re-sending a failed upload; mTag tells which upload it was
    Handler mHandler = new Handler() {
        // In the image branch (mTag 0) the token is stored before xUtils(mBean) reads it back from
        // preferences. In the video branch (mTag 1) it goes straight to xutils(String) and is not
        // stored. State 4 asks for another token on this same handler, so the request repeats for
        // as long as the server keeps answering 4.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -10000) {
                JSONObject response = (JSONObject) msg.obj;
                if (mTag == 0) {
                    try {
                        String state = response.getInt("state") + "";
                        if (state.equals("1")) {
                            String save_token1 = response.getJSONObject("return_data").getString("save_token");
                            SharedPreUtils.putString("save_token", save_token1, context);
                            xUtils(mBean);
                        } else if (state.equals("4")) {
                            Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), mHandler, -10000);
                        } else if (state.equals("0")) {
                            ToastUtil.show(response.getString("return_data"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (mTag == 1) {
                    try {
                        String state = response.getInt("state") + "";
                        if (state.equals("1")) {
                            String save_token1 = response.getJSONObject("return_data").getString("save_token");
                            xutils(save_token1);
                        } else if (state.equals("4")) {
                            Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), mHandler, -10000);
                        } else if (state.equals("0")) {
                            ToastUtil.show(response.getString("return_data"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show("\u53d1\u9001\u9519\u8bef!");
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Asks for a fresh token for the stored member id; the answer arrives on the given handler as
     * message -10000.
     */
    public void getSave_Token(Handler handler) {
        String user_id = SharedPreUtils.getString("member_id", "", context);
        Encrypt.GetSaveToken(user_id, handler, -10000);
    }

    /**
     * Page index; the request offset is start_num1 * 15, so an index of 2 sends start_num "30".
     */
    int start_num1 = 0;

    /**
     * Hide request for one post; the answer returns as -82 with pos in arg1.
     */
    public void xutils(String new_id, int pos) {
        HashMap<String, String> maps = new HashMap<>();
        String save_token = SharedPreUtils.getString("save_token", "", context);
        maps.put("save_token", save_token);
        String user_id1 = SharedPreUtils.getString("member_id", "", context);
        maps.put("user_id", user_id1);
        String session_key = SharedPreUtils.getString("session_key", "", context);
        maps.put("session_key", session_key);
        maps.put("news_id", new_id);
        String url1 = "ml_api";
        String module = "news";
        String type1 = "nosee";
        Encrypt.setMap(maps, url1, module, type1);
        String url = "https://api.example:9098/";
        Futil.xutils(url, maps, handler, -82, pos);
    }

    /**
     * Delete request for one post; the answer returns as -114 with pos in arg1.
     */
    public void xutils5(String new_id, int pos) {
        HashMap<String, String> maps = new HashMap<>();
        String save_token = SharedPreUtils.getString("save_token", "", context);
        maps.put("save_token", save_token);
        String user_id1 = SharedPreUtils.getString("member_id", "", context);
        maps.put("user_id", user_id1);
        String session_key = SharedPreUtils.getString("session_key", "", context);
        maps.put("session_key", session_key);
        maps.put("news_id", new_id);
        String url1 = "ml_api";
        String module = "news";
        String type1 = "news_del";
        Encrypt.setMap(maps, url1, module, type1);
        String url = "https://api.example:9098/";
        Futil.xutils(url, maps, handler, -114, pos);
    }

    /**
     * Second hide request; the answer returns as -252 with pos in arg1.
     */
    public void xutils3(String new_id, int pos) {
        HashMap<String, String> maps = new HashMap<>();
        String save_token = SharedPreUtils.getString("save_token", "", context);
        maps.put("save_token", save_token);
        String user_id1 = SharedPreUtils.getString("member_id", "", context);
        maps.put("user_id", user_id1);
        String session_key = SharedPreUtils.getString("session_key", "", context);
        maps.put("session_key", session_key);
        maps.put("news_id", new_id);
        String url1 = "ml_api";
        String module = "news";
        String type1 = "nosee2";
        Encrypt.setMap(maps, url1, module, type1);
        String url = "https://api.example:9098/";
        Futil.xutils(url, maps, handler, -252, pos);
    }

    /**
     * Sends the opposite of the post's current is_like, which must not be null: "N" asks for "Y",
     * and any other value asks for "N". The answer returns as -84 with pos in arg1, and the list
     * is changed only after state 1.
     */
    public void xutils2(BinForNeighborhood bin, int pos) {
        HashMap<String, String> maps = new HashMap<>();
        String save_token = SharedPreUtils.getString("save_token", "", context);
        maps.put("save_token", save_token);
        String user_id1 = SharedPreUtils.getString("member_id", "", context);
        maps.put("user_id", user_id1);
        String session_key = SharedPreUtils.getString("session_key", "", context);
        maps.put("session_key", session_key);
        maps.put("likes[news_id]", bin.getNews_id());
        maps.put("likes[member_id]", bin.getMember_id());
        String is_like = bin.getIs_like();
        if (is_like.equals("N")) {
            mValue = "Y";
            maps.put("likes[is_like]", "Y");
        } else {
            mValue = "N";
            maps.put("likes[is_like]", "N");
        }
        String url1 = "ml_api";
        String module = "news";
        String type1 = "likes";
        Encrypt.setMap(maps, url1, module, type1);
        String url = "https://api.example:9098/";
        Futil.xutils(url, maps, handler, -84, pos);
    }

    /**
     * Page request built from the user, session, feed type, community ids and paging offset; the
     * answer goes to handler as -80. Without a network connection it does what a refused page
     * does: steps the index back, reopens paging and stops the spinner.
     */
    public void xutils() {
        if (Futil.isNetworkConnected()) {
            HashMap maps = new HashMap<>();
            String member_id = SharedPreUtils.getString("member_id", "", context);
            maps.put("user_id", member_id);
            String session_key = SharedPreUtils.getString("session_key", "", context);
            maps.put("session_key", session_key);
            maps.put("news_type", mType + "");
            maps.put("community_id", community_id);
            maps.put("property_id", mProperty_id);
            Futil.addCityIdAndCommCommunityID(maps, context, false);
            maps.put("start_num", start_num1 * 15 + "");
            maps.put("per_pager_nums", "15");
            String url1 = "ml_api";
            String module = "news";
            String type1 = "news_list";
            Encrypt.setMap(maps, url1, module, type1);
            String url = "https://api.example:9098/";
            Log.d("TAG", maps.toString());
            Futil.xutils(url, maps, handler, -80);
        } else {
            start_num1--;
            tagme1 = true;
            ToastUtil.show("无网络");
            mShuaXin.setRefreshing(false);
        }
    }

    /**
     * Reads the first stored community. On SQLException the error is only logged, and community_id
     * and mProperty_id keep their previous values.
     */
    private void initData() {
        Cdao = CommunitDao.getInstance(context);
        try {
            Community bean = Cdao.getCalls().get(0);
            community_id = bean.getCommunity_id();
            mProperty_id = bean.getProperty_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as ReceiveSucc, for the "com.sellenex.application.cache" action. On failure list0
     * must be non-empty, since index 0 is marked. Here an empty UploadCache preference is taken to
     * mean the upload finished. Cancel clears that preference so onResume will not show the post
     * again.
     */
    @Override
    public void Receive(final Context context, Intent intent) {
        if (intent.getAction().equals("com.sellenex.application.cache")) {
            if (intent.getStringExtra("cache").equals("success")) {
                tag = true;
                start_num1 = 0;
                initData();
                xutils();
                if (dialogOneTitle != null && dialogOneTitle.isShowing()) {
                    dialogOneTitle.dismiss();
                }
            } else {
                if (dialogOneTitle == null) {
                    dialogOneTitle = new DialogOneTitle(getActivity(), "是否重新上传");
                }
                if (!dialogOneTitle.isShowing()) {
                    dialogOneTitle.showDialog();
                }
                BinForNeighborhood bin = list0.get(0);
                bin.setPost_time("上传失败");
                list0.set(0, bin);
                adapter01.notifyDataSetChanged();
                dialogOneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
                    @Override
                    public void confirm() {
                        if (TextUtils.isEmpty(SharedPreUtils.getString("UploadCache", context))) {
                            ToastUtil.show("上传完成，请刷新！");
                            return;
                        }
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), mHandler, -10000);
                        dialogOneTitle.dismiss();
                    }
                });
                dialogOneTitle.setCancel(new DialogOneTitle.OnClickListener() {
                    @Override
                    public void confirm() {
                        SharedPreUtils.putString("UploadCache", "", context);
                        list0.remove(0);
                        adapter01.notifyDataSetChanged();
                    }
                });

            }
        }
    }

    /**
     * Resubmits mBean as a VIDEO post with the token passed in. Only the first video and its cover
     * image are sent as files, and nothing is sent when the post has no videos. The text comes
     * from the static writtenWordsFragment.content, and who_see from the share content.
     */
    public void xutils(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            String type = "news";
            String type1 = "submit";
            String url1 = "ml_api";
            Encrypt.setMap(maps, url1, type, type1);
            String member_id = SharedPreUtils.getString("member_id", "", context);
            maps.put("user_id", member_id);
            String session_key = SharedPreUtils.getString("session_key", "", context);
            maps.put("session_key", session_key);
            maps.put("save_token", save_token);
            maps.put("news[type]", "VIDEO");
            maps.put("news[community_id]", community_id);
            maps.put("news[community_name]", mBean.getCommunity_name());
            if (!TextUtils.isEmpty(writtenWordsFragment.content)) {
                maps.put("news[news_content]", writtenWordsFragment.content);
            }
            maps.put("news[post_location]", mBean.getPost_location());
            maps.put("news[who_see]", mBean.getShare().getContent());
            List<Video> videos = mBean.getVideos();
            if (videos.size() > 0) {
                Video video = videos.get(0);
                maps.put("vv[video_time]", video.getVideo_time());
                Futil.xutilsVideo("https://api.example:9098/", maps, new File(video.getVideo_file()), new File(video.getVideo_img()), handler, -1001);
            }
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Resubmits a post as type "IT" with the stored save_token, sending the small-image path of
     * each image as a file under "images". The answer goes to mHandler.
     */
    public void xUtils(BinForNeighborhood b) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            String type = "news";
            String type1 = "submit";
            String url1 = "ml_api";
            Encrypt.setMap(maps, url1, type, type1);
            String member_id = SharedPreUtils.getString("member_id", "", context);
            maps.put("user_id", member_id);
            String session_key = SharedPreUtils.getString("session_key", "", context);
            maps.put("session_key", session_key);
            String save_token = SharedPreUtils.getString("save_token", "", context);
            maps.put("save_token", save_token);
            maps.put("news[community_id]", community_id);
            maps.put("news[city_id]", b.getCity_id());
            maps.put("news[property_id]", b.getProperty_id());
            maps.put("news[community_name]", b.getCommunity_name());
            if (!TextUtils.isEmpty(writtenWordsFragment.content)) {
                maps.put("news[news_content]", writtenWordsFragment.content);
            }
            maps.put("news[post_location]", b.getPost_location());
            maps.put("news[who_see]", b.getShare().getContent());
            maps.put("news[type]", "IT");
            List<java.io.File> listf = new ArrayList<>();
            for (int i = 0; i < b.getImages().size(); i++) {
                listf.add(new File(((Image) b.getImages().get(i)).getImages_small()));
            }
            Futil.xutilsFile("https://api.example:9098/", "images", listf, maps, mHandler);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Left empty; the no-argument callback does nothing in this fragment.
     */
    @Override
    public void Receiver() {
    }
}
