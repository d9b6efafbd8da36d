package com.sellenex.util.viewpagertransformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Builds a ViewPager.PageTransformer for a TransitionEffect. position is -1 for the page fully to
 * the left, 0 for the page in view, 1 for the page fully to the right.
 */
public class MagicTransformer {

    public static ViewPager.PageTransformer getPageTransformer(TransitionEffect effect) {
        switch (effect) {
            case ZoomFade:
                return new ZoomFade();
            case Depth:
            default:
                return new Depth();
        }
    }

    /** The leaving page slides away; the coming page fades in from 75% size behind it. */
    static class Depth implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.75f;

        @Override
        public void transformPage(View page, float position) {
            if (position < -1 || position > 1) {
                page.setAlpha(0);
            } else if (position <= 0) {
                page.setAlpha(1);
                page.setTranslationX(0);
                page.setScaleX(1);
                page.setScaleY(1);
            } else {
                page.setAlpha(1 - position);
                page.setTranslationX(page.getWidth() * -position);
                float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        }
    }

    /** Both pages shrink and fade while they move, around their centres. */
    static class ZoomFade implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            if (position < -1 || position > 1) {
                page.setAlpha(0);
            } else {
                float rest = 1 - Math.abs(position);
                page.setPivotX(page.getWidth() * 0.5f);
                page.setPivotY(page.getHeight() * 0.5f);
                page.setScaleX(rest);
                page.setScaleY(rest);
                page.setAlpha(rest);
            }
        }
    }
}
