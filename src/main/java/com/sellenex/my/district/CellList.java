/*
 * Reads every stored community row from CommunitDao once in onCreate, turns each into a
 * name-plus-address line and shows the lines in a simple list. The Community list and the
 * displayed strings share indexes, so a click position maps straight back to the row it came from.
 * When the intent carries flag "1", a tap returns that row's room_id to the caller and closes the
 * screen.
 */
package com.sellenex.my.district;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.meilin.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 小区列表: the member's stored communities and rooms. With flag "1" (HydropowerCoalCapture,
 * RepairsActivity, for a result) a tap picks the room: RESULT_OK with room_id.
 */
public class CellList extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cell_list);
        // Final so the click listener can read it; if the query throws, the list stays empty and
        // the screen shows no rows.
        final List<Community> communities = new ArrayList<>();
        try {
            communities.addAll(new CommunitDao(this).queryAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        List<String> rows = new ArrayList<>();
        for (Community c : communities) {
            // A null room address becomes an empty string, so the row reads as the name and a
            // trailing space rather than "null".
            rows.add(c.getCommunity_name() + " " + (c.getRoom_address() == null ? "" : c.getRoom_address()));
        }
        ListView list = (ListView) findViewById(R.id.lv_cells);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ("1".equals(getIntent().getStringExtra("flag"))) {
                    setResult(RESULT_OK, new Intent().putExtra("room_id", communities.get(position).getRoom_id()));
                    finish();
                }
            }
        });
    }
}
