package com.sellenex.meilin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sellenex.TestSupport;
import com.sellenex.facelogin.FaceLivenessExpActivity;
import com.sellenex.facelogin.FaceLoginpActivity;
import com.sellenex.loginactivity.LoginActivity;
import com.sellenex.loginactivity.RegistActivity;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a phone would, with the server stand-in running in-process: the launcher
 * (LoginActivity); with no one logged in, 注册 with the phone of the seed's member 1 enrols the face
 * that the camera stand-in sees (the image file named by -Dmeilin.face, else a drawn one) and
 * face login opens the home screen. Prints the texts of each screen's visible TextViews.
 * Not a test that `mvn test` runs (its name matches no surefire pattern):
 *   mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        System.out.println("server stand-in: " + System.getProperty("meilin.server"));
        if (System.getProperty("meilin.face") == null) {
            HomeFixture.face(3);
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        print("LoginActivity (launcher)", login);
        Intent next = shadowOf(login).getNextStartedActivity();
        if (next == null) { // not logged in: register the face, which then logs in
            login.findViewById(R.id.tv_regist).performClick();
            RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
            ((EditText) regist.findViewById(R.id.et_phone)).setText(System.getProperty("meilin.phone", "13800000001"));
            regist.findViewById(R.id.btn_regist).performClick();
            Activity enrol = Robolectric.buildActivity(FaceLivenessExpActivity.class, shadowOf(regist).getNextStartedActivity()).setup().get();
            TestSupport.until("face enrolled", enrol::isFinishing);
            Activity faceLogin = Robolectric.buildActivity(FaceLoginpActivity.class, shadowOf(enrol).getNextStartedActivity()).setup().get();
            TestSupport.until("face login", faceLogin::isFinishing);
            next = shadowOf(faceLogin).getNextStartedActivity();
        }
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        for (int i = 0; i < 100; i++) { // let the home page's replies arrive
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        print("HomeActivity (first screen)", home);
    }

    private static void print(String title, Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + title);
        for (String t : texts) {
            System.out.println(t);
        }
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && !(view instanceof EditText && ((TextView) view).length() == 0)) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                out.add(text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
