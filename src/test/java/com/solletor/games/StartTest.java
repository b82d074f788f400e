/*
 * Drives the app from its launcher under Robolectric. open() taps a grid button on MainActivity,
 * checks the intent it produced and then builds the game screen from that intent. The database and
 * preferences come from the app's own startup, so the asserted cells belong to the shipped
 * puzzles. Each test changes the "difficulty" preference or the stored statuses before it opens
 * the game, because the game reads them while it starts.
 */
package com.solletor.games;

import static com.solletor.games.magicsquare.MagicSquareActivityTest.press;
import static com.solletor.games.magicsquare.MagicSquareActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.solletor.games.base.UserPreferenceManager;
import com.solletor.games.magicsquare.MagicSquareActivity;
import com.solletor.games.model.RawModelMagic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The app as its manifest starts it: the launcher, the shipped puzzles and the level dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * press() finds the button by its exact label, so gridButton must match the launcher's button
     * text, such as "3X3".
     */
    private static MagicSquareActivity open(String gridButton) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        press(main, gridButton);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MagicSquareActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MagicSquareActivity.class, intent).setup().get();
    }

    @Test
    public void launcherOpensGridAndLevelDialogLoadsPickedLevel() {
        MagicSquareActivity game = open("3X3");
        assertEquals(3, game.getIntent().getIntExtra("type", 0));
        assertEquals("Magic Square - 3X3 ", game.getSupportActionBar().getTitle());

        // With no saved difficulty, the game asks for a level as soon as it opens.
        Dialog level = ShadowDialog.getLatestDialog();
        assertTrue(level.isShowing());
        // Pressing OK with nothing picked only shows a toast.
        level.findViewById(R.id.tvOk).performClick();
        assertEquals("Please select level", ShadowToast.getTextOfLatestToast());

        level.findViewById(R.id.medium).performClick();
        // Picking a level shows its check mark. check2 belongs to medium.
        assertEquals(View.VISIBLE, level.findViewById(R.id.check2).getVisibility());
        level.findViewById(R.id.tvOk).performClick();
        assertEquals("medium", UserPreferenceManager.preferenceGetString("difficulty", ""));
        // The first 3x3 medium puzzle: 0-3-0-1-0-9-0-0-2.
        assertEquals("MEDIUM", text(game, R.id.difficultyLevel));
        // The grid views are numbered by 1-based cell position. textView2 holds cell 2, the given
        // 3, while cell 1 is 0 and so shows empty.
        assertEquals("3", text(game, R.id.textView2));
        assertEquals("", text(game, R.id.textView1));
    }

    @Test
    public void savedLevelLoadsFirstUnsolvedPuzzleAtOnce() {
        // Saving the level before opening skips the dialog, so the first unsolved puzzle of that
        // level loads at once.
        UserPreferenceManager.preferencePutString("difficulty", "difficult");
        MagicSquareActivity game = open("4X4");
        assertNull(ShadowDialog.getLatestDialog());
        // The first 4x4 difficult puzzle: 0-0-0-1-0-0-7-0-0-0-0-0-16-0-0-4.
        assertEquals("34", text(game, R.id.target_sum));
        assertEquals("DIFFICULT", text(game, R.id.difficultyLevel));
        // Cell 13 of the puzzle is the given 16.
        assertEquals("16", text(game, R.id.textView13));
        assertEquals("00:00:00", text(game, R.id.txt_timer));
        // Idling the main looper for two seconds moves the on-screen clock from 00:00:00 to
        // 00:00:02.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("00:00:02", text(game, R.id.txt_timer));
    }

    @Test
    public void levelWithNothingUnsolvedAsksAgainThenCloses() {
        // Marking every 3x3 easy puzzle solved ("2") leaves the saved level with nothing to load.
        for (RawModelMagic puzzle : RawModelMagic.find(RawModelMagic.class, "type=? AND level=?", "3", "easy")) {
            puzzle.setStatus("2");
            RawModelMagic.save(puzzle);
        }
        UserPreferenceManager.preferencePutString("difficulty", "easy");
        MagicSquareActivity game = open("3X3");
        // The level dialog comes up again, and OK with easy still picked finds no puzzle, shows a
        // toast and closes the game.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        assertEquals("No magic square found", ShadowToast.getTextOfLatestToast());
        assertTrue(game.isFinishing());
    }
}
