// Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry).
// The share platforms the app offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA,
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE
}
