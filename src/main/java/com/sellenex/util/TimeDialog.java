/*
 * Dialog that fills a target TextView with a repair visit time. The soon button writes a fixed
 * text, and OK writes the pickers' date and time; both then close the dialog. The pickers are only
 * read when OK is tapped.
 */
package com.sellenex.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.TextView;

import com.sellenex.meilin.R;

import java.util.Locale;

/**
 * Picks the visit time for a repair and writes it into the given TextView: "尽快" (as soon as
 * possible) or the chosen date and time as "yyyy-MM-dd HH:mm".
 */
public class TimeDialog extends Dialog {

    public TimeDialog(Context context, final TextView target) {
        super(context, R.style.circularDialog);
        setContentView(R.layout.views_dialog_time);
        final DatePicker datePicker = (DatePicker) findViewById(R.id.time_date);
        final TimePicker timePicker = (TimePicker) findViewById(R.id.time_time);
        // The 24-hour view keeps the picked hour the same as the HH field.
        timePicker.setIs24HourView(true);
        findViewById(R.id.time_soon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.setText("尽快");
                dismiss();
            }
        });
        findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatePicker months run 0-11, hence +1: June reads 5 and prints 06, and hour 9
                // with minute 5 prints 09:05. The fixed locale keeps the digits Western on any
                // device.
                target.setText(String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d",
                        datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
                dismiss();
            }
        });
    }
}
