package com.sellenex.discovery.shopping;

import android.support.v4.app.Fragment;

/**
 * A pager page that follows the tab strip: its host calls scrollTo while the pager is dragged and
 * scrollLocate when it settles (ShoppingStore, ServiceOrder, InvitationFamily).
 */
public abstract class AnimationFragment extends Fragment {

    public abstract void scrollLocate(int status, int direct);

    public abstract void scrollTo(float offset, int from, int to);
}
