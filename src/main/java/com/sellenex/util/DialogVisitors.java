/*
 * Parses json and builds the whole text before the dialog is shown; input that is not a JSON
 * object is shown unchanged. Only the OK button is wired, and it just closes the dialog.
 */
package com.sellenex.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.sellenex.meilin.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Shows a scanned visitor pass: every field of the reply's return_data, one "name: value" line
 * each, in the server's order.
 */
public class DialogVisitors {
    private final Dialog mDialog;

    public DialogVisitors(Activity activity, String json) {
        mDialog = new Dialog(activity, R.style.circularDialog);
        mDialog.setContentView(R.layout.views_dialog_visitors);
        StringBuilder text = new StringBuilder();
        try {
            JSONObject data = new JSONObject(json);
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // The newline goes between entries, never before the first or after the last.
                if (text.length() > 0) {
                    text.append('\n');
                }
                // optString writes numbers, booleans and nested objects as their text form.
                text.append(key).append(": ").append(data.optString(key));
            }
        } catch (JSONException e) {
            // For example, the input ok fails to parse and the dialog shows exactly ok.
            text.append(json);
        }
        ((TextView) mDialog.findViewById(R.id.dialog_msg)).setText(text);
        mDialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    public void showDialog() {
        mDialog.show();
    }
}
