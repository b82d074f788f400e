/*
 * Runs a magic-square puzzle screen. The "type" extra picks a 3x3 grid (value 3) or a 4x4 grid
 * (anything else). The screen loads a puzzle passed in the intent, or else the first stored puzzle
 * of the saved difficulty whose status is below "2". A dash-separated puzzle string fills the
 * grid: non-zero values become fixed clues and zeros become empty cells the player can select and
 * type into. rawArr is the working grid that loadData fills, the keypad edits, and the check
 * button passes to Utils.checkFinalAns with the target sum. A Handler runnable shows elapsed time,
 * leaving the screen saves it with status "1", and a correct check saves status "2" with the
 * entered grid. Extra dialogs offer difficulty choice, a draggable answer view and a draggable
 * exp4j calculator.
 */
package com.solletor.games.magicsquare;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.solletor.games.R;
import com.solletor.games.Utils;
import com.solletor.games.base.UserPreferenceManager;
import com.solletor.games.model.RawModelMagic;
import com.google.common.base.Joiner;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

public class MagicSquareActivity extends AppCompatActivity {
    /**
     * Timer label, target-sum label and level label, looked up once in onCreate from whichever
     * grid layout was inflated.
     */
    TextView tvTimer, tvTargetSum, tvDifficultyLevel;
    /**
     * tempView is the selected empty cell that digit and undo keys act on, and it is null when no
     * cell is selected. selectedLevelRow is the highlighted row in the difficulty dialog.
     */
    View tempView = null, selectedLevelRow = null;
    /**
     * Working grid with one string per cell in row order. onCreate sizes it to 9 or 16, and each
     * loadData call replaces it with the split puzzle string.
     */
    String[] rawArr = null;
    /**
     * Every dialog method stores its new dialog here, and the dialogs' own buttons cancel or
     * dismiss through this field, so it always refers to the most recently created dialog.
     */
    AlertDialog alertDialog;
    /**
     * Built while the activity is constructed, so the timer runnable is posted to the thread that
     * created the activity and can update tvTimer directly.
     */
    private Handler customHandler = new Handler();
    /**
     * Elapsed milliseconds since startTime, recomputed on every timer tick.
     */
    long timeInMilliseconds = 0L;
    /**
     * Uptime in milliseconds at the last loadData call, which is the zero point of the shown
     * timer.
     */
    private long startTime = 0L;
    /**
     * time holds the last HH:MM:SS string the timer produced. An empty difficultyLevel means no
     * level has been chosen yet.
     */
    String time, difficultyLevel = "";
    /**
     * 3 selects the 3x3 layouts and nine cells. Any other value, including the default 0 when the
     * extra is missing, selects the 4x4 layouts and sixteen cells.
     */
    int type;
    /**
     * Puzzle record being played. The code sets it before every loadData call, and the menu, back,
     * check and hint paths read it directly.
     */
    RawModelMagic rawModelMagic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra yields 0, which falls to the 4x4 branch both here and in every later
        // type check.
        type = getIntent().getIntExtra("type",0);
        if(type ==3){
            setContentView(R.layout.activity_magicsquarethree);
        }else{
            setContentView(R.layout.activity_magicsquarefour);
        }

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        if(type == 3){
            getSupportActionBar().setTitle("Magic Square - 3X3 ");
            // Placeholder sized to the grid; loadData replaces it with the split puzzle string
            // before any cell can be edited.
            rawArr =  new String [9];
        }else{
            getSupportActionBar().setTitle("Magic Square - 4X4 ");
            rawArr =  new String [16];
        }


        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
        }

        tvTimer = findViewById(R.id.txt_timer);
        tvTargetSum = findViewById(R.id.target_sum);
        tvDifficultyLevel = findViewById(R.id.difficultyLevel);

        // A puzzle handed over in the intent, for example from the list screen, takes priority
        // over the saved difficulty.
        if (getIntent().getSerializableExtra("RawModelMagic") != null) {
            rawModelMagic = (RawModelMagic) getIntent().getSerializableExtra("RawModelMagic");
            loadData(rawModelMagic.getRawstring());
        } else {
            // The level saved by an earlier OK in the difficulty dialog. The default "" makes the
            // code fall through to the picker.
            difficultyLevel = UserPreferenceManager.preferenceGetString("difficulty", "");
            if (difficultyLevel != null && difficultyLevel != "") {
                // Looks up puzzles of this level and grid type whose status is below "2", meaning
                // not yet solved. The type is passed as text, so 3 becomes "3".
                List<RawModelMagic> modelPieces = RawModelMagic.find(RawModelMagic.class, "level=? AND status<? AND type=?", difficultyLevel, "2", ""+type);
                System.out.println("Difficulty Data:= " + modelPieces.size());
                if (modelPieces.size() > 0) {
                    rawModelMagic = modelPieces.get(0);
                    loadData(rawModelMagic.getRawstring());

                } else {
                    // No unsolved puzzle remains at the saved level, so the player must pick a
                    // level again.
                    selectDifficultyLevel();
                }
            } else {
                selectDifficultyLevel();
            }
        }

        System.out.println("difficultyLevel := "+difficultyLevel);

    }

    /**
     * Builds the grid from raw, but reads the target sum and level labels from rawModelMagic, so
     * every caller passes rawModelMagic's own raw string. Each call resets the cells, their
     * listeners and the timer.
     */
    public void loadData(String raw) {
        System.out.println("rawModelMagic := " + rawModelMagic);
        System.out.println("Raw Magic := " + rawModelMagic.getStatus());
        System.out.println("Raw Magic := " + rawModelMagic.getRawstring());

        // The target sum is stored as text. The check step parses it with Integer.parseInt, so it
        // must hold only digits.
        tvTargetSum.setText(rawModelMagic.getTargetSum());
        tvDifficultyLevel.setText((rawModelMagic.getLevel()).toUpperCase());

        int[] idArrayTextView = null;

        // Position i of this array is the cell for rawArr[i]. numberClicked subtracts one from a
        // cell's tag to index rawArr, so each cell's tag must be its 1-based position.
        if(type ==3){
            idArrayTextView = new int[]{R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5,
                    R.id.textView6, R.id.textView7, R.id.textView8, R.id.textView9};

        }else{
            idArrayTextView = new int[]{R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5,
                    R.id.textView6, R.id.textView7, R.id.textView8, R.id.textView9, R.id.textView10, R.id.textView11,
                    R.id.textView12, R.id.textView13, R.id.textView14, R.id.textView15, R.id.textView16};
        }


        // For example, "8-0-6-0-5-0-4-0-2" gives nine cells, and its zeros are the blanks. The
        // split must give no more pieces than the id array holds, or the lookup below indexes past
        // its end.
        rawArr = raw.split("-");
        System.out.println("rawArr.length := " + rawArr.length);
        for (int i = 0; i < rawArr.length; i++) {

            TextView tvCell = findViewById(idArrayTextView[i]);
            // Every piece must be an integer. Any other text throws NumberFormatException and
            // stops the screen from loading.
            int value = Integer.parseInt(rawArr[i]);
            System.out.println(value + " " + i);
            // A non-zero value is a given clue: it gets a blue tint and no click listener, so it
            // can never become tempView. A zero cell is blank, white and selectable.
            if (value != 0) {
                tvCell.setText("" + value);
                tvCell.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.blue_tint));
                tvCell.setOnClickListener(null);
            } else {
                tvCell.setText("");
                tvCell.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.white));
                // index is the 0-based position and is used only for logging. Selection itself is
                // tracked through tempView.
                tvCell.setOnClickListener(new TextViewOnClickListener(i,getApplicationContext()));

            }
        }

        // Resets elapsed time to zero, so a refresh or a newly loaded puzzle starts its clock
        // over. Posting with a delay of 0 shows 00:00:00 right away.
        startTime = SystemClock.uptimeMillis();
        customHandler.postDelayed(updateTimerThread, 0);
    }

    /**
     * Formats elapsed uptime as HH:MM:SS. For example, 3,725,000 ms shows as 01:02:05. Hours are
     * not wrapped, so 25 hours shows as "25". The runnable reposts itself and stops only when
     * removeCallbacks is called after a correct check or when the screen is destroyed.
     */
    private Runnable updateTimerThread = new Runnable() {
        public void run() {
            // uptimeMillis stops while the device is in deep sleep, so time spent asleep is not
            // added to the shown timer.
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            long updatedTime = timeInMilliseconds;
            long mins = (long) ((updatedTime / (1000 * 60)) % 60);
            long hours = TimeUnit.MILLISECONDS.toHours(timeInMilliseconds);
            long seconds = TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) % 60;
            time = String.format("%02d", hours) + ":" + String.format("%02d", mins) + ":" + String.format("%02d", seconds);
            tvTimer.setText(time);
            customHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        // Leaving through the home arrow stores the shown time and marks the puzzle as in progress
        // ("1"). A solved puzzle keeps its "2" status and its solving time.
        if (id == android.R.id.home) {
            // Status "2" marks a solved puzzle. Any other status is overwritten with "1", and the
            // current timer text is stored so the puzzle can be resumed later.
            if(!(rawModelMagic.getStatus()).equals("2")){
                rawModelMagic.setTime(tvTimer.getText().toString());
                rawModelMagic.setStatus("1");
                RawModelMagic.save(rawModelMagic);
            }
            finish();
        }
        // Saves progress the same way, but uses the last formatted timer string in time. It then
        // opens the list for the same grid type without finishing this screen.
        if (id == R.id.m_view_all) {
            if(!(rawModelMagic.getStatus()).equals("2")){
                rawModelMagic.setTime(time);
                rawModelMagic.setStatus("1");
                RawModelMagic.save(rawModelMagic);
            }
            Intent intent = new Intent(getApplicationContext(), ListAllMagicSquareActivity.class);
            intent.putExtra("type",type);
            startActivity(intent);
        }
        if (id == R.id.m_hint) {

            showAnsDialog();

        }

        // Returns the superclass result even for the handled items, so the return value does not
        // signal that the item was handled.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The menu resource is shared with other screens. Here only view-all is forced visible, while
     * select-user, edit and save are hidden, and the remaining items such as the hint keep their
     * XML visibility.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);

        MenuItem mMenuItem = menu.findItem(R.id.m_select_user);
        mMenuItem.setVisible(false);
        mMenuItem = menu.findItem(R.id.m_view_all);
        mMenuItem.setVisible(true);

        mMenuItem = menu.findItem(R.id.m_edit);
        mMenuItem.setVisible(false);
        mMenuItem = menu.findItem(R.id.m_save);
        mMenuItem.setVisible(false);
        return true;
    }

    /**
     * Handles the calculator, undo, refresh, check and keypad buttons by view id. Any view whose
     * id matches none of these is treated as a digit key.
     */
    public void numberClicked(View v) {
        if(v.getId()==R.id.calc){
            showCalcDialog();
        }else if (v.getId()==R.id.undo) {
            // Undo clears the whole selected cell and sets its slot back to "0", rather than
            // removing only the last digit. With nothing selected, it does nothing.
            if(tempView!=null) {
                int index = Integer.parseInt(String.valueOf(tempView.getTag()));
                ((TextView) tempView).setText("");
                rawArr[index - 1] = "0";
            }
        }else if(v.getId()==R.id.refresh){

            // Reloads the original puzzle string, which discards every entered value because
            // rawArr is rebuilt from it. The old selection is dropped because loadData has reset
            // all cell tints.
            loadData(rawModelMagic.getRawstring());
            tempView = null;
        }else if(v.getId()==R.id.ans_checked){
            // Removes the selection highlight before checking, so no cell stays marked while the
            // result dialog is open.
            if(tempView!=null)
                tempView.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.white));
            tempView = null;
            // On success, the shown time, status "2" and the grid joined back with dashes (for
            // example "2-7-6-9-5-1-4-3-8") are saved, and the timer is stopped so the solving time
            // stays frozen.
            if(Utils.checkFinalAns(Integer.parseInt(rawModelMagic.getTargetSum()), type, rawArr)){

                rawModelMagic.setTime(tvTimer.getText().toString());
                rawModelMagic.setStatus("2");
                rawModelMagic.setActualans(Joiner.on("-").join(rawArr));
                RawModelMagic.save(rawModelMagic);
                customHandler.removeCallbacks(updateTimerThread);

                loadGameStatus("yes");
            }else{
                // A wrong answer leaves the timer running and the entries in place, so the player
                // can keep editing.
                loadGameStatus("no");
            }

        }else{

            // Digits need a target cell, so this shows a prompt and ignores the key when none is
            // selected.
            if (tempView == null) {
                Toast.makeText(getApplicationContext(), "Please select square box", Toast.LENGTH_SHORT).show();
                return;
            }

            // The digit comes from the button label. A view that is not a TextView contributes 0.
            int value =0;
            if(v instanceof TextView){
                value = Integer.parseInt(String.valueOf(((TextView) v).getText()));
            }
            // Appends the digit to the cell's current text. For example, "1" followed by 2 becomes
            // "12", and "12" followed by 3 becomes "123".
            String textValue = ((TextView) tempView).getText() + "" + value;
            System.out.println("textValue:=" + textValue.length());
            // Caps a cell at three characters, so a fourth digit is silently ignored. Accepted
            // text is stored as-is in the 1-based tag slot of rawArr.
            if (textValue.length() < 4) {
                int index = Integer.parseInt(String.valueOf(((TextView) tempView).getTag()));
                System.out.println("" + ((TextView) tempView).getTag());
                rawArr[index - 1] = "" + textValue;
                ((TextView) tempView).setText(textValue);
            }
        }
    }

    /**
     * Shows a level picker that cannot be cancelled by tapping outside or pressing back. Its rows
     * record the choice through DifficultyOnClickListener; Cancel closes the screen and OK loads a
     * puzzle.
     */
    public void selectDifficultyLevel() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View view = inflater.inflate(R.layout.dialog_difiiculty, null);
        builder.setView(view);
        builder.setCancelable(false);
        alertDialog = builder.create();
        alertDialog.show();
        // Removes the window background so only the inflated layout's own drawing is shown.
        alertDialog.getWindow().setBackgroundDrawable(null);

        LinearLayout easyRow = view.findViewById(R.id.easy);
        LinearLayout mediumRow = view.findViewById(R.id.medium);
        LinearLayout difficultRow = view.findViewById(R.id.difficult);

        easyRow.setOnClickListener(new DifficultyOnClickListener());
        mediumRow.setOnClickListener(new DifficultyOnClickListener());
        difficultRow.setOnClickListener(new DifficultyOnClickListener());


        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                finish();
            }
        });
        view.findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // difficultyLevel is set only by a row click, so OK without a choice shows a
                // prompt and leaves the dialog open.
                if (difficultyLevel != "") {
                    System.out.println("difficultyLevel := " + difficultyLevel);
                    // The choice is saved before the lookup, so the next visit starts at this
                    // level without asking.
                    UserPreferenceManager.preferencePutString("difficulty", difficultyLevel);
                    List<RawModelMagic> modelPieces = RawModelMagic.find(RawModelMagic.class, "level=? AND status<? AND type=?", difficultyLevel, "2",""+type);
                    System.out.println("Difficulty Data:= " + modelPieces.size());
                    if (modelPieces.size() > 0) {
                        rawModelMagic = modelPieces.get(0);
                        loadData(rawModelMagic.getRawstring());

                    } else {
                        // Every puzzle of this level and type is already solved, so the screen
                        // closes after the message.
                        Toast.makeText(getApplicationContext(), "No magic square found", Toast.LENGTH_LONG).show();
                        finish();
                    }

                    alertDialog.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), "Please select level", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Shows the congratulation layout for "yes" and the oops layout otherwise. Both layouts need
     * the msg, tvCancel and tvOk views looked up below.
     */
    public void loadGameStatus(String status) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View view = null;
        if(status=="yes"){
            view = inflater.inflate(R.layout.dialog_congratulation, null);
        }else{
            view = inflater.inflate(R.layout.dialog_oops, null);
        }




        builder.setView(view);
        builder.setCancelable(false);
        alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawable(null);

        TextView tvMessage = view.findViewById(R.id.msg);
        if(status=="yes"){

            tvMessage.setText("Congratulation. Great Work...");
        }else{
            tvMessage.setText("This is incorrect magic square. Try Again...");
        }


        // Cancel closes the whole screen, whatever the result.
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                finish();
            }
        });
        // After a correct check, OK loads the next unsolved puzzle of the saved level. The
        // just-solved one now has status "2", so the query skips it; if none remain, the level
        // picker appears. After a wrong check, OK only closes the dialog.
        view.findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if(status=="yes"){
                    difficultyLevel = UserPreferenceManager.preferenceGetString("difficulty", "");
                    if (difficultyLevel != null && difficultyLevel != "") {
                        List<RawModelMagic> modelPieces = RawModelMagic.find(RawModelMagic.class, "level=? AND status<? AND type=?", difficultyLevel, "2", ""+type);
                        System.out.println("Difficulty Data:= " + modelPieces.size());
                        if (modelPieces.size() > 0) {
                            rawModelMagic = modelPieces.get(0);
                            loadData(rawModelMagic.getRawstring());

                        } else {
                            selectDifficultyLevel();
                        }
                    } else {
                        selectDifficultyLevel();
                    }
                }


            }
        });

    }


    /**
     * Handles taps on the difficulty rows. Each row's tag is its level name, and each level has
     * its own check icon id inside the row.
     */
    class DifficultyOnClickListener implements View.OnClickListener {

        public DifficultyOnClickListener() {
        }

        @Override
        public void onClick(View v) {


            // The tag must be a String. Its value becomes the level that OK will save and query.
            difficultyLevel = (String) v.getTag();

            // Removes the tint and hides the check icon of the previously chosen row, so only one
            // row appears selected.
            if (selectedLevelRow != null) {
                selectedLevelRow.setBackgroundTintList(null);
                String previousLevel = (String) selectedLevelRow.getTag();
                if (previousLevel.equals("easy")) {
                    selectedLevelRow.findViewById(R.id.check1).setVisibility(View.GONE);
                } else if (previousLevel.equals("medium")) {
                    selectedLevelRow.findViewById(R.id.check2).setVisibility(View.GONE);
                } else if (previousLevel.equals("difficult")) {
                    selectedLevelRow.findViewById(R.id.check3).setVisibility(View.GONE);
                }
            }
            // Highlights the tapped row and shows the check icon that matches its level name.
            selectedLevelRow = v;
            selectedLevelRow.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.marun));

            if (difficultyLevel.equals("easy")) {
                ((ImageView) v.findViewById(R.id.check1)).setVisibility(View.VISIBLE);
            } else if (difficultyLevel.equals("medium")) {
                v.findViewById(R.id.check2).setVisibility(View.VISIBLE);
            } else if (difficultyLevel.equals("difficult")) {
                v.findViewById(R.id.check3).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Back saves the shown time with status "1" and then closes. A solved puzzle keeps its "2"
     * status and its solving time.
     */
    @Override
    public void onBackPressed() {

        if(!(rawModelMagic.getStatus()).equals("2")){
            rawModelMagic.setTime(tvTimer.getText().toString());
            rawModelMagic.setStatus("1");
            RawModelMagic.save(rawModelMagic);
        }

        finish();
    }

    @Override
    protected void onDestroy() {
        // Without this removal, the self-reposting timer would keep running and updating tvTimer
        // after the screen is gone.
        customHandler.removeCallbacks(updateTimerThread);
        super.onDestroy();
    }

    /**
     * Shows the stored solution in a cancellable dialog sized to a fraction of the display width.
     * Cells that were blank in the puzzle are tinted light green so the answers the player must
     * find stand out.
     */
    public void showAnsDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        int[] idArrayTextView = null;
        View view =null;
        float widthRatio=0.0f;
        if(type ==3){
            idArrayTextView = new int[]{R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5,
                    R.id.textView6, R.id.textView7, R.id.textView8, R.id.textView9};
            view = inflater.inflate(R.layout.dialog_magic_three, null);
            // The width fraction of the display. For example, on a 1080-pixel-wide display a 3x3
            // hint is 507 pixels wide.
            widthRatio=0.47f;
        }else{
            idArrayTextView = new int[]{R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5,
                    R.id.textView6, R.id.textView7, R.id.textView8, R.id.textView9, R.id.textView10, R.id.textView11,
                    R.id.textView12, R.id.textView13, R.id.textView14, R.id.textView15, R.id.textView16};
            view = inflater.inflate(R.layout.dialog_magic_four, null);

            widthRatio=0.55f;
        }



        builder.setView(view);
        builder.setCancelable(true);
        alertDialog = builder.create();
        alertDialog.show();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int deviceWidth = displaymetrics.widthPixels;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the shown window's attributes first so that only the width changes. Setting the
        // width must come after show, once the window exists.
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        int dialogWindowWidth = (int) (deviceWidth * widthRatio);
        lp.width = dialogWindowWidth;
        alertDialog.getWindow().setAttributes(lp);

        // The final answer uses the same dash format as the puzzle. Zero values in it leave the
        // cell at its layout default.
        String[] ansArr = rawModelMagic.getFinalans().split("-");
        String[] puzzleArr = rawModelMagic.getRawstring().split("-");
        System.out.println("ansArr.length := " + rawModelMagic.getFinalans());
        for (int i = 0; i < ansArr.length; i++) {

            TextView tvCell = view.findViewById(idArrayTextView[i]);
            int value = Integer.parseInt(ansArr[i]);
            System.out.println(value + " " + i);
            if (value != 0) {
                tvCell.setText("" + value);
                tvCell.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.blue_tint));
                // puzzleArr is read at the same index as ansArr, so both strings must have the same
                // cell count.
                if(puzzleArr[i].equals("0")){
                    tvCell.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.lightgreen));
                }
            }
        }
        // Lets the dialog be dragged. On press, it records the touch offset inside the view; on
        // move, it puts the window's top-left corner at the raw screen point minus that offset, so
        // the grab point stays under the finger.
        view.setOnTouchListener(new View.OnTouchListener() {
            private int dx = 0;
            private int dy = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        dx = (int) event.getX();
                        dy = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int x1 = (int) event.getRawX();
                        int y1 = (int) event.getRawY();
                        Log.d("test", "x: " + (x1 - dx) + " y: " + (y1 - dy));
                        int xPos = (int) event.getRawX() - dx;
                        int yPos = (int) event.getRawY() - dy;
                        WindowManager.LayoutParams wmlp = alertDialog.getWindow().getAttributes();
                        // With top-left gravity, x and y count from the screen's top-left corner,
                        // which matches the raw coordinates used here.
                        wmlp.gravity = Gravity.TOP | Gravity.LEFT;
                        wmlp.x = xPos;   //x position
                        wmlp.y = yPos;   //y position
                        alertDialog.getWindow().setAttributes(wmlp);


                        break;
                }
                // Returning true consumes the press, which is needed for the following move events
                // to arrive.
                return true;

            }
        });
    }

    /**
     * Opens a calculator that does not dim the grid behind it and can be dragged. Its key handlers
     * share the lastNumeric, stateError and lastDot flags to keep the expression valid for exp4j.
     */
    public void showCalcDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View view = inflater.inflate(R.layout.dialog_calculator, null);
        builder.setView(view);
        builder.setCancelable(false);
        alertDialog = builder.create();
        // Window features must be requested before the dialog is shown.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Places the dialog at the bottom-left, 100 pixels in from the left edge. Clearing the dim
        // flag keeps the puzzle fully visible while calculating.
        WindowManager.LayoutParams wmlp = alertDialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        wmlp.x = 100;
        wmlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawable(null);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int deviceWidth = displaymetrics.widthPixels;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        // Resizes the shown window to 65 percent of the display width, keeping its other
        // attributes.
        int dialogWindowWidth = (int) (deviceWidth * 0.65f);
        lp.width = dialogWindowWidth;
        alertDialog.getWindow().setAttributes(lp);

        final int[] NUMERIC_BUTTON_IDS = {
                R.id.btnZero, R.id.btnOne, R.id.btnTwo, R.id.btnThree, R.id.btnFour, R.id.btnFive, R.id.btnSix,
                R.id.btnSeven, R.id.btnEight, R.id.btnNine
        };
        final int[] OPERATION_BUTTON_IDS = {
                R.id.btnAdd, R.id.btnSubtract, R.id.btnMultiply, R.id.btnDivide
        };

        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();

            }
        });
        {
            final TextView txtScreen = view.findViewById(R.id.txtScreen);
            // Create the listener
            View.OnClickListener onNumericButtonClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Button b = (Button) v;
                    // After an error, the first digit replaces the "Error" text instead of being
                    // appended to it.
                    if (stateError) {
                        // If current state is Error, replace the error message
                        txtScreen.setText(b.getText());
                        stateError = false;
                    } else {
                        // If not, already there is a valid expression so append to it
                        txtScreen.append(b.getText());
                    }
                    // Set the flag
                    lastNumeric = true;

                }

            };

            // Assign the listener to all the numeric buttons
            for (int id : NUMERIC_BUTTON_IDS) {
                view.findViewById(id).setOnClickListener(onNumericButtonClick);
            }

            // Create the listener
            View.OnClickListener onOperationButtonClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Operator is clicked
                    if (lastNumeric && !stateError) {
                        // Button labels are appended as they are, so they must be operator
                        // characters exp4j can parse.
                        Button b = (Button) v;
                        // If the last input is number only, solution can be proceed
                        txtScreen.append(b.getText());
                        lastNumeric = false;
                        lastDot = false;    // Reset the DOT flag
                    }
                }
            };

            // Assign the listener to all the operator buttons
            for (int id : OPERATION_BUTTON_IDS) {
                view.findViewById(id).setOnClickListener(onOperationButtonClick);
            }

            view.findViewById(R.id.btnDot).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Decimal point
                    if (lastNumeric && !stateError && !lastDot) {

                        txtScreen.append(".");
                        lastNumeric = false;
                        lastDot = true;

                    }
                }
            });
            // Clear button
            view.findViewById(R.id.btnClear).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    txtScreen.setText("");
                    lastNumeric = false;
                    stateError = false;
                    lastDot = false;
                }
            });

            // "=" button
            view.findViewById(R.id.btnEqual).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Evaluates only when the text ends in a digit. Division by zero raises
                    // ArithmeticException and shows "Error".
                    if (lastNumeric && !stateError) {

                        // Read the expression
                        String txt = txtScreen.getText().toString();
                        // Create an Expression (A class from exp4j library)
                        Expression expression = new ExpressionBuilder(txt).build();
                        try {
                            // Calculate the result and display
                            double result = expression.evaluate();
                            // Double.toString always adds a decimal part, for example "2*3" shows
                            // "6.0" and "7/2" shows "3.5". lastNumeric stays true, so an operator
                            // can extend the result.
                            txtScreen.setText(Double.toString(result));
                            lastDot = true; // Result contains a dot
                        } catch (ArithmeticException ex) {
                            // Display an error message
                            txtScreen.setText("Error");
                            stateError = true;
                            lastNumeric = false;
                        }

                    }
                }
            });
        }

        // Same dragging behavior as the hint dialog, applied to the calculator window.
        view.setOnTouchListener(new View.OnTouchListener() {
            private int dx = 0;
            private int dy = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        dx = (int) event.getX();
                        dy = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int x1 = (int) event.getRawX();
                        int y1 = (int) event.getRawY();
                        Log.d("test", "x: " + (x1 - dx) + " y: " + (y1 - dy));
                        int xPos = (int) event.getRawX() - dx;
                        int yPos = (int) event.getRawY() - dy;
                        WindowManager.LayoutParams wmlp = alertDialog.getWindow().getAttributes();
                        wmlp.gravity = Gravity.TOP | Gravity.LEFT;
                        wmlp.x = xPos;   //x position
                        wmlp.y = yPos;   //y position
                        alertDialog.getWindow().setAttributes(wmlp);


                        break;
                }
                return true;

            }
        });
    }

    /**
     * Calculator input state. These are activity fields, so they carry over between calculator
     * openings until Clear resets all three.
     */
    boolean lastNumeric;
    boolean stateError;
    boolean lastDot;

    /**
     * Makes the tapped empty cell the target for digit and undo keys. Only blank cells get this
     * listener, and it moves the maroon highlight from the previously selected cell to the new
     * one.
     */
    class TextViewOnClickListener implements View.OnClickListener {
        Context context;
        int index ;

        public TextViewOnClickListener(int index,Context context ) {
            this.index= index;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            if(tempView!=null) {
                        if(((TextView) tempView).getText().toString() == "")
                        {
                            tempView.setBackgroundTintList(null);
                        }else {
                            tempView.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.white));
                        }

            }
            // The new selection replaces the old one, and the digit keys write into this view.
            tempView = v;
            tempView.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.marun));

            System.out.println("View := "+index);
            System.out.println("On Click"+((TextView) tempView).getTag());


        }


    }
}
