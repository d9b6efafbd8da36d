/*
 * Robolectric tests of the update flow. Each test first calls newRelease, which logs member 1 in
 * and puts a newer release into the test server's app_release table. It then opens the home screen
 * and follows the update dialog. The first two tests press the prompt's install button and then
 * build and run DownAPKService by hand, because Robolectric only records a started service and
 * does not run it. The third test goes through 签到 and Update_Activity and checks the download
 * intent. Each test removes its release in a finally block, so the row does not outlive the test
 * whether it passes or fails.
 */
package com.sellenex.meilin;

import static com.sellenex.TestSupport.until;
import static com.sellenex.meilin.HomeFixture.home;
import static com.sellenex.meilin.HomeFixture.logIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellenex.TestSupport;
import com.sellenex.loginactivity.Update_Activity;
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

    /** A newer release on the server: the home screen offers it, and 立即安装 downloads the APK and installs it. */
    @Test
    public void theUpdatePromptDownloadsTheNewApk() throws Exception {
        MeilinServer.Store store = TestSupport.startServer();
        // The notes hold a backslash followed by n, not a line break, yet the prompt is expected
        // to show a real line break at that point.
        JsonObject release = newRelease(store, "1. 刷脸登录\\n2. 修复已知问题");
        try {
            HomeActivity home = home();
            // The prompt is recognised by its tv_villagename view, so a different dialog shown
            // earlier does not end the wait.
            until("update prompt", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_villagename) != null);
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertEquals("发现新版本 2.0", ((TextView) prompt.findViewById(R.id.tv_villagename)).getText().toString());
            assertEquals("1. 刷脸登录\n2. 修复已知问题", ((TextView) prompt.findViewById(R.id.tv_xinxi)).getText().toString());
            // tv_njoinvillage is the prompt's install button; the click only records a start of
            // DownAPKService on the home activity.
            prompt.findViewById(R.id.tv_njoinvillage).performClick();

            Intent download = shadowOf(home).getNextStartedService();
            assertEquals(DownAPKService.class.getName(), download.getComponent().getClassName());
            // Builds the recorded service and delivers its start command with flags 0 and start id
            // 1, so the download actually runs.
            Robolectric.buildService(DownAPKService.class, download).create().startCommand(0, 1);
            // The prompt closing is taken as the sign that the download has finished; the saved
            // bytes are then compared with the stub server's file.
            until("downloaded", () -> !prompt.isShowing());
            assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/meilin-2.0.apk").toPath()),
                    Files.readAllBytes(new File(home.getCacheDir(), "meilin.apk").toPath()));
            Intent install = shadowOf(home).getNextStartedActivity(); // the package installer gets the saved APK
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The APK is handed to the installer as a content URI under the fileprovider
            // authority, not as a file path.
            assertEquals("content://com.sellenex.meilin.fileprovider/apk/meilin.apk", install.getData().toString());
        } finally {
            // Runs pass or fail, so later tests that start the server do not find this release.
            store.table("app_release").remove(release);
        }
    }

    /** The APK can't be fetched: the prompt stays and offers 立即安装 again. */
    @Test
    public void aFailedDownloadOffersTheInstallAgain() throws Exception {
        MeilinServer.Store store = TestSupport.startServer();
        JsonObject release = newRelease(store, "修复已知问题");
        // Points the release at an APK path that the server is expected not to have, so the
        // download fails.
        release.addProperty("url", "https://api.example:9098/files/missing.apk");
        try {
            HomeActivity home = home();
            until("update prompt", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_villagename) != null);
            Dialog prompt = ShadowDialog.getLatestDialog();
            TextView install = prompt.findViewById(R.id.tv_njoinvillage);
            install.performClick();
            Robolectric.buildService(DownAPKService.class, shadowOf(home).getNextStartedService()).create().startCommand(0, 1);
            // After the failure, the button's text goes back to 立即安装 and the prompt must still be
            // showing.
            until("立即安装 again", () -> "立即安装".equals(install.getText().toString()));
            assertTrue(prompt.isShowing());
        } finally {
            store.table("app_release").remove(release);
        }
    }

    /** The home tab's update dialog (after 签到): 立即更新 opens Update_Activity, which starts the same download. */
    @Test
    public void theUpdateScreenDownloadsTheApk() throws Exception {
        MeilinServer.Store store = TestSupport.startServer();
        JsonObject release = newRelease(store, "修复已知问题");
        try {
            HomeActivity home = home();
            home.findViewById(R.id.qiandao_img).performClick(); // 签到's save token brings the release
            until("update dialog", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.rr_goto) != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.rr_goto).performClick();
            Intent toUpdate = shadowOf(home).getNextStartedActivity();
            assertEquals(Update_Activity.class.getName(), toUpdate.getComponent().getClassName());
            // Update_Activity starts the download during setup, so its next started service can be
            // read straight away.
            Update_Activity update = Robolectric.buildActivity(Update_Activity.class, toUpdate).setup().get();

            Intent download = shadowOf(update).getNextStartedService();
            assertEquals(DownAPKService.class.getName(), download.getComponent().getClassName());
            // apk_url carries the release's url unchanged.
            assertEquals("https://api.example:9098/files/meilin-2.0.apk", download.getStringExtra("apk_url"));
        } finally {
            store.table("app_release").remove(release);
        }
    }

    /** Member 1 logged in, and a newer release on the server with the given notes. */
    private static JsonObject newRelease(MeilinServer.Store store, String notes) throws Exception {
        logIn("Y");
        JsonObject release = new JsonObject();
        release.addProperty("info", "发现新版本 2.0");
        release.addProperty("url", "https://api.example:9098/files/meilin-2.0.apk");
        release.addProperty("is_force", "N");
        release.addProperty("update_content", notes);
        // The same object is returned so that the caller can remove it from the table afterwards.
        store.table("app_release").add(release);
        return release;
    }
}
