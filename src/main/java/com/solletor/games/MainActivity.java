/*
 * Shows the launcher layout and starts the puzzle screen for the grid size held in the tapped
 * button's tag.
 */
package com.solletor.games;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.solletor.games.magicsquare.MagicSquareActivity;

/** The launcher: its 3X3 and 4X4 buttons open MagicSquareActivity with their "type". */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void openGrid(View v) {
        Intent intent = new Intent(this, MagicSquareActivity.class);
        // The tag must be a String holding a whole number, such as "3" for 3X3; any other tag
        // makes the cast or parseInt throw.
        intent.putExtra("type", Integer.parseInt((String) v.getTag()));
        startActivity(intent);
    }
}
