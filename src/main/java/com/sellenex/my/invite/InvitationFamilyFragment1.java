package com.sellenex.my.invite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.sellenex.meilin.R;

/**
 * 邀请家人: a page of its host. Plain form: shows its title.
 */
public class InvitationFamilyFragment1 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invitation_family_fragment1, container, false);
    }
}
