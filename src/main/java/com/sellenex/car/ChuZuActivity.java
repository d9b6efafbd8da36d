/*
 * Shows the activity_chu_zu screen: onCreate sets the layout, then initView finds the querenchuzu
 * text view, which must come after setContentView. onfinsh takes a View so it can act as a click
 * handler, and closes the screen.
 */
package com.sellenex.car;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.sellenex.meilin.R;

public class ChuZuActivity extends AppCompatActivity {
    private TextView mQueRenChuZu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chu_zu);

        initView();
    }

    private void initView() {
        mQueRenChuZu = (TextView) findViewById(R.id.querenchuzu);
    }

    public void onfinsh(View view) {
        finish();
    }
}
