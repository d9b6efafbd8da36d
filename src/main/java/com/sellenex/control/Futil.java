package com.sellenex.control;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sellenex.bean.Address_Dao;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Address;
import com.sellenex.bean.bean.Community;
import com.sellenex.util.AppcationUtils;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.xutlstools.httptools.GetJSONObjectPostFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Requests and small helpers. Every request is a POST of the map (form fields, or multipart when
 * files go with it) made with xUtils; the reply JSONObject reaches the caller's Handler as
 * msg.what = what, msg.obj = the JSONObject (msg.arg1 = arg1 in the 5-argument form). A request
 * that fails arrives the same way as {"state":"0","return_data":"网络请求失败"}.
 *
 * The Java system property "meilin.server" (e.g. http://127.0.0.1:8080/), when set, replaces the
 * scheme, host and port of every URL passed here (the server stand-in); unset, URLs stay.
 */
public class Futil {
    /** Broadcast of an upload's outcome (SuccessReceiver): int extra result (0 images, 1 video), extra state success/failed. */
    public static final String UPLOAD_ACTION = "com.sellenex.application.success";

    public static String serverUrl(String url) {
        String server = System.getProperty("meilin.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        if (!server.endsWith("/")) {
            server = server + "/";
        }
        return url.replaceFirst("^[a-zA-Z]+://[^/]+/?", server);
    }

    private static RequestParams params(String url, Map<String, String> map) {
        RequestParams params = new RequestParams(serverUrl(url));
        for (Map.Entry<String, String> e : map.entrySet()) {
            params.addBodyParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return params;
    }

    private static void addFile(RequestParams params, String name, File file) {
        params.setMultipart(true);
        params.addBodyParameter(name, file);
    }

    static JSONObject reply(String s) {
        try {
            return new JSONObject(s);
        } catch (JSONException e) {
            return failure("数据错误");
        }
    }

    static JSONObject failure(String message) {
        JSONObject o = new JSONObject();
        try {
            o.put("state", "0");
            o.put("return_data", message);
        } catch (JSONException ignored) {
        }
        return o;
    }

    private static void deliver(Handler handler, int what, int arg1, JSONObject obj) {
        Message msg = handler.obtainMessage(what);
        msg.obj = obj;
        msg.arg1 = arg1;
        handler.sendMessage(msg);
    }

    /** Posts and hands the reply to the handler; with upload >= 0 also broadcasts the outcome. */
    private static Callback.Cancelable post(RequestParams params, final Handler handler, final int what, final int arg1, final int upload) {
        return x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject obj = reply(result);
                if (handler != null) {
                    deliver(handler, what, arg1, obj);
                }
                if (upload >= 0) {
                    broadcastUpload(upload, "1".equals(obj.optString("state")) ? "success" : "failed");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (handler != null) {
                    deliver(handler, what, arg1, failure("网络请求失败"));
                }
                if (upload >= 0) {
                    broadcastUpload(upload, "failed");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private static void broadcastUpload(int result, String state) {
        Intent intent = new Intent(UPLOAD_ACTION);
        intent.putExtra("result", result);
        intent.putExtra("state", state);
        AppcationUtils.getInstance().getContext().sendBroadcast(intent);
    }

    public static void xutils(String url, Map<String, String> map, Handler handler, int what) {
        post(params(url, map), handler, what, 0, -1);
    }

    public static void xutils(String url, Map<String, String> map, Handler handler, int what, int arg1) {
        post(params(url, map), handler, what, arg1, -1);
    }

    /** Posts the map and hands the raw reply to the caller's callback. */
    public static void YSxutils(String url, Map<String, String> map, Callback.CommonCallback<String> callback, String tag) {
        x.http().post(params(url, map), callback);
    }

    /** One file under field. */
    public static void xutilsOneFile(String url, String field, File file, Map<String, String> map, Handler handler, int what) {
        RequestParams params = params(url, map);
        addFile(params, field, file);
        post(params, handler, what, 0, -1);
    }

    /** Several files, each under field. */
    public static void xutilsFile1(String url, String field, List<File> files, Map<String, String> map, Handler handler, int what) {
        RequestParams params = params(url, map);
        params.setMultipart(true);
        for (File f : files) {
            addFile(params, field, f);
        }
        post(params, handler, what, 0, -1);
    }

    /**
     * A post with images in the background (the neighbourhood feed): the outcome is broadcast
     * (UPLOAD_ACTION, result 0); the request is kept in GetJSONObjectPostFile.mPost.
     */
    public static void xutilsFile(String url, String field, List<File> files, Map<String, String> map, Handler handler) {
        RequestParams params = params(url, map);
        params.setMultipart(true);
        for (File f : files) {
            addFile(params, field, f);
        }
        GetJSONObjectPostFile.mPost = post(params, null, 0, 0, 0);
    }

    /** A video (field video_file) and its thumbnail (video_img); reply on what, outcome broadcast with result 1. */
    public static void xutilsVideo(String url, Map<String, String> map, File video, File img, Handler handler, int what) {
        RequestParams params = params(url, map);
        addFile(params, "video_file", video);
        addFile(params, "video_img", img);
        GetJSONObjectPostFile.mPost = post(params, handler, what, 0, 1);
    }

    /** A repair: voice[i], images[i], video[i] and the video thumbnail video_img (video_path). */
    public static void xutilsFiles(String url, List<File> voices, List<File> images, List<File> videos, String video_path, Map<String, String> map, Handler handler, int what) {
        RequestParams params = params(url, map);
        params.setMultipart(true);
        for (int i = 0; i < voices.size(); i++) {
            addFile(params, "voice[" + i + "]", voices.get(i));
        }
        for (int i = 0; i < images.size(); i++) {
            addFile(params, "images[" + i + "]", images.get(i));
        }
        for (int i = 0; i < videos.size(); i++) {
            addFile(params, "video[" + i + "]", videos.get(i));
        }
        if (videos.size() > 0 && video_path != null && new File(video_path).exists()) {
            addFile(params, "video_img", new File(video_path));
        }
        post(params, handler, what, 0, -1);
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) AppcationUtils.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showErrorMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Asks for a save token for the logged-in member; the reply comes on -10000. */
    public static void getSave_Token(Handler handler, Context context) {
        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);
    }

    /**
     * Adds city_id and community_id of the current community (the first stored one, else the
     * prefs); withRoom also adds its room_id.
     */
    public static void addCityIdAndCommCommunityID(Map<String, String> map, Context context, boolean withRoom) {
        List<Community> list = null;
        try {
            list = CommunitDao.getInstance(context).getCalls();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (list != null && list.size() > 0) {
            Community c = list.get(0);
            map.put("city_id", c.getCity_id());
            map.put("community_id", c.getCommunity_id());
            if (withRoom) {
                map.put("room_id", c.getRoom_id());
            }
        } else {
            map.put("city_id", SharedPreUtils.getString("city_id", "", context));
            map.put("community_id", SharedPreUtils.getString("community_id", "", context));
            if (withRoom) {
                map.put("room_id", SharedPreUtils.getString("room_id", "", context));
            }
        }
    }

    /** Whether the APK download service is running. */
    public static boolean isServiceRunning() {
        ActivityManager am = (ActivityManager) AppcationUtils.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.sellenex.service.DownAPKService".equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private static final int[] GB_BOUNDS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final String GB_LETTERS = "abcdefghjklmnopqrstwxyz";

    /**
     * The first letter of each character: ASCII characters stay as they are; a common Chinese
     * character (GB2312 level 1, ordered by pinyin) gives the first letter of its pinyin; any other
     * character gives "#".
     */
    public static String converterToFirstSpell(String chines) {
        StringBuilder sb = new StringBuilder();
        for (char c : chines.toCharArray()) {
            if (c < 128) {
                sb.append(c);
                continue;
            }
            String letter = "#";
            try {
                byte[] b = String.valueOf(c).getBytes("GB2312");
                if (b.length == 2) {
                    int code = ((b[0] & 0xff) - 160) * 100 + ((b[1] & 0xff) - 160);
                    for (int i = 0; i < GB_LETTERS.length(); i++) {
                        if (code >= GB_BOUNDS[i] && code < GB_BOUNDS[i + 1]) {
                            letter = String.valueOf(GB_LETTERS.charAt(i));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            sb.append(letter);
        }
        return sb.toString();
    }

    /** Age in whole years from a birthday "yyyy-MM-dd". */
    public static int getAge(String birthday) throws Exception {
        Calendar born = Calendar.getInstance();
        born.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthday));
        Calendar now = Calendar.getInstance();
        if (born.after(now)) {
            throw new IllegalArgumentException("birthday after today");
        }
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    public static void copy(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
    }

    /** Replaces the stored communities with the login reply's my_community list. */
    public static void Sava_my_communityList(JSONArray array) throws JSONException {
        CommunitDao dao = CommunitDao.getInstance(AppcationUtils.getInstance().getContext());
        try {
            dao.clear();
            for (int i = 0; i < array.length(); i++) {
                dao.add(Community.fromJson(array.getJSONObject(i)));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** Replaces the stored delivery addresses with the login reply's address list. */
    public static void Sava_myAddress(JSONArray array) throws JSONException {
        Address_Dao dao = new Address_Dao(AppcationUtils.getInstance().getContext());
        try {
            dao.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                Address a = new Address();
                a.setAddress_id(o.optString("address_id"));
                a.setConsignee(o.optString("consignee"));
                a.setContact(o.optString("contact"));
                a.setProvince(o.optString("province"));
                a.setCity(o.optString("city"));
                a.setArea(o.optString("area"));
                a.setDetailed(o.optString("detailed"));
                a.setIs_default(o.optString("is_default"));
                dao.add(a);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
