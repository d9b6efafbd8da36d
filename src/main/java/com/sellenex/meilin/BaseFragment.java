/*
 * Base fragment that prepares a loading dialog, the app-wide AppcationHome and a Gson instance for
 * subclasses, and offers the same token request as the base activities.
 */
package com.sellenex.meilin;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.sellenex.util.AppcationUtils;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.xutlstools.httptools.AppcationHome;

public class BaseFragment extends Fragment {
    public MyDialog dialog;
    public Gson gson;
    AppcationHome Myapp;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        dialog = DialogUtils.GetDialog(getActivity());
        Myapp = AppcationUtils.getInstance().getAppcationHome();
        gson = new Gson();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Rebuilds the dialog against the current host activity each time a view is made. The
        // inherited onCreateView returns null, so subclasses supply the layout.
        dialog = DialogUtils.GetDialog(getActivity());
        Myapp = AppcationUtils.getInstance().getAppcationHome();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 得到加密Token
     */
    public void getSave_Token(Handler handler) {
        // Needs the fragment to be attached, since getActivity supplies the preferences context; a
        // missing member_id is sent as "".
        String user_id = SharedPreUtils.getString("member_id", "", getActivity());
        Encrypt.GetSaveToken(user_id, handler, -10000);

    }
}
