/*
 * Reuses the one-message dialog layout, relabels its OK button to open this app's system details
 * page, and lets cancel only close it. setTitle fills the message; showDialog2 shows it with
 * outside taps closing it.
 */
package com.sellenex.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sellenex.meilin.R;

/**
 * Tells the user a permission is denied; "去开启" opens this app's page in the system settings.
 */
public class DialogPermission {
    private final Dialog mDialog;
    private final TextView mMsg;

    public DialogPermission(final Context context) {
        mDialog = new Dialog(context, R.style.circularDialog);
        mDialog.setContentView(R.layout.views_dialog_one_title);
        mMsg = (TextView) mDialog.findViewById(R.id.dialog_msg);
        Button ok = (Button) mDialog.findViewById(R.id.dialog_ok);
        ok.setText("去开启");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed before the settings page opens, so it is gone when the user comes back.
                mDialog.dismiss();
                // The "package" URI with this app's package name tells the settings screen which
                // app to show.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null));
                // context may not be an Activity, and starting an activity from a non-Activity
                // context without this flag fails.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        mDialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    public void setTitle(String title) {
        mMsg.setText(title);
    }

    public void showDialog2() {
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }
}
