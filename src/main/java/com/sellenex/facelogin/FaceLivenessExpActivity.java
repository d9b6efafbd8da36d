/*
 * Registers the user's face: once a liveness check succeeds, the best captured frame is written to
 * a temporary JPEG and uploaded with the phone number and member id taken from the launching
 * intent. The upload result comes back through the handler under code -224. On success the ids are
 * stored in preferences and the face login screen is opened. If capture times out, a dialog
 * returns the image path to the caller as the activity result.
 */
package com.sellenex.facelogin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.sellenex.control.Futil;
import com.sellenex.facelogin.widget.DefaultDialog;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

public class FaceLivenessExpActivity extends FaceLivenessActivity {
    private Context context = this;
    private File mFile;

    private MyDialog mDialog;
    /**
     * Created with no looper argument while the activity is being built, so it runs on the main
     * thread; network results arrive here tagged with the code given to Futil.xutilsOneFile.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject mObj;
            switch (msg.what) {
                // Expects state "1" with a save_token inside return_data; any other state shows a
                // "server busy, try later" toast.
                case -10000:
                    mObj = (JSONObject) msg.obj;
                    if (mObj.optString("state").equals("1")) {
                        mObj = mObj.optJSONObject("return_data");
                        String save_token = mObj.optString("save_token");
                    } else {
                        ToastUtil.show("服务器繁忙请稍后再试");
                    }
                    break;
                // -224 is the code UpdateFile sends with the upload, so this branch closes the
                // progress dialog opened in onLivenessCompletion. On success the ids go to
                // face_user_id and face_phone, which FaceLoginpActivity.onCreate reads back.
                case -224:
                    mDialog.dismiss();
                    mObj = (JSONObject) msg.obj;
                    if (mObj.optString("state").equals("1")) {
                        ToastUtil.show(mObj.optString("return_data"));
                        SharedPreUtils.putString("face_user_id", mUser_id, context);
                        SharedPreUtils.putString("face_phone", mPhone, context);
                        FaceLoginpActivity.toFaceLogin(context, "zhuce");
                        finish();
                    } else {
                        ToastUtil.show(mObj.optString("return_data"));
                    }
                    break;
            }
        }
    };
    private String mUser_id;
    private String mPhone;

    /**
     * Fills the request map through Encrypt.setMap with the face_reg action, adds the intent's
     * phone and member id, and uploads the file as face_img; the reply is delivered to handler
     * under code -224.
     */
    public void UpdateFile(File file) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "user", "face_reg");

            map.put("mobile_phone", mPhone);
            map.put("member_id", mUser_id);

            Futil.xutilsOneFile("https://api.example:9098/", "face_img", file, map, handler, -224);
        } else {
            ToastUtil.show("无网络");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are set by toFaceLogin; they are null if the activity is started without
        // them.
        mUser_id = getIntent().getStringExtra("user_id");
        mPhone = getIntent().getStringExtra("phone");
        mDialog = DialogUtils.GetDialog(this);
        mDialog.setCanceledOnTouchOutside(false);

    }

    public static void toFaceLogin(Context context, String user_id, String phone) {
        Intent intent = new Intent(context, FaceLivenessExpActivity.class);
        intent.putExtra("user_id", user_id);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);
        // mIsCompletion comes from the base class and must also be set for the capture to count as
        // finished.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            saveImage(base64ImageMap);
            // If saveImage fails on its first call, bestImagePath stays null and nothing is
            // uploaded.
            mFile = bestImagePath == null ? null : new File(bestImagePath);
            if (mFile != null && mFile.exists()) {
                // The dialog is shown before the upload starts, because the -224 branch of the
                // handler is what dismisses it.
                mDialog.show();
                if (Futil.isNetworkConnected()) {
                    UpdateFile(mFile);
                } else {
                    mDialog.dismiss();
                    ToastUtil.show("请检查网络");
                }
            }
        } else if (status == FaceStatusEnum.Error_DetectTimeout
                || status == FaceStatusEnum.Error_LivenessTimeout
                || status == FaceStatusEnum.Error_Timeout) {
            showMessageDialog("活体检测", "采集超时");
        }
    }

    private String bestImagePath;

    /**
     * Decodes the bestImage0 entry and writes it as a JPEG at quality 80 to a new temp file with a
     * random UUID prefix. On an IOException the stack trace is printed and bestImagePath keeps its
     * previous value.
     */
    private void saveImage(HashMap<String, String> base64ImageMap) {
        Bitmap bitmap = base64ToBitmap(base64ImageMap.get("bestImage0"));
        try {
            File file = File.createTempFile(UUID.randomUUID().toString(), ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            bestImagePath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private DefaultDialog mDefaultDialog;

    /**
     * The builder runs only while mDefaultDialog is null, so later calls show the dialog with the
     * first call's title and message.
     */
    private void showMessageDialog(String title, String message) {
        if (mDefaultDialog == null) {
            DefaultDialog.Builder builder = new DefaultDialog.Builder(this);
            builder.setTitle(title).setMessage(message).setNegativeButton("确认",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mDefaultDialog.dismiss();
                            Intent intent = new Intent();
                            // file_path can be null when no image was saved before the timeout.
                            intent.putExtra("file_path", bestImagePath);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    });
            mDefaultDialog = builder.create();
            mDefaultDialog.setCancelable(true);
        }
        // Dismissing first means a repeated call redisplays the single instance instead of
        // stacking windows.
        mDefaultDialog.dismiss();
        mDefaultDialog.show();
    }

    @Override
    public void finish() {
        super.finish();
    }


}
