/*
 * Sets the settings layout and wires its one handled tap: tv_about starts AboutActivity and leaves
 * this screen underneath, so back returns here. No other view in the layout gets a listener here.
 */
package com.sellenex.my.setup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.sellenex.meilin.R;

/**
 * 设置. Opened from Fragment4; tv_about opens AboutActivity.
 */
public class SetupMain extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_main);
        findViewById(R.id.tv_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SetupMain.this, AboutActivity.class));
            }
        });
    }
}
