/*
 * A themed dialog with a title, a message and one button, assembled by the nested Builder. The
 * Builder only stores values; create() inflates the layout, fills the texts and wires the button.
 * The setters therefore must be called before create().
 */
package com.sellenex.facelogin.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sellenex.meilin.R;

/**
 * A message dialog with a title, a message and one button, made through DefaultDialog.Builder.
 */
public class DefaultDialog extends Dialog {

    public DefaultDialog(Context context) {
        // Every instance gets the circularDialog style.
        super(context, R.style.circularDialog);
    }

    /**
     * Setters return the builder for chaining. A text that is never set stays null, which leaves
     * its view empty.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String buttonText;
        private DialogInterface.OnClickListener buttonListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The dialog has only one button: this sets its label and listener, and calling it again
         * replaces both.
         */
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.buttonText = text;
            this.buttonListener = listener;
            return this;
        }

        /** Builds the dialog; its button calls the listener with BUTTON_NEGATIVE. */
        public DefaultDialog create() {
            final DefaultDialog dialog = new DefaultDialog(context);
            dialog.setContentView(R.layout.views_default_dialog);
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
            ((TextView) dialog.findViewById(R.id.dialog_msg)).setText(message);
            Button button = (Button) dialog.findViewById(R.id.dialog_cancel);
            button.setText(buttonText);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener, the dialog stays open unless the listener closes it.
                    // Without one, the button just dismisses the dialog.
                    if (buttonListener != null) {
                        buttonListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return dialog;
        }
    }
}
