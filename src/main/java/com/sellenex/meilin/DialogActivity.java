/*
 * Activity that only shows a confirm dialog asking whether to open settings because storage
 * permission is disabled. Cancelling, tapping outside or pressing the cancel button finishes the
 * activity. The confirm button opens this app's system details page and then finishes. onDestroy
 * dismisses a dialog that is still showing so it is not left attached to a finished window.
 */
package com.sellenex.meilin;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class DialogActivity extends Activity {


    private Dialog dialogexit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        creatDialog();
        dialogexit.show();
    }

    @Override
    protected void onDestroy() {
        if (dialogexit != null && dialogexit.isShowing()) {
            dialogexit.dismiss();
        }
        super.onDestroy();
    }


    private void creatDialog() {
        // Back presses and outside taps go to the cancel listener, which finishes the activity so
        // nothing is left behind the closed dialog.
        dialogexit = new Dialog(this, R.style.circularDialog);
        dialogexit.setCanceledOnTouchOutside(true);
        dialogexit.setCancelable(true);
        dialogexit.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });


        View view = LayoutInflater.from(DialogActivity.this).inflate(R.layout.dialog_tongyong, null);

        // 0x99999999 is an ARGB colour, alpha 0x99 over grey, so the content background is partly
        // transparent.
        view.setBackgroundColor(0x99999999);
        dialogexit.setContentView(view);
        WindowManager.LayoutParams params = dialogexit.getWindow().getAttributes();
        // The view with id tv_exit becomes the cancel button and tv_njoinvillage becomes the
        // confirm button.
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_exit);
        TextView tv_exit = (TextView) view.findViewById(R.id.tv_njoinvillage);
        //取消
        tv_cancel.setText("取消");
        //确定
        tv_exit.setText("确定");
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogexit.dismiss();
               finish();
            }
        });
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before finish so it is closed before the activity window
                // goes away.
                dialogexit.dismiss();
                getAppDetailSettingIntent();
                finish();
            }
        });


        TextView tv_village_name = (TextView) view.findViewById(R.id.tv_villagename);
        tv_village_name.setText("存储权限被禁用是否去打开?");
        tv_village_name.setTextColor(Color.parseColor("#000000"));

        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogexit.getWindow().setAttributes(params);
    }

    private void getAppDetailSettingIntent() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The two branches cover every SDK level. API 9 and up use the details action with a
        // package: URI. API 8 and below use the older explicit settings component, with the
        // package name as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(localIntent);
    }


}
