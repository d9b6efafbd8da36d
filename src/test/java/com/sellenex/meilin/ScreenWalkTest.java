/*
 * One Robolectric test walks the app from sign-in to several inner screens on a 360x740 dp
 * configuration, using native graphics so that views get real sizes and positions. open starts
 * each screen from the intent that a tap returned, idles the main looper and runs check over the
 * window. tap works out a view's centre, asserts that the view is reachable there and dispatches a
 * down and an up at that point. check, assertReached and hit together re-create touch hit-testing:
 * hit finds the topmost clickable view at a point, and assertReached requires that view to be the
 * target or one of its descendants.
 */
package com.sellenex.meilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.sellenex.TestSupport;
import com.sellenex.facelogin.FaceLivenessExpActivity;
import com.sellenex.facelogin.FaceLoginpActivity;
import com.sellenex.loginactivity.LoginActivity;
import com.sellenex.loginactivity.RegistActivity;
import com.sellenex.my.district.DistrictMain;
import com.sellenex.wuye.HydropowerCoalCapture;
import com.sellenex.wuye.NoticeDetailActivity;
import com.sellenex.wuye.WuyefuwuActivity;
import com.sellenex.xutlstools.httptools.AppcationHome;
import com.sellenex.zhineng.activity.LLKActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The walk from the start on a 360x740 dp phone, by touch: sign-in, face enrolment, the home tabs
 * and a few screens, a list row and a dialog within three touches. On each screen every control
 * that code listens to must have a size, lie on the screen (or in a scrolling parent) and be the
 * view that a touch at its centre reaches; each step is taken by such a touch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class, qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {

    @Test
    public void walkFromTheStartByTouch() throws Exception {
        TestSupport.startServer();
        HomeFixture.face(3);
        Activity login = open(LoginActivity.class, null);
        Activity regist = open(RegistActivity.class, tap(login, login.findViewById(R.id.tv_regist)));
        ((EditText) regist.findViewById(R.id.et_phone)).setText("13800000001");
        Activity enrol = open(FaceLivenessExpActivity.class, tap(regist, regist.findViewById(R.id.btn_regist)));
        // Enrolment and face login finish on their own; each next started activity is read only
        // after isFinishing turns true.
        TestSupport.until("face enrolled", enrol::isFinishing);
        Activity faceLogin = open(FaceLoginpActivity.class, shadowOf(enrol).getNextStartedActivity());
        TestSupport.until("face login", faceLogin::isFinishing);
        HomeActivity home = (HomeActivity) open(HomeActivity.class, shadowOf(faceLogin).getNextStartedActivity());

        // Visits three home tabs in turn and lets each one load before checking the whole decor
        // view.
        for (int tab : new int[] {R.id.linearlayout5, R.id.linearlayout4, R.id.linearlayout2}) {
            tap(home, home.findViewById(tab));
            idle(50);
            check(home.getWindow().getDecorView());
        }
        // The first child of rl_more_shou is tapped as a notice row, and that tap must start
        // NoticeDetailActivity.
        ViewGroup notices = home.findViewById(R.id.rl_more_shou);
        open(NoticeDetailActivity.class, tap(home, notices.getChildAt(0)));
        tap(home, home.findViewById(R.id.linearlayout1));
        check(home.getWindow().getDecorView());
        open(WuyefuwuActivity.class, tap(home, home.findViewById(R.id.image_notice)));
        open(LLKActivity.class, tap(home, home.findViewById(R.id.linearlayout3)));

        tap(home, home.findViewById(R.id.linearlayout4));
        // The dialog present before the tap is kept, so that a newly opened dialog can be told
        // apart from one already showing.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(home, home.findViewById(R.id.yaoqingjiaru));
        Dialog invite = ShadowDialog.getLatestDialog();
        assertTrue("the invite dialog opens", invite != before && invite.isShowing());
        check(invite.getWindow().getDecorView());
        // The invite dialog is dismissed so that it does not cover the next tap.
        invite.dismiss();
        Activity district = open(DistrictMain.class, tap(home, home.findViewById(R.id.wodexiaoqu)));
        open(HydropowerCoalCapture.class, tap(district, district.findViewById(R.id.shuidianmei)));
    }

    /** Starts the activity the intent names, lets its replies arrive and checks its controls. */
    private static Activity open(Class<? extends Activity> type, Intent intent) throws Exception {
        // A null intent is allowed for the first screen, which is built without one; any other
        // intent must name the expected class.
        if (intent != null) {
            assertEquals(type.getName(), intent.getComponent().getClassName());
        }
        // setup runs the activity through create, start, resume and visible, so its views are laid
        // out before check runs.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(50);
        check(activity.getWindow().getDecorView());
        return activity;
    }

    /** Touches the centre of the view as a finger would and returns the activity it starts. */
    private static Intent tap(Activity activity, View view) throws InterruptedException {
        assertNotNull(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // For a view at window position (20, 100) that is 80 by 40 px, the touch lands at (60,
        // 120).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // Reachability is asserted before any event is sent, so a covered control fails the test
        // instead of the touch landing on whatever covers it.
        assertReached(view);
        long t = SystemClock.uptimeMillis();
        // Both events share the down time t, and the up is stamped 50 ms later, which makes a
        // short tap.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A short idle lets the click handlers run, so any activity they start is recorded before
        // it is read; the result is null when the tap started nothing.
        idle(5);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Runs the main looper's pending tasks the given number of times and sleeps 20 ms between
     * rounds, so work on other threads can post back; idle(50) therefore waits at least one
     * second.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Every shown control under root has a size, lies on the window and is reached by a touch. */
    private static void check(View root) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (root.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only views that have click listeners are checked for size and reach.
        if (root.hasOnClickListeners()) {
            assertTrue(name(root) + " is 0 px", root.getWidth() > 0 && root.getHeight() > 0);
            Rect shown = new Rect();
            boolean scrolls = inScroller(root);
            // Outside any scroller a control is always checked; inside one it is checked only when
            // its whole size is visible, so rows scrolled out of view do not fail.
            if (!scrolls || root.getGlobalVisibleRect(shown) && shown.width() == root.getWidth() && shown.height() == root.getHeight()) {
                assertReached(root);
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                check(((ViewGroup) root).getChildAt(i));
            }
        }
    }

    /** The view lies inside its window and is the topmost clickable under its centre (or inside it). */
    private static void assertReached(View view) {
        View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Controls inside a scroller may lie beyond the window, so the bounds test applies only to
        // controls that are not in one.
        if (!inScroller(view)) {
            assertTrue(name(view) + " is off the screen", at[0] >= 0 && at[1] >= 0
                    && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight());
        }
        // Climbs up from the topmost clickable view at the centre; meeting the target on the way
        // means the touch reaches it, even when a clickable child of the target lies on top.
        View top = hit(window, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
        for (View v = top; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == view) {
                return;
            }
        }
        // top is null when nothing clickable lies under the centre.
        throw new AssertionError(name(view) + " is covered by " + (top == null ? "nothing that takes touches" : name(top)));
    }

    /** The topmost clickable view at (x, y) in window coordinates, as touch dispatch finds it. */
    private static View hit(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A point on the right or bottom edge counts as outside, so bounds are half-open.
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            // Children are tried from last to first, because later children are drawn above
            // earlier ones; a child that yields null lets the search fall through to the children
            // below it.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View h = hit(((ViewGroup) view).getChildAt(i), x, y);
                if (h != null) {
                    return h;
                }
            }
        }
        // A view with no clickable hit inside is returned only if it is itself clickable,
        // otherwise the parent goes on with its earlier children.
        return view.isClickable() ? view : null;
    }

    /**
     * True when any ancestor is a known scrolling container or has Scroll in its class name, which
     * also covers custom scroll views.
     */
    private static boolean inScroller(View view) {
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof ScrollView || p instanceof HorizontalScrollView || p instanceof AbsListView
                    || p instanceof RecyclerView || p instanceof ViewPager || p.getClass().getName().contains("Scroll")) {
                return true;
            }
        }
        return false;
    }

    private static String name(View view) {
        // Uses the resource entry name when the view has a positive id and the class's simple name
        // otherwise, then adds the activity class, for assertion messages.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
        return id + " on " + view.getContext().getClass().getSimpleName();
    }
}
