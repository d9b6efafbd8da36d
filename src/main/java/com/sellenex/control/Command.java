package com.sellenex.control;

import android.os.Environment;

/**
 * Shared constants.
 */
public class Command {
    /** Disk cache of downloaded images (ImageLoader2/3 append the last URL segment). */
    public static String IMAGE_DIR = Environment.getExternalStorageDirectory() + "/meilin/images/";
}
