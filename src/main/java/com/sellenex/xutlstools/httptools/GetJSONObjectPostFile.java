package com.sellenex.xutlstools.httptools;

import org.xutils.common.Callback;

/**
 * Holds the background upload in progress (Futil.xutilsFile / xutilsVideo), so that a screen can
 * tell whether it was cancelled and cancel it.
 */
public class GetJSONObjectPostFile {
    public static Callback.Cancelable mPost;
}
