// Stand-in for the Baidu face SDK's face-detect screen (com.baidu.idl.face.platform.ui, not served
// by any registry). The real screen runs the camera and hands the best frame to
// onDetectCompletion. Here, once the screen is up, the frame is the image file named by the system
// property meilin.face (see FaceCapture); without one the detection times out.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceStatusEnum;

import java.util.HashMap;

public class FaceDetectActivity extends Activity {
    public static final String TAG = FaceDetectActivity.class.getSimpleName();
    protected boolean mIsCompletion = false;
    private boolean mCaptureStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tip = new TextView(this);
        tip.setText("请将脸移入取景框");
        setContentView(tip);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCaptureStarted) {
            return;
        }
        mCaptureStarted = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> images = FaceCapture.capture();
                if (images != null) {
                    onDetectCompletion(FaceStatusEnum.OK, "", images);
                } else {
                    onDetectCompletion(FaceStatusEnum.Error_DetectTimeout, "采集超时", new HashMap<String, String>());
                }
            }
        });
    }

    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        if (status == FaceStatusEnum.OK) {
            mIsCompletion = true;
        }
    }

    public Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
