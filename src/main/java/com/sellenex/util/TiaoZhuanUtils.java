/*
 * Routes a menu entry to a screen. Both Go overloads reduce the entry to an app key for go, whose
 * if-chain picks the activity and its extras, and start launches it in a new task. The AppBean
 * form sends open_type 3 or 31 to the browser screen and otherwise passes open_url as the id. The
 * home-grid form first checks real-name verification and passes no id. Unknown keys fall back to
 * HomeActivity.
 */
package com.sellenex.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellenex.applist.bean.AppBean;
import com.sellenex.bean.CommunityHome;
import com.sellenex.bean.bean.Community;
import com.sellenex.discovery.shopping.IntegralMall;
import com.sellenex.discovery.shopping.OrganicFood;
import com.sellenex.discovery.shopping.Store;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.lly.LlyVipDetailActivity;
import com.sellenex.meilin.HomeActivity;
import com.sellenex.meilin.R;
import com.sellenex.my.collection.CommodityOrder;
import com.sellenex.my.setup.PlayVideoActivityTwo;
import com.sellenex.wuye.BillDetailActivity;
import com.sellenex.wuye.NoticeDetailActivity;
import com.sellenex.wuye.RepairInfoActivity1;
import com.sellenex.wuye.WuyeBillListActivity;
import com.sellenex.yunchart.ovactivity.FriRequestActivity;
import com.sellenex.yunchart.ovactivity.GuanZhu2Activity;
import com.sellenex.yunchart.ovactivity.XiaoXiActivity;

/**
 * The menu router: an app key opens its screen, as Fragment1's banners and HomeActivity's push
 * messages map them (55 reloads the home page, 001 opens the messages); open_type 3 or 31 opens
 * the app's page in the built-in browser.
 */
public class TiaoZhuanUtils {

    public static void Go(Context context, AppBean appBean) {
        // The browser types are checked before the key, so such an entry never reaches go.
        if ("3".equals(appBean.getOpen_type()) || "31".equals(appBean.getOpen_type())) {
            start(context, new Intent(context, PlayVideoActivityTwo.class)
                    .putExtra("from", appBean.getApp_home_menu()).putExtra("url", appBean.getOpen_url()));
            return;
        }
        // open_url doubles as the target id, e.g. a goods id for key 302 or an address for 303.
        go(context, appBean.getApp_home_id(), appBean.getOpen_url());
    }

    public static void Go(boolean verified, Context context, CommunityHome home, Community community,
                          String property_telephone, String weather_txt) {
        // A cell marked need_real_name Y stops here with a toast for unverified users; every other
        // cell goes on.
        if ("Y".equals(home.getNeed_real_name()) && !verified) {
            ToastUtil.show("只有通过实名认证才能使用此功能");
            return;
        }
        if ("5".equals(home.getApp_home_id())) { // 物业账单: a grid cell names no bill, so the bills list
            tiaoWuYe(context, 0, home.getApp_home_menu());
            return;
        }
        // The id is null, so a detail screen reached from the grid gets null in its id extra.
        go(context, home.getApp_home_id(), null);
    }

    /** The property bills of the current community. */
    public static void tiaoWuYe(Context context, int position, String title) {
        start(context, new Intent(context, WuyeBillListActivity.class).putExtra("title", title));
    }

    /** A home grid cell: the app's icon and its name. */
    public static void setTuWen(Context context, ImageView imageView, TextView textView, CommunityHome home) {
        textView.setText(home.getApp_home_menu());
        Glide.with(context).load(home.getImg()).placeholder(R.drawable.ic_launcher).into(imageView);
    }

    /**
     * Compares key with fixed string codes in order, and the first match wins; id fills whichever
     * extra the target reads. Key 55 may return without launching anything.
     */
    private static void go(Context context, String key, String id) {
        Intent intent;
        if ("304".equals(key)) {
            intent = new Intent(context, RepairInfoActivity1.class).putExtra("repair_id", id);
        } else if ("2".equals(key)) {
            intent = new Intent(context, LlyVipDetailActivity.class).putExtra("id", id).putExtra("location", "").putExtra("member_id", "");
        } else if ("305".equals(key)) {
            intent = new Intent(context, CommodityOrder.class);
        } else if ("4".equals(key)) {
            intent = new Intent(context, FriRequestActivity.class);
        } else if ("3".equals(key)) {
            intent = new Intent(context, GuanZhu2Activity.class);
        } else if ("129".equals(key)) {
            intent = new Intent(context, NoticeDetailActivity.class).putExtra("article_id", id);
        } else if ("200".equals(key)) {
            intent = new Intent(context, IntegralMall.class);
        } else if ("201".equals(key) || "203".equals(key) || "204".equals(key) || "205".equals(key) || "206".equals(key)) {
            // Keys 201 and 203-206 share OrganicFood, and the sign is the array entry at key minus
            // 201: 204 gives index 3, "organic", and 201 gives "free". Index 1 has no key in this
            // branch.
            String[] signs = {"free", "", "buy", "organic", "import", "area"};
            intent = new Intent(context, OrganicFood.class).putExtra("sign", signs[Integer.parseInt(key) - 201]);
        } else if ("301".equals(key)) {
            intent = new Intent(context, Store.class).putExtra("sellerId", id);
        } else if ("303".equals(key)) {
            // Opens id as a URI in whatever app views it, not in an app screen.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + id));
        } else if ("5".equals(key)) {
            intent = new Intent(context, BillDetailActivity.class).putExtra("bill_id", id);
        } else if ("302".equals(key)) {
            intent = new Intent(context, DetailSortActivity.class).putExtra("goods_id", id);
        } else if ("001".equals(key)) {
            intent = new Intent(context, XiaoXiActivity.class);
        } else if ("55".equals(key)) {
            // Reloads the home page; opens it only when it is not in front.
            context.sendBroadcast(new Intent("shaxinshouye"));
            // isForeground is a static flag on HomeActivity; when it is true, the broadcast alone
            // refreshes the visible page.
            if (HomeActivity.isForeground) {
                return;
            }
            intent = new Intent(context, HomeActivity.class);
        } else {
            // Any other key, including null, opens the home screen.
            intent = new Intent(context, HomeActivity.class);
        }
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        // NEW_TASK lets a non-Activity context start the screen; setFlags replaces any flags the
        // intent already carried.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
