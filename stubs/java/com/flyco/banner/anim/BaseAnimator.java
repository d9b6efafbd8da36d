// Stand-in for FlycoBanner (com.flyco.banner, not served by any registry): the animation played on
// the indicator dot of the selected page.
package com.flyco.banner.anim;

import android.view.View;

public abstract class BaseAnimator {

    /** Plays the animation on view. */
    public abstract void play(View view);
}
