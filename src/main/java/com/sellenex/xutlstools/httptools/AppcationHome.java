package com.sellenex.xutlstools.httptools;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sellenex.util.AppcationUtils;
import com.sellenex.util.SharedPreUtils;
import com.terence.net.download.DownFileDao;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * The Application: sets up xUtils and the image loader, keeps the open screens, and owns the
 * location client. A fix is saved as prefs lat1/lng1 and broadcast with action
 * com.sellenex.application.AppcationHome and String extras lat, lng (both empty when locating
 * failed). One fix is asked for at start-up.
 */
public class AppcationHome extends Application {
    public static final String LOCATION_ACTION = "com.sellenex.application.AppcationHome";

    public LocationClient client;
    private final List<FragmentActivity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        AppcationUtils.getInstance().setAppcationHome(this);
        DownFileDao.mContext = this;
        com.sellenex.yunchart.utils.JUFENGUtils.getInstance().init(this);
        x.Ext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        client = new LocationClient(this);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                onLocation(location);
            }
        });
        client.start();
    }

    private void onLocation(BDLocation location) {
        String lat = "";
        String lng = "";
        int type = location.getLocType();
        if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation || type == BDLocation.TypeOffLineLocation) {
            lat = String.valueOf(location.getLatitude());
            lng = String.valueOf(location.getLongitude());
            SharedPreUtils.putString("lat1", lat, this);
            SharedPreUtils.putString("lng1", lng, this);
        }
        Intent intent = new Intent(LOCATION_ACTION);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        sendBroadcast(intent);
    }

    /** Keeps the screens opened so far, until they are destroyed. */
    public void addFragmentActivity(FragmentActivity activity) {
        activities.add(activity);
    }

    public void removeFragmentActivity(FragmentActivity activity) {
        activities.remove(activity);
    }

}
