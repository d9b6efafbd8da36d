package com.sellenex.wuye;

/**
 * 维修商家: opened from WeiXiuShangJiaAdapter (extra sellerId); the same store screen as
 * JiaZhengStore for a repair merchant.
 */
public class WeiXiuStore extends JiaZhengStore {
    @Override
    String title() {
        return "维修商家";
    }
}
