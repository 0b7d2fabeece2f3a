/*
 * Checks the saved-series list of MainActivity under Robolectric. Rows are first put into an
 * AnswerStore; then the activity is built and its main looper drained. Each test then reads the
 * ListView rows, or drives the row button's popup menu and the rename dialog. Assertions compare
 * both the visible rows and what the store returns, so any list action must show up in both.
 */
package com.veltemex.coderoute.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veltemex.coderoute.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SavedSeriesTest {
    /**
     * Built on the same application context the activity runs in: tests insert through it before
     * open() and read it back after each menu action.
     */
    private final AnswerStore store = new AnswerStore(RuntimeEnvironment.getApplication());

    private void save(String name, String score) {
        // The second argument becomes the row's date text, so save("A", ...) shows "day A"; every
        // row gets the same timestamp and an empty 40-slot array.
        store.insertAnswer(name, "day " + name, score, new String[40], "2024-03-02 10:00");
    }

    private MainActivity open() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Draining the main looper lets work posted during setup run before views and toasts are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String rows(ListView list) {
        String s = "";
        // Only laid-out children are read, one "name,date,score;" group per row, e.g. "C,day
        // C,38;".
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            s += text(r, R.id.name_txt) + "," + text(r, R.id.date_txt) + "," + text(r, R.id.score_txt) + ";";
        }
        return s;
    }

    /** Taps the row's button, then the popup menu's item (0 Edit, 1 Delete). */
    private static void menu(ListView list, int row, int item) {
        list.getChildAt(row).findViewById(R.id.delete_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is the latest one the application opened, and its content view is the menu's
        // item list.
        ListView m = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        m.performItemClick(m.getChildAt(item), item, m.getItemIdAtPosition(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listDeleteAndRenameTheRowTapped() {
        save("A", "25");
        save("B", "31");
        save("C", "38");
        MainActivity a = open();
        ListView list = (ListView) a.findViewById(R.id.listView);
        // Rows appear in reverse of insertion: C, then B, then A.
        assertEquals("C,day C,38;B,day B,31;A,day A,25;", rows(list));
        assertEquals(View.GONE, a.findViewById(R.id.title).getVisibility());

        // Row 1 is B, and item 1 deletes it, leaving C and A in the list and two answers in the
        // store.
        menu(list, 1, 1);
        assertEquals(a.getString(R.string.record_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals("C,day C,38;A,day A,25;", rows(list));
        assertEquals(2, store.loadAnswers().size());

        // The first pass cancels the rename and the second confirms it, both after typing "Z".
        int[] buttons = {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE};
        for (int i = 0; i < 2; i++) {
            menu(list, 1, 0);
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // The name field is the first child of the dialog's custom view, prefilled with the
            // row's name.
            EditText name = (EditText) ((ViewGroup) shadowOf(d).getView()).getChildAt(0);
            assertEquals("A", name.getText().toString());
            name.setText("Z");
            d.getButton(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Store index 1 matches list row 1 (A): cancel keeps "A" and OK stores "Z".
            assertEquals(i == 0 ? "A" : "Z", store.loadAnswers().get(1).name);
            // Cancel adds no toast, so the count is 1 (the delete toast) after the first pass and
            // 2 (the update toast) after the second.
            assertEquals(i + 1, ShadowToast.shownToastCount());
        }
        assertEquals(a.getString(R.string.record_updated), ShadowToast.getTextOfLatestToast());
        // Renaming changes only the name; the date text stays "day A".
        assertEquals("C,day C,38;Z,day A,25;", rows(list));
        assertEquals("C", store.loadAnswers().get(0).name);
    }

    @Test
    public void noSeriesShowsToastAndTitle() {
        MainActivity a = open();
        assertEquals(a.getString(R.string.no_records), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.title).getVisibility());
        // With no rows, no adapter is set at all.
        assertNull(((ListView) a.findViewById(R.id.listView)).getAdapter());
    }

    @Test
    public void scoreTintFollowsItsBand() {
        // Each band edge has a score on both sides: 29/30 for red to orange, 33/34 for orange to
        // blue, 36/37 for blue to green.
        String[] scores = {"07", "29", "30", "33", "34", "36", "37", "40"};
        int[] colors = {R.color.red, R.color.red, R.color.orange, R.color.orange,
                R.color.blue, R.color.blue, R.color.green, R.color.green};
        for (String s : scores) save(s, s);
        MainActivity a = open();
        ListView list = (ListView) a.findViewById(R.id.listView);
        for (int i = 0; i < scores.length; i++) {
            // The list shows saves newest first, so scores[i] sits at position 7 - i; for example,
            // "07" is at 7.
            int pos = scores.length - 1 - i;
            // getView with no recycled row builds the row even when it is off screen, unlike
            // rows(), which reads only laid-out children.
            View row = list.getAdapter().getView(pos, null, list);
            assertEquals(scores[i], text(row, R.id.score_txt));
            assertEquals(scores[i], a.getColor(colors[i]),
                    row.findViewById(R.id.score_txt).getBackgroundTintList().getDefaultColor());
        }
    }
}
