package com.sellenex.meilin;

import static com.sellenex.TestSupport.until;
import static com.sellenex.meilin.HomeFixture.home;
import static com.sellenex.meilin.HomeFixture.logIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellenex.TestSupport;
import com.sellenex.server.MeilinServer;
import com.sellenex.service.DownAPKService;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class HomeUpdateTest {

    /** A newer release on the server: the home screen offers it, and 立即安装 downloads the APK. */
    @Test
    public void theUpdatePromptDownloadsTheNewApk() throws Exception {
        MeilinServer.Store store = TestSupport.startServer();
        logIn("Y");
        JsonObject release = new JsonObject();
        release.addProperty("info", "发现新版本 2.0");
        release.addProperty("url", "https://api.example:9098/files/meilin-2.0.apk");
        release.addProperty("is_force", "N");
        release.addProperty("update_content", "1. 刷脸登录\\n2. 修复已知问题");
        store.table("app_release").add(release);
        try {
            HomeActivity home = home();
            until("update prompt", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_villagename) != null);
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertEquals("发现新版本 2.0", ((TextView) prompt.findViewById(R.id.tv_villagename)).getText().toString());
            assertEquals("1. 刷脸登录\n2. 修复已知问题", ((TextView) prompt.findViewById(R.id.tv_xinxi)).getText().toString());
            prompt.findViewById(R.id.tv_njoinvillage).performClick();

            Intent download = shadowOf(home).getNextStartedService();
            assertEquals(DownAPKService.class.getName(), download.getComponent().getClassName());
            Robolectric.buildService(DownAPKService.class, download).create().startCommand(0, 1);
            until("downloaded", () -> !prompt.isShowing());
            assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/meilin-2.0.apk").toPath()),
                    Files.readAllBytes(new File(home.getCacheDir(), "meilin.apk").toPath()));
        } finally {
            store.table("app_release").remove(release);
        }
    }
}
