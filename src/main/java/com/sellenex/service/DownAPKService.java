package com.sellenex.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.sellenex.control.Futil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's APK (extra apk_url) into the cache dir, reporting to the extra
 * messenger: what 999 with arg1 = bytes done and arg2 = total bytes as it goes, what 998 when
 * the file is complete and handed to the package installer, what 997 when the download failed
 * (the waiting screen lets it be tried again). The URL goes through Futil.serverUrl
 * like the app's requests (the meilin.server setting points it at the server stand-in).
 */
public class DownAPKService extends Service {
    public static final int WHAT_PROGRESS = 999;
    public static final int WHAT_DONE = 998;
    public static final int WHAT_FAILED = 997;

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent.getStringExtra("apk_url");
        final Messenger messenger = intent.getParcelableExtra("messenger");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, messenger);
                    messenger.send(Message.obtain(null, WHAT_DONE));
                } catch (IOException | RemoteException e) {
                    Log.e("DownAPKService", "download failed: " + url, e);
                    try {
                        messenger.send(Message.obtain(null, WHAT_FAILED));
                    } catch (RemoteException gone) {
                        Log.e("DownAPKService", "no one waits for the download", gone);
                    }
                }
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void download(String url, Messenger messenger) throws IOException, RemoteException {
        HttpURLConnection connection = (HttpURLConnection) new URL(Futil.serverUrl(url)).openConnection();
        int total = connection.getContentLength();
        File file = new File(getCacheDir(), "meilin.apk");
        try (InputStream in = connection.getInputStream();
             FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                messenger.send(Message.obtain(null, WHAT_PROGRESS, done, total));
            }
        } finally {
            connection.disconnect();
        }
        // 立即安装: the package installer reads the saved APK through the app's FileProvider
        Uri apk = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(apk, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
