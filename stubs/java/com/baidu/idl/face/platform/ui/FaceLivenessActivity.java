// Stand-in for the Baidu face SDK's liveness screen (com.baidu.idl.face.platform.ui, not served by
// any registry). The real screen runs the camera through the liveness actions and hands the best
// frame to onLivenessCompletion. Here, once the screen is up, the frame is the image file named by
// the system property meilin.face (see FaceCapture); without one the liveness check times out.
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

public class FaceLivenessActivity extends Activity {
    protected boolean mIsCompletion = false;
    private boolean mCaptureStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tip = new TextView(this);
        tip.setText("请眨眨眼");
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
                    onLivenessCompletion(FaceStatusEnum.OK, "", images);
                } else {
                    onLivenessCompletion(FaceStatusEnum.Error_LivenessTimeout, "采集超时", new HashMap<String, String>());
                }
            }
        });
    }

    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        if (status == FaceStatusEnum.OK) {
            mIsCompletion = true;
        }
    }

    public Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
