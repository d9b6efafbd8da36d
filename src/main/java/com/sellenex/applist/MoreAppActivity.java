/*
 * Sets up a screen whose test handler fetches a save token and then sends a menu update request
 * that carries it. One Handler receives both replies. Its -10000 case reads return_data.save_token
 * when state is "1" and passes it to xUtils. xUtils posts the update and names -242 as the reply
 * code, and the -242 case toasts return_data. The Handler is built in onCreate, so test must not
 * run before that.
 */
package com.sellenex.applist;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.LogG;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppActivity extends AppCompatActivity {

    /**
     * Created in initHandler and passed to Futil for both requests, so each reply ends up in
     * handleMessage.
     */
    private Handler mHandler;
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.activity_more_app);
        initHandler();
    }
    private void initHandler() {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                JSONObject obj=(JSONObject)msg.obj;
                switch (msg.what){
                    // -10000 is the save token; -242 the reply of showing the menu.
                    case -10000:{
                        try {
                            // Any other state shows a retry toast and sends no update. A missing
                            // key or a non-object return_data throws JSONException, which is only
                            // printed.
                            if (obj.getString("state").equals("1")){
                                String save_token = obj.getJSONObject("return_data").getString("save_token");
                                xUtils(save_token);
                            }else{
                                ToastUtil.show("请稍后再试");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                    case -242:
                        ToastUtil.show(obj.optString("return_data"));
                        break;
                }
                // Returning false lets the Handler's own handleMessage run afterwards. It is not
                // overridden here, so nothing more happens.
                return false;
            }
        });
    }

    /**
     * Adds the user id and session key stored in shared preferences to the request fields and
     * posts them with -242 as the reply code. Without a network it only shows a toast.
     */
    private void xUtils(String save_token){
        if (Futil.isNetworkConnected()){
            HashMap<String,String> map=new HashMap<>();
            Encrypt.setMap(map,"ml_api", "menu", "update_menu_list");
            map.put("user_id", SharedPreUtils.getString("member_id","",context));
            map.put("session_key",SharedPreUtils.getString("session_key","",context));
            map.put("is_show","Y");
            map.put("menu_id","31");
            map.put("save_token",save_token);
            LogG.V(map.toString());
            Futil.xutils("https://gateway.example:9098/",map,mHandler,-242);
        }else {
            ToastUtil.show("无网络");
        }
    }


    /**
     * The View is used only for its Context.
     */
    public void test(View view){
        Futil.getSave_Token(mHandler,view.getContext());
    }
}
