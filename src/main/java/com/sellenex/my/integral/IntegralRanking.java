/*
 * Shows the points ranking: a RecyclerView of ranked members plus a header with the user's own
 * points, rank and tip. onCreate connects the adapter to the shared data list and sends one
 * ranking request with the first stored community. The Handler parses the -98 reply with Gson,
 * appends the ranking rows and fills the header. onResume sets the avatar and nickname from
 * preferences each time the page returns to the front.
 */
package com.sellenex.my.integral;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.IntegralRanKingBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.view.CircleImageView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分排行榜
 */
public class IntegralRanking extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private HuoyueRecyclerViewAdapter mAdapter;
    private Context context;
    private CircleImageView mIcon;
    private TextView mHuoYueDu;
    private TextView mName;
    private Gson gson;
    private TextView mPaiming;
    private TextView mTV1;
    private TextView mTV2;
    private TextView mTishi;
    private int start_num;

    private Context mContext;
    private ImageView back;
    /**
     * Handed to the adapter in init(); -98 replies append to it and nothing here clears it.
     */
    private List<IntegralRanKingBean.ReturnDataBean.IntegralRankingBean> data;
    private CommunitDao cDao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_integral_ranking);
        // Both fields point to this activity.
        mContext = context = this;
        data = new ArrayList<>();
        cDao = new CommunitDao(mContext);
        // init() and initView() must run before any reply, since the handler uses mAdapter and the
        // header views.
        init();
        initView();
        initListerner();
        getData();
        // Created after getData(); the handler uses gson, which works as long as the reply comes
        // through the message queue after onCreate returns.
        gson = new Gson();
    }

    private void initListerner() {
        back.setOnClickListener(this);
    }

    private void initView() {
        back = findViewById(R.id.back);
        // This icon id comes from com.lzy.widget.R, not the app's R, but is looked up in this
        // layout.
        mIcon = findViewById(com.lzy.widget.R.id.icon);
        mHuoYueDu = findViewById(R.id.tv_hyd_nub);
        mName = findViewById(R.id.name);
        mPaiming = findViewById(R.id.jifen);
        mTV1 = findViewById(R.id.tv1);
        mTV2 = findViewById(R.id.tv2);
        mTishi = findViewById(R.id.tishi);

    }

    private void init() {
        mRecyclerView = findViewById(R.id.list);
         mAdapter = new HuoyueRecyclerViewAdapter(mContext, data);
        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager layout = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        // Auto-measure lets the list take the height of its content.
        layout.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(final Message msg) {
            // Only -98 is handled. A missing "state" key throws JSONException, which is caught and
            // printed, and any state other than "1" changes nothing.
            if(msg.what == -98){
                JSONObject msg5 = (JSONObject) msg.obj;
                try {
                    String state = msg5.getString("state");
                    if(state.equals("1")){
                        IntegralRanKingBean bean = gson.fromJson(msg5.toString(), IntegralRanKingBean.class);
                        IntegralRanKingBean.ReturnDataBean return_data = bean.getReturn_data();
                        List<IntegralRanKingBean.ReturnDataBean.IntegralRankingBean> integral_ranking = return_data.getIntegral_ranking();
                        // The rows are appended, so each successful reply adds to the list before
                        // the redraw.
                        data.addAll(integral_ranking);
                        mAdapter.notifyDataSetChanged();
                        IntegralRanKingBean.ReturnDataBean.MyIntegralBean my_integral = return_data.getMy_integral();
                        String total_integral = my_integral.getTotal_integral();
                        mHuoYueDu.setText(total_integral);
                        // The ranking value fills both mPaiming and, below, mTV2; mTV1 gets the
                        // next level.
                        mPaiming.setText(my_integral.getIntegral_ranking());
                        mTV1.setText(my_integral.getNext_level());
                        mTV2.setText(my_integral.getIntegral_ranking());
                        // Tip text: points earned today from getTody_integral, then points that
                        // completing tasks can earn from getTomorrow_integral.
                        mTishi.setText("今日已获得"+my_integral.getTody_integral()+"积分,完成任务可获得"+my_integral.getTomorrow_integral()+"积分");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    //获取数据
    public void getData() {
        // user_id and session_key come from preferences and default to "".
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "integral", "integral_ranking");
        String user_id = SharedPreUtils.getString("member_id", "", context);
        map.put("user_id", user_id);
        String session_key = SharedPreUtils.getString("session_key", "", context);
        map.put("session_key", session_key);

        try {
            // The first stored community is sent, so at least one community must be stored, or
            // get(0) throws. If the query throws SQLException, community_id is left out.
            List communits = cDao.queryAll();
            String id = ((Community) communits.get(0)).getCommunity_id();
            map.put("community_id", id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The reply arrives as -98 on the handler above.
        Futil.xutils("https://gateway-api.example:9098/",map,handler,-98);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each resume, so nickname and avatar changes made elsewhere show when the
        // user comes back.
        String nickname = SharedPreUtils.getString("nick_name", "", context);
        String avatar = SharedPreUtils.getString("avatar", "", context);
        ImageLoader.getInstance().displayImage(avatar, mIcon);
        mName.setText(nickname);
    }
}
