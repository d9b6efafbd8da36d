package com.sellenex.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sellenex.meilin.R;

/**
 * A confirm dialog: a message with a cancel and an OK button. OK runs the confirm listener and
 * then closes; cancel runs the cancel listener (if any) and closes.
 */
public class DialogOneTitle {

    public interface OnClickListener {
        void confirm();
    }

    private final Dialog mDialog;
    private final TextView mMsg;
    private OnClickListener mOk;
    private OnClickListener mCancel;

    public DialogOneTitle(Context context, String msg) {
        this(context, msg, "取消", "确定");
    }

    public DialogOneTitle(Context context, String msg, String cancel, String ok) {
        mDialog = new Dialog(context, R.style.circularDialog);
        mDialog.setContentView(R.layout.views_dialog_one_title);
        mMsg = (TextView) mDialog.findViewById(R.id.dialog_msg);
        mMsg.setText(msg);
        Button cancelButton = (Button) mDialog.findViewById(R.id.dialog_cancel);
        Button okButton = (Button) mDialog.findViewById(R.id.dialog_ok);
        cancelButton.setText(cancel);
        okButton.setText(ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOk != null) {
                    mOk.confirm();
                }
                mDialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancel != null) {
                    mCancel.confirm();
                }
                mDialog.dismiss();
            }
        });
    }

    public void setTitle(String msg) {
        mMsg.setText(msg);
    }

    public void setOnClickListener(OnClickListener listener) {
        mOk = listener;
    }

    public void setCancel(OnClickListener listener) {
        mCancel = listener;
    }

    /** Shows the dialog; a tap outside it does not close it. */
    public void showDialog() {
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /** Shows the dialog; a tap outside it closes it. */
    public void showDialog2() {
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
