/*
 * Base for FragmentActivity screens, matching BaseActivity. onCreate sets up the loading dialog
 * and AppcationHome. The helpers request a token, dismiss the dialog at a set time, and show a
 * sized dialog or a toggling drop-down popup. menuWindow and popupWindow keep the latest instances
 * so a later call can dismiss them.
 */
package com.sellenex.meilin;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.sellenex.util.AppcationUtils;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.xutlstools.httptools.AppcationHome;

public class BaseFragmentActivity extends FragmentActivity {
    public MyDialog dialog;
    public Dialog menuWindow;
    public PopupWindow popupWindow;
    AppcationHome Myapp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = DialogUtils.GetDialog(this);
        Myapp = AppcationUtils.getInstance().getAppcationHome();
    }

    /**
     * 得到加密Token
     */
    public void getSave_Token(Handler handler) {
        String user_id = SharedPreUtils.getString("member_id", "", BaseFragmentActivity.this);
        Encrypt.GetSaveToken(user_id, handler, -10000);

    }

    public void PostTime(long time, Handler handler) {
        // time is an absolute SystemClock.uptimeMillis value, and a value already past runs the
        // dismiss almost at once; dialog must already exist from onCreate.
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, time);
    }


    public void showPopwindow(View view) {
        menuWindow = new Dialog(BaseFragmentActivity.this, R.style.rectangleDialog);
        menuWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
        menuWindow.setContentView(view);
        WindowManager.LayoutParams params = menuWindow.getWindow().getAttributes();
        // Dialog width is 85% of the screen width, truncated to int, so 720 px gives 612; the
        // height wraps the content.
        params.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.85);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        menuWindow.getWindow().setAttributes(params);
        menuWindow.show();
    }

    public void showDropView(final View title, View view, int xoff, int yoff, boolean show23) {
        // A second call while the popup is showing only dismisses it, so one method both opens and
        // closes the drop-down.
        if (popupWindow == null || !popupWindow.isShowing()) {
            int y = -2;
            int x = -2;
            // show23 switches both dimensions from WRAP_CONTENT (-2) to MATCH_PARENT (-1), adds
            // the uptodown animation and anchors the popup directly below title, ignoring xoff and
            // yoff.
            if (show23) {
                y = -1;
                x = -1;
            }
            popupWindow = new PopupWindow(view, y, x, true);
            ColorDrawable cd = new ColorDrawable();
            popupWindow.setBackgroundDrawable(cd);
            if (show23) {
                popupWindow.setAnimationStyle(R.style.uptodown);
            }

            if (show23) {
                popupWindow.showAsDropDown(title);
            } else {
                popupWindow.showAsDropDown(title, xoff, yoff);

            }


        } else {
            popupWindow.dismiss();
        }
    }


    public void showDropView(View view) {
        if (popupWindow == null || !popupWindow.isShowing()) {
            int y = -2;
            int x = -2;
            // Builds the popup at wrap-content size with the uptodown animation but leaves showing
            // it to the caller.
            popupWindow = new PopupWindow(view, y, x, true);
            ColorDrawable cd = new ColorDrawable();
            popupWindow.setBackgroundDrawable(cd);
            popupWindow.setAnimationStyle(R.style.uptodown);
        } else {
            popupWindow.dismiss();
        }
    }

}
