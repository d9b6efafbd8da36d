// Stand-in for the Baidu face SDK's camera capture (not served by any registry). The camera is a
// file: the system property meilin.face names an image file, whose bytes are handed over base64
// under the key the SDK uses for its best frame, "bestImage0". No property or no readable file is
// what a camera that never sees a face gives: null (the screens report a timeout).
package com.baidu.idl.face.platform.ui;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;

class FaceCapture {

    static HashMap<String, String> capture() {
        String path = System.getProperty("meilin.face");
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            byte[] bytes = Files.readAllBytes(new File(path).toPath());
            HashMap<String, String> images = new HashMap<>();
            images.put("bestImage0", Base64.encodeToString(bytes, Base64.NO_WRAP));
            return images;
        } catch (IOException e) {
            return null;
        }
    }
}
