/*
 * Robolectric tests for the whole series flow: the name dialog, the answer buttons with Valid,
 * Cancel and Stop, ResultActivity's grid where tapping a cell changes the score, and saving
 * through AnswerStore into ANSWER_TABLE. start() stores the label mode ("0" letters, "1" digits)
 * and opens MainActivity on the given screen. Saved rows are read back with lastRow(), and the
 * result screen's Home and New series buttons are followed into fresh MainActivity instances. Each
 * idle() advances the looper one second, so short delayed tasks also run.
 */
package com.veltemex.coderoute.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltemex.coderoute.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** New series: name, answer, result, correct and save. */
@RunWith(RobolectricTestRunner.class)
public class NewSeriesTest {

    private static void idle() {
        // idleFor rather than idle, so work posted with a delay of up to one second also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Stores the answer labels as Splash would and opens MainActivity with the given extra. */
    private static MainActivity start(String labels, String frag) {
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
                .putString("letters_or_numbers", labels).commit();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("frag", frag);
        MainActivity m = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        idle();
        return m;
    }

    private static Dialog name(String name) {
        // The latest dialog is the series name prompt that the answer sheet shows on opening.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_series_name)).setText(name);
        d.findViewById(R.id.bt_series_finish).performClick();
        return d;
    }

    private static void click(Activity a, int... ids) {
        // All clicks happen first, then a single idle.
        for (int id : ids) a.findViewById(id).performClick();
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ResultActivity result(MainActivity m) {
        // Asserts the started activity is ResultActivity and builds it from that same intent.
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), i.getComponent().getClassName());
        ResultActivity r = Robolectric.buildActivity(ResultActivity.class, i).setup().get();
        idle();
        return r;
    }

    private static String tap(ResultActivity r, int cell) {
        GridView g = (GridView) r.findViewById(R.id.gridView);
        // Clicks the shown cell view and returns the score text after the tap.
        g.performItemClick(g.getChildAt(cell), cell, cell);
        return text(r, R.id.tv_serie_res);
    }

    /** Name, Score, Q1, Q2, Q3, Q40, Date and dat of the newest row. */
    private static String[] lastRow() {
        // Newest first by _id, so the first row is the last insert.
        Cursor c = new AnswerStore(RuntimeEnvironment.getApplication()).helper.getReadableDatabase()
                .rawQuery("select Name,Score,Q1,Q2,Q3,Q40,Date,dat from ANSWER_TABLE ORDER BY _id DESC", null);
        assertTrue(c.moveToFirst());
        String[] row = new String[8];
        for (int i = 0; i < 8; i++) row[i] = c.getString(i);
        c.close();
        return row;
    }

    private static int color(Activity a, int id) {
        // The buttons' backgrounds are plain colours, so the cast holds.
        return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void newSeriesFromMenuIsAnsweredCorrectedSavedAndShownOnTheNextSheet() {
        MainActivity m = start("0", "about");
        click(m, R.id.content_hamburger, R.id.new_series);
        assertEquals("New series", text(m, R.id.bar_title));
        assertFalse(name("Mock 1").isShowing());
        assertEquals("Mock 1", text(m, R.id.tv_q_name));
        // Question 1 gets A and B, stored as "AB"; questions 2 to 40 each get C.
        click(m, R.id.btn_a, R.id.btn_b, R.id.btn_valid);
        for (int q = 2; q <= 40; q++) click(m, R.id.btn_c, R.id.btn_valid);
        // After the 40th Valid the counter stays at 40.
        assertEquals("40", text(m, R.id.tv_q_num));

        ResultActivity r = result(m);
        assertEquals("Mock 1", text(r, R.id.tv_serie_name));
        // Every cell starts counted correct, giving 40; tapping cell 1 drops the score to 39.
        assertEquals("40", text(r, R.id.tv_serie_res));
        assertEquals(40, ((GridView) r.findViewById(R.id.gridView)).getAdapter().getCount());
        assertEquals("39", tap(r, 1));
        click(r, R.id.btn_new_serie);
        String[] row = lastRow();
        assertArrayEquals(new String[]{"Mock 1", "39", "AB", "C", "C", "C"}, Arrays.copyOf(row, 6));
        // Date is a readable "weekday dd month yyyy - HH:mm" and dat a sortable "yyyy-MM-dd
        // HH:mm".
        assertTrue(row[6], row[6].matches("\\w+ \\d\\d \\w+ \\d{4} - \\d\\d:\\d\\d"));
        assertTrue(row[7], row[7].matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        Intent home = shadowOf(r).getNextStartedActivity();
        assertEquals("new", home.getStringExtra("frag"));
        MainActivity next = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        idle();
        String[] d = row[6].split(" ");
        // The sheet rearranges the stored Date: "Monday 05 March 2018 - 14:30" splits into
        // d[0]=Monday, d[1]=05, d[2]=March, d[3]=2018 and shows "Monday\nMarch 05, 2018".
        assertEquals(d[0] + "\n" + d[2] + " " + d[1] + ", " + d[3], text(next, R.id.tv_date));
        assertEquals("39", text(next, R.id.tv_score));
    }

    @Test
    public void nameDialogFromAboutRefusesAnEmptyNameAndCancelRestartsMain() {
        MainActivity m = start("0", "about");
        click(m, R.id.button_new_serie);
        assertEquals("New series", text(m, R.id.bar_title));
        // An empty name shows a toast and keeps the dialog open.
        Dialog d = name("");
        assertEquals(m.getString(R.string.enter_series_name), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        // Cancelling the name dialog finishes MainActivity and starts it again.
        d.cancel();
        idle();
        assertTrue(m.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buttonsToggleValidCancelStopThenFlipAndHomeSavesPadded() {
        // Digit mode labels the buttons 1 to 4.
        MainActivity m = start("1", "new");
        name("Digits");
        assertEquals("1", text(m, R.id.btn_a));
        assertEquals("4", text(m, R.id.btn_d));
        int grey = m.getColor(R.color.darkGrey_5), blue = m.getColor(R.color.btnBlue_2);
        // Each tap toggles a button between blue (chosen) and grey.
        click(m, R.id.btn_a);
        assertEquals(blue, color(m, R.id.btn_a));
        click(m, R.id.btn_a);
        assertEquals(grey, color(m, R.id.btn_a));
        // Q1 gets 2 and 4, stored "24"; Valid moves to Q2 and greys the buttons.
        click(m, R.id.btn_b, R.id.btn_d, R.id.btn_valid);
        assertEquals("2", text(m, R.id.tv_q_num));
        assertEquals(grey, color(m, R.id.btn_b));
        // Cancel clears the choice without moving to the next question.
        click(m, R.id.btn_a, R.id.btn_cancel);
        assertEquals(grey, color(m, R.id.btn_a));
        assertEquals("2", text(m, R.id.tv_q_num));
        // Q2 is validated empty, then C is chosen on Q3 but Stop ends the series before it is
        // validated; both are saved as ".".
        click(m, R.id.btn_valid, R.id.btn_c, R.id.btn_stop);

        ResultActivity r = result(m);
        assertEquals("1", text(r, R.id.tv_serie_res));
        // Tapping cell 1, the empty answer, leaves the score at 1, while cell 0 toggles it to 0
        // and back.
        assertEquals("1", tap(r, 1));
        assertEquals("0", tap(r, 0));
        assertEquals("1", tap(r, 0));
        // Back opens a dialog whose close button keeps the result screen.
        r.onBackPressed();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.bt_close).performClick();
        assertFalse(d.isShowing());
        assertFalse(r.isFinishing());
        click(r, R.id.btn_home);
        // The score is saved zero-padded as "01"; unanswered questions are ".".
        assertArrayEquals(new String[]{"Digits", "01", "24", ".", ".", "."}, Arrays.copyOf(lastRow(), 6));

        // Home leads to Saved series, where the new record comes first.
        MainActivity saved = Robolectric.buildActivity(MainActivity.class, shadowOf(r).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("Saved series", text(saved, R.id.bar_title));
        ListView list = (ListView) saved.findViewById(R.id.listView);
        assertEquals("Digits", ((AnswerRecord) list.getAdapter().getItem(0)).name);
    }

    @Test
    public void recycledCellsShowTheirOwnColourAndTapTheRightWay() {
        MainActivity m = start("0", "new");
        name("Recycle");
        click(m, R.id.btn_a, R.id.btn_valid, R.id.btn_stop);
        ResultActivity r = result(m);
        GridView g = (GridView) r.findViewById(R.id.gridView);
        // Gets position 0's view by recycling the view made for position 5. The recycled cell must
        // show position 0's correct colour and toggle position 0's score; a fresh view for
        // position 0 then toggles it back.
        View cell = g.getAdapter().getView(0, g.getAdapter().getView(5, null, g), g);
        assertEquals(r.getColor(R.color.answer_correct), ((ColorDrawable) cell.findViewById(R.id.ly_grid).getBackground()).getColor());
        g.performItemClick(cell, 0, 0);
        assertEquals("0", text(r, R.id.tv_serie_res));
        g.performItemClick(g.getAdapter().getView(0, null, g), 0, 0);
        assertEquals("1", text(r, R.id.tv_serie_res));
    }

    @Test
    public void backSaveStoresTheScoreAndLeaves() {
        MainActivity m = start("0", "new");
        name("Quit");
        click(m, R.id.btn_stop);
        ResultActivity r = result(m);
        assertEquals("0", text(r, R.id.tv_serie_res));
        r.onBackPressed();
        idle();
        // Save-and-exit stores the score "00", shows a toast and finishes with a result code.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_save_exite).performClick();
        assertEquals(r.getString(R.string.score_saved), ShadowToast.getTextOfLatestToast());
        assertEquals("00", lastRow()[1]);
        assertTrue(r.isFinishing());
        // Passing that result back to MainActivity makes it finish as well.
        shadowOf(m).receiveResult(new Intent(m, ResultActivity.class), shadowOf(r).getResultCode(), null);
        assertTrue(m.isFinishing());
    }

    @Test
    public void sheetShowsPlaceholderThenSixPreviousScoresInColourBands() {
        MainActivity m = start("0", "new");
        // With an empty table the sheet shows a placeholder date and "00" scores.
        assertEquals("No Date Yet!\nTry to start a new serie", text(m, R.id.tv_date));
        assertEquals("00", text(m, R.id.tv_s1));

        AnswerStore store = new AnswerStore(m);
        // Seven rows are stored. The sheet shows six of them in ascending order, without the 40:
        // 29 red, 30 and 33 orange, 34 and 36 blue, 37 green.
        for (String s : new String[]{"37", "36", "34", "33", "30", "29", "40"})
            store.insertAnswer("x", "Monday 05 March 2018 - 14:30", s, new String[40], "2018-03-05 14:30");
        m = start("0", "new");
        assertEquals("Monday\nMarch 05, 2018", text(m, R.id.tv_date));
        int[] tv = {R.id.tv_s1, R.id.tv_s2, R.id.tv_s3, R.id.tv_s4, R.id.tv_s5, R.id.tv_s6};
        int[] iv = {R.id.iv_s1, R.id.iv_s2, R.id.iv_s3, R.id.iv_s4, R.id.iv_s5, R.id.iv_s6};
        String[] scores = {"29", "30", "33", "34", "36", "37"};
        int[] bands = {R.mipmap.icon_red, R.mipmap.icon_orange, R.mipmap.icon_orange,
                R.mipmap.icon_blue, R.mipmap.icon_blue, R.mipmap.icon_green};
        for (int i = 0; i < 6; i++) {
            assertEquals(scores[i], text(m, tv[i]));
            assertEquals(bands[i], shadowOf(((ImageView) m.findViewById(iv[i])).getDrawable()).getCreatedFromResId());
        }
    }
}
