/*
 * Tests the game screen by tapping it the way a player would. Cells are found by their tag, the
 * 1-based position as a string, and the same lookup works inside the hint dialog's window. The
 * @Before step saves "easy" before the screen starts, so the first unsolved 3x3 easy puzzle loads
 * without the level dialog. stored() reads the row back from the database by id, which shows what
 * the screen actually saved.
 */
package com.solletor.games.magicsquare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solletor.games.R;
import com.solletor.games.base.UserPreferenceManager;
import com.solletor.games.model.RawModelMagic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The play jobs, on the first 3x3 easy puzzle that the app ships: 4-0-2-3-5-0-0-1-6. */
@RunWith(RobolectricTestRunner.class)
public class MagicSquareActivityTest {
    /**
     * Fills cells 2, 6 and 7 of the puzzle with 9, 7 and 8.
     */
    static final String ANSWER = "4-9-2-3-5-7-8-1-6";

    /**
     * Kept so that a test can take the screen through pause, stop and destroy.
     */
    ActivityController<MagicSquareActivity> controller;
    MagicSquareActivity game;
    /**
     * The record the screen loaded. Its id ties it to the stored row.
     */
    RawModelMagic puzzle;

    /** Clicks the button labelled so, as a player's tap would. */
    public static void press(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the label, ignoring case, so "1"
        // could also match other text. The loop keeps only a Button whose text is exactly the
        // label.
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
                view.performClick();
                return;
            }
        }
        fail("no button " + label);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Takes a Window so that the same lookup reads either the game grid or a dialog's grid.
     */
    static String cell(Window window, int position) {
        return ((TextView) window.getDecorView().findViewWithTag("" + position)).getText().toString();
    }

    /**
     * Selects the cell first and then presses one keypad key for each digit.
     */
    static void enter(Activity activity, int position, String digits) {
        activity.getWindow().getDecorView().findViewWithTag("" + position).performClick();
        for (char digit : digits.toCharArray()) {
            press(activity, "" + digit);
        }
    }

    static void enterAnswer(Activity activity) {
        enter(activity, 2, "9");
        enter(activity, 6, "7");
        enter(activity, 7, "8");
    }

    static MagicSquareActivity start(Intent intent) {
        return Robolectric.buildActivity(MagicSquareActivity.class, intent).setup().get();
    }

    RawModelMagic stored() {
        // Reads the row fresh rather than the in-memory puzzle, so the test sees what the screen
        // saved.
        return RawModelMagic.findById(RawModelMagic.class, puzzle.getId());
    }

    @Before
    public void openFirstEasyPuzzle() {
        UserPreferenceManager.preferencePutString("difficulty", "easy");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MagicSquareActivity.class);
        // setup() runs the screen through create, start and resume, so the puzzle is loaded when
        // this returns.
        controller = Robolectric.buildActivity(MagicSquareActivity.class, intent.putExtra("type", 3)).setup();
        game = controller.get();
        puzzle = game.rawModelMagic;
    }

    @Test
    public void fillUndoAndRefresh() {
        // A key pressed before any cell is selected only shows a toast.
        press(game, "1");
        assertEquals("Please select square box", ShadowToast.getTextOfLatestToast());
        enter(game, 2, "1234");
        // The fourth digit is dropped, so a cell keeps at most three digits: "1234" leaves "123".
        assertEquals("123", cell(game.getWindow(), 2));
        game.findViewById(R.id.undo).performClick();
        assertEquals("", cell(game.getWindow(), 2));
        enter(game, 6, "7");
        // Refresh clears every entered cell but keeps the given ones, such as the 4 in cell 1.
        game.findViewById(R.id.refresh).performClick();
        assertEquals("", cell(game.getWindow(), 6));
        assertEquals("4", cell(game.getWindow(), 1));
    }

    @Test
    public void wrongGridShowsOopsAndStoresNothing() {
        enter(game, 2, "9");
        // Only cell 2 is filled, so the check fails.
        game.findViewById(R.id.ans_checked).performClick();
        Dialog oops = ShadowDialog.getLatestDialog();
        assertEquals("This is incorrect magic square. Try Again...", ((TextView) oops.findViewById(R.id.msg)).getText());
        // OK closes only the dialog. The puzzle stays open and its stored status stays "0".
        oops.findViewById(R.id.tvOk).performClick();
        assertFalse(oops.isShowing());
        assertFalse(game.isFinishing());
        assertEquals("0", stored().getStatus());
    }

    @Test
    public void rightGridIsStoredAndOkLoadsNextPuzzle() {
        enterAnswer(game);
        // A right answer is stored straight away: status "2", the cells joined with "-", and the
        // clock text as the time.
        game.findViewById(R.id.ans_checked).performClick();
        RawModelMagic solved = stored();
        assertEquals("2", solved.getStatus());
        assertEquals(ANSWER, solved.getActualans());
        assertEquals(text(game, R.id.txt_timer), solved.getTime());

        Dialog congratulation = ShadowDialog.getLatestDialog();
        assertEquals("Congratulation. Great Work...", ((TextView) congratulation.findViewById(R.id.msg)).getText());
        congratulation.findViewById(R.id.tvOk).performClick();
        assertFalse(congratulation.isShowing());
        // The second 3x3 easy puzzle: 0-9-4-7-0-3-6-1-0. Its given cells can't be selected.
        assertEquals("9", cell(game.getWindow(), 2));
        assertEquals("", cell(game.getWindow(), 1));
        assertFalse(game.findViewById(R.id.textView2).hasOnClickListeners());
    }

    @Test
    public void okAfterLastPuzzleOfLevelShowsLevelDialog() {
        // Index 1 of the unsolved 3x3 easy puzzles is the one after the open puzzle. Marking it
        // solved leaves nothing to load after this one, so OK falls back to the level dialog.
        RawModelMagic other = RawModelMagic.find(RawModelMagic.class, "type=? AND level=? AND status<?", "3", "easy", "2").get(1);
        other.setStatus("2");
        RawModelMagic.save(other);
        enterAnswer(game);
        game.findViewById(R.id.ans_checked).performClick();
        Dialog congratulation = ShadowDialog.getLatestDialog();
        congratulation.findViewById(R.id.tvOk).performClick();
        assertFalse(congratulation.isShowing());
        Dialog level = ShadowDialog.getLatestDialog();
        assertTrue(level.isShowing());
        assertNotNull(level.findViewById(R.id.easy));
    }

    @Test
    public void hintShowsAnswer() {
        // The hint is an options-menu item. Its dialog grid uses the same tags and holds the whole
        // answer.
        shadowOf(game).clickMenuItem(R.id.m_hint);
        Dialog hint = ShadowDialog.getLatestDialog();
        String[] answer = ANSWER.split("-");
        for (int i = 0; i < answer.length; i++) {
            assertEquals(answer[i], cell(hint.getWindow(), i + 1));
        }
    }

    @Test
    public void calculatorEvaluatesAndRecoversFromError() {
        game.findViewById(R.id.calc).performClick();
        Dialog calculator = ShadowDialog.getLatestDialog();
        TextView screen = calculator.findViewById(R.id.txtScreen);
        // 7 × 3 = shows "21.0", so the result is shown as a decimal.
        for (int id : new int[]{R.id.btnSeven, R.id.btnMultiply, R.id.btnThree, R.id.btnEqual}) {
            calculator.findViewById(id).performClick();
        }
        assertEquals("21.0", screen.getText().toString());
        // Dividing by zero shows "Error", and the next digit replaces it, giving "5" rather than
        // "Error5".
        for (int id : new int[]{R.id.btnClear, R.id.btnSeven, R.id.btnDivide, R.id.btnZero, R.id.btnEqual}) {
            calculator.findViewById(id).performClick();
        }
        assertEquals("Error", screen.getText().toString());
        calculator.findViewById(R.id.btnFive).performClick();
        assertEquals("5", screen.getText().toString());
    }

    @Test
    public void viewAllListsGridAndOpensTappedPuzzle() {
        shadowOf(game).clickMenuItem(R.id.m_view_all);
        assertEquals("1", stored().getStatus());
        Intent listIntent = shadowOf(game).getNextStartedActivity();
        assertEquals(3, listIntent.getIntExtra("type", 0));
        ListAllMagicSquareActivity list = Robolectric.buildActivity(ListAllMagicSquareActivity.class, listIntent).setup().get();
        ListView rows = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        // There are six shipped 3x3 puzzles, in stored order.
        assertEquals(6, rows.getAdapter().getCount());
        assertTrue(rows.getAdapter().getItem(0).toString().startsWith("EASY   sum 15   status 1"));

        // Position 2 is the third puzzle, and the list hands that record to a new game screen.
        rows.performItemClick(rows, 2, 0);
        MagicSquareActivity opened = start(shadowOf(list).getNextStartedActivity());
        // The third 3x3 puzzle, handed in through the "RawModelMagic" extra: medium, 0-3-0-1-0-9-0-0-2.
        assertEquals("15", text(opened, R.id.target_sum));
        assertEquals("MEDIUM", text(opened, R.id.difficultyLevel));
        assertEquals("3", cell(opened.getWindow(), 2));
    }

    @Test
    public void backAndHomeStoreTimeAsInProgress() {
        // Idling three seconds and then pressing back stores "1" and the clock text, 00:00:03.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        game.onBackPressed();
        assertTrue(game.isFinishing());
        assertEquals("1", stored().getStatus());
        assertEquals("00:00:03", stored().getTime());
        // Once the screen is gone, its clock stops.
        controller.pause().stop().destroy();
        // After destroy, more idle time leaves the clock text at 00:00:03.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("00:00:03", text(game, R.id.txt_timer));

        // puzzle still holds the fields loaded in @Before and the row's id, so saving it writes
        // those old values over the row.
        RawModelMagic.save(puzzle);  // back to status "0"
        // The intent carries only the type, so the same first unsolved easy puzzle loads again.
        game = start(game.getIntent());
        // The action bar's home item stores the puzzle as in progress, just as back does.
        shadowOf(game).clickMenuItem(android.R.id.home);
        assertTrue(game.isFinishing());
        assertEquals("1", stored().getStatus());
    }

    @Test
    public void backAndHomeKeepSolvedPuzzleAndItsTime() {
        enterAnswer(game);
        game.findViewById(R.id.ans_checked).performClick();
        String solvedTime = stored().getTime();
        // The stored record carries its id through the extra, so the reopened screen works on the
        // same row.
        Intent reopen = new Intent(game.getIntent()).putExtra("RawModelMagic", stored());
        game = start(reopen);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Five more seconds pass, yet back keeps a solved puzzle at "2" with its solving time.
        game.onBackPressed();
        assertEquals("2", stored().getStatus());
        assertEquals(solvedTime, stored().getTime());

        // The same intent is reused to check the home item in the same way.
        game = start(reopen);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        shadowOf(game).clickMenuItem(android.R.id.home);
        assertEquals("2", stored().getStatus());
        assertEquals(solvedTime, stored().getTime());
    }
}
