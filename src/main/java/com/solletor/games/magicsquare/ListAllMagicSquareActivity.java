/*
 * Builds its screen in code rather than from a layout. The puzzles are loaded once and turned into
 * text rows in the same order, and the click handler reuses that same list, so a row's position
 * picks its puzzle.
 */
package com.solletor.games.magicsquare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.solletor.games.model.RawModelMagic;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every puzzle of the grid given by the "type" extra, one row a puzzle: level, target sum,
 * status and time. Tapping a row opens that puzzle in MagicSquareActivity.
 */
public class ListAllMagicSquareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, and the query then matches only rows stored with type "0".
        final int type = getIntent().getIntExtra("type", 0);
        // Sugar binds query arguments as strings, and type is stored as text, so the number is
        // turned into a string first.
        final List<RawModelMagic> puzzles = RawModelMagic.find(RawModelMagic.class, "type=?", "" + type);
        List<String> rows = new ArrayList<>();
        for (RawModelMagic puzzle : puzzles) {
            // Builds rows such as "EASY   sum 15   status 1". A puzzle that was never timed has a
            // null time and shows nothing there.
            rows.add(puzzle.getLevel().toUpperCase() + "   sum " + puzzle.getTargetSum() + "   status "
                    + puzzle.getStatus() + "   " + (puzzle.getTime() == null ? "" : puzzle.getTime()));
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), MagicSquareActivity.class);
                intent.putExtra("type", type);
                // The record goes over as a Serializable extra with its id, so saves on the game
                // screen update this same row.
                intent.putExtra("RawModelMagic", puzzles.get(position));
                startActivity(intent);
            }
        });
        // The bare ListView is the only child of the content frame, which is where the tests look
        // for it.
        setContentView(listView);
    }
}
