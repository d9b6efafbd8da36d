// Stand-in for the com.zenrimex.cloud video-call SDK (not served by any registry): the flag saying
// whether the app's own HTTP login was done.
package com.zenrimex.cloud.juphooncommon.data;

public class DataOperation {
    private static boolean sAlreadyHttpLogin;

    public static boolean getAlreadyHttpLogin() {
        return sAlreadyHttpLogin;
    }

    public static void setAlreadyHttpLogin(boolean value) {
        sAlreadyHttpLogin = value;
    }
}
