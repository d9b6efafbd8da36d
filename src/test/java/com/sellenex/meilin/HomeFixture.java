package com.sellenex.meilin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.utils.dao.ChatUserDao;
import com.sellenex.util.SharedPreUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

/** What the home-screen tests share: member 1 logged in by prefs, a face image, the home screen. */
public class HomeFixture {

    /** Member 1 logged in (as face login leaves it), with the seed's community 美林小区 stored. */
    public static Context logIn(String isReal) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreUtils.putString("member_id", "1", ctx);
        SharedPreUtils.putString("session_key", "sk-1", ctx);
        SharedPreUtils.putString("nick_name", "张三", ctx);
        SharedPreUtils.putString("chat_account", "ml_1", ctx);
        SharedPreUtils.putString("chat_pwd", "cp-1", ctx);
        ChatUserDao.SChatUserDao = null; // the singleton would keep an earlier test's database
        Community c = Community.fromJson(new JSONObject().put("community_id", "1").put("community_name", "美林小区")
                .put("city_id", "320100").put("city_name", "南京市").put("property_id", "1").put("is_real", isReal)
                .put("show_smart_lock", "N").put("mycommunity_id", "11").put("room_id", "101")
                .put("room_address", "美林小区1栋101").put("is_default", "Y"));
        CommunitDao.getInstance(ctx).add(c);
        return ctx;
    }

    public static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Taps a bottom tab and returns its fragment's view (tags f1, f2, f4, f5). */
    public static View tab(HomeActivity home, int tabId, String tag) {
        home.findViewById(tabId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = home.getSupportFragmentManager().findFragmentByTag(tag);
        return f == null ? null : f.getView();
    }

    /** A face image (the camera stand-in's frame, named by meilin.face): one pattern per seed. */
    public static File face(int seed) throws Exception {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF0D0B0));
        g.fillOval(8, 4, 48, 56);
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < seed; i++) {
            g.fillOval(10 + i * 9 % 40, 20 + i * 13 % 30, 6 + i, 4 + i);
        }
        g.dispose();
        File f = File.createTempFile("face" + seed, ".png");
        ImageIO.write(img, "png", f);
        System.setProperty("meilin.face", f.getPath());
        return f;
    }
}
