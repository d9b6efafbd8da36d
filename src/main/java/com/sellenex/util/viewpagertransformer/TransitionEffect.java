package com.sellenex.util.viewpagertransformer;

/**
 * Page-change effects that MagicTransformer can build.
 */
public enum TransitionEffect {
    Depth,
    ZoomFade
}
