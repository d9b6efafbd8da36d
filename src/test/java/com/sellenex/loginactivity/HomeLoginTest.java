/*
 * Runs the login flows against the in-process server. Each test starts a fresh store and takes the
 * application context. face(n) writes a generated face image and points meilin.face at it, so a
 * different seed before a step makes the next camera frame a different face. The tests cover
 * registering from the launcher through enrolment and face login to home, registering a new phone,
 * refusing an unknown phone or a wrong face, and a stored session skipping login.
 */
package com.sellenex.loginactivity;

import static com.sellenex.TestSupport.until;
import static com.sellenex.meilin.HomeFixture.face;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.sellenex.TestSupport;
import com.sellenex.bean.CommunitDao;
import com.sellenex.facelogin.FaceLivenessExpActivity;
import com.sellenex.facelogin.FaceLoginpActivity;
import com.sellenex.meilin.HomeActivity;
import com.sellenex.meilin.R;
import com.sellenex.server.MeilinServer;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class HomeLoginTest {
    /**
     * Store returned by startServer in setUp, read by the tests to check enrolled faces and
     * members.
     */
    private MeilinServer.Store store;
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.startServer();
        ctx = RuntimeEnvironment.getApplication();
    }

    /** The launcher's 注册: the phone, then the face is enrolled (user/face_reg) and logs in. */
    @Test
    public void registerAFaceFromTheLauncherThenItLogsIn() throws Exception {
        // Seed 3 is the face both enrolled and later used for login, so the login matches.
        face(3);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_regist).performClick();
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) regist.findViewById(R.id.et_phone)).setText("13800000001");
        regist.findViewById(R.id.btn_regist).performClick();

        FaceLivenessExpActivity enrol = Robolectric.buildActivity(FaceLivenessExpActivity.class,
                shadowOf(regist).getNextStartedActivity()).setup().get();
        // The enrolment screen finishes once the face has been stored, so finishing marks success
        // here.
        until("face enrolled", enrol::isFinishing);
        // Phone 13800000001 belongs to seed member 1, whose single face row is checked.
        assertEquals(1, store.where("faces", "member_id", "1").size());

        FaceLoginpActivity faceLogin = Robolectric.buildActivity(FaceLoginpActivity.class,
                shadowOf(enrol).getNextStartedActivity()).setup().get();
        // Member 1's session key is "sk-1"; polled because face login completes asynchronously.
        until("logged in", () -> "sk-1".equals(SharedPreUtils.getString("session_key", "", ctx)));
        assertEquals(HomeActivity.class.getName(), shadowOf(faceLogin).getNextStartedActivity().getComponent().getClassName());
        assertEquals("ml_1", SharedPreUtils.getString("chat_account", "", ctx));
        // The first stored community after login is the seed's 美林小区, so login also saved the
        // member's communities.
        assertEquals("美林小区", CommunitDao.getInstance(ctx).getCalls().get(0).getCommunity_name());
    }

    /** 注册 with a phone the seed doesn't hold: the new member's face login reaches home with a chat account. */
    @Test
    public void aNewPhoneRegistersAndLogsIntoChat() throws Exception {
        face(7);
        // Logged out first, so the current chat user checked at the end comes from this login and
        // not an earlier one.
        EMClient.getInstance().logout(true, null);
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        ((EditText) regist.findViewById(R.id.et_phone)).setText("13912345678");
        regist.findViewById(R.id.btn_regist).performClick();
        FaceLivenessExpActivity enrol = Robolectric.buildActivity(FaceLivenessExpActivity.class,
                shadowOf(regist).getNextStartedActivity()).setup().get();
        until("face enrolled", enrol::isFinishing);
        // Read after enrolment so the member row that registration created can be compared with
        // what login stores.
        JsonObject member = store.find("members", "mobile_phone", "13912345678");

        FaceLoginpActivity faceLogin = Robolectric.buildActivity(FaceLoginpActivity.class,
                shadowOf(enrol).getNextStartedActivity()).setup().get();
        // Waits on finishing rather than a known key, since the new member's session key is not
        // known in advance.
        until("logged in", faceLogin::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(faceLogin).getNextStartedActivity().getComponent().getClassName());
        assertEquals(member.get("session_key").getAsString(), SharedPreUtils.getString("session_key", "", ctx));
        assertEquals(member.get("chat_account").getAsString(), EMClient.getInstance().getCurrentUser());
    }

    /** 刷脸登录 with the phone: only a registered phone, and only the face enrolled for it, log in. */
    @Test
    public void faceLoginLetsInTheEnrolledFaceOnly() throws Exception {
        face(5);
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        ((EditText) regist.findViewById(R.id.et_phone)).setText("13800000002");
        regist.findViewById(R.id.btn_regist).performClick();
        Robolectric.buildActivity(FaceLivenessExpActivity.class, shadowOf(regist).getNextStartedActivity()).setup();
        // Waits on the store's face row for member 2 instead of the enrolment screen finishing.
        until("face enrolled", () -> store.find("faces", "member_id", "2") != null);

        // Seed 6 draws a different face from the enrolled seed 5, so the later face check must
        // fail.
        face(6);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13900000000");
        login.findViewById(R.id.btn_login).performClick();
        FaceLoginpActivity stranger = Robolectric.buildActivity(FaceLoginpActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        until("unknown phone refused", stranger::isFinishing);
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000002");
        login.findViewById(R.id.btn_login).performClick();
        // Kept so the same intent can start a second face login after the face is switched back.
        Intent toFace = shadowOf(login).getNextStartedActivity();
        FaceLoginpActivity other = Robolectric.buildActivity(FaceLoginpActivity.class, toFace).setup().get();
        until("refused", other::isFinishing);
        assertEquals("人脸识别失败，请重试", ShadowToast.getTextOfLatestToast());
        // The refused attempt leaves no session key, so the "" default comes back.
        assertEquals("", SharedPreUtils.getString("session_key", "", ctx));

        // Back to the enrolled seed 5, so the second screen built from the same intent logs member
        // 2 in with "sk-2".
        face(5);
        FaceLoginpActivity same = Robolectric.buildActivity(FaceLoginpActivity.class, toFace).setup().get();
        until("logged in", () -> "sk-2".equals(SharedPreUtils.getString("session_key", "", ctx)));
        assertEquals(HomeActivity.class.getName(), shadowOf(same).getNextStartedActivity().getComponent().getClassName());
    }

    /** A member already logged in goes straight from the launcher to the home screen. */
    @Test
    public void aStoredSessionGoesStraightHome() {
        // A stored session key is enough for the launcher to start HomeActivity and finish itself
        // at setup.
        SharedPreUtils.putString("session_key", "sk-1", ctx);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
