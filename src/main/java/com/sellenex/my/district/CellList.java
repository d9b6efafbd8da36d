package com.sellenex.my.district;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import com.sellenex.meilin.R;

/**
 * 小区列表. Opened from the places that start it; shows what it is given.
 */
public class CellList extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cell_list);
        ((TextView) findViewById(R.id.tv_flag)).setText(getIntent().getStringExtra("flag"));
        ((TextView) findViewById(R.id.tv_tag)).setText(String.valueOf(getIntent().getIntExtra("tag", 0)));
    }
}
