/*
 * Checks MainActivity's statistics screen. Answers with chosen scores and dates are stored and the
 * language preference is written; then the activity is opened and its statistics button tapped.
 * The tests read the bottom column chart, the month label and the top line chart. The column chart
 * holds one average per month and selects one month; the line chart lists that month's scores in
 * order. Touching a column changes the selection, and the label follows it.
 */
package com.veltemex.coderoute.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.veltemex.coderoute.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {
    private final AnswerStore store = new AnswerStore(RuntimeEnvironment.getApplication());

    /**
     * Name and day text are fixed; only the score and date vary, and a time is appended to the
     * date.
     */
    private void save(String score, String dat) {
        store.insertAnswer("S", "d", score, new String[40], dat + " 10:00");
    }

    /** Opens MainActivity in the given language and picks Statistics in its menu. */
    private static MainActivity stats(String language) {
        // commit() writes synchronously, so the language is stored before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
                .putString("language", language).commit();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.statistics).performClick();
        // Two seconds of main-looper time let delayed work after the tap finish before the charts
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return a;
    }

    private static String label(MainActivity a) {
        return ((TextView) a.findViewById(R.id.month_label)).getText().toString();
    }

    private static String columns(ColumnChartView chart) {
        String s = "";
        // Each column gives its first value, so the twelve entries are the monthly averages from
        // January to December.
        for (Column c : chart.getColumnChartData().getColumns()) s += c.getValues().get(0).getValue() + " ";
        return s.trim();
    }

    private static String points(Line line) {
        String s = "";
        // X and Y are cut to ints; for example, "1:38" is the first score, 38.
        for (PointValue p : line.getValues()) s += (int) p.getX() + ":" + (int) p.getY() + " ";
        return s.trim();
    }

    /** Touches the column chart at a month's x and a score's height, as a finger does. */
    private static void touch(ColumnChartView chart, int month, float score) {
        // These calls turn chart values into pixel coordinates, so month 1 at score 10 lands
        // inside February's column when that column is taller than 10.
        float x = chart.getChartComputator().computeRawX(month);
        float y = chart.getChartComputator().computeRawY(score);
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point, 10 ms apart, make a tap.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void monthlyAveragesAndTheScoresOfATouchedMonth() {
        save("20", "2024-02-02");
        save("31", "2024-02-20");
        save("38", "2024-05-05");
        save("36", "2024-05-06");
        save("07", "2024-05-07");
        MainActivity a = stats("en");
        ColumnChartView columns = (ColumnChartView) a.findViewById(R.id.chart_bottom);
        Line line = ((LineChartView) a.findViewById(R.id.chart_top)).getLineChartData().getLines().get(0);

        // February averages (20+31)/2 = 25.5 and May averages (38+36+7)/3 = 27.0; every other
        // month is 0.
        assertEquals("0.0 25.5 0.0 0.0 27.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0", columns(columns));
        // With no touch, the latest month with data (May, index 4) is selected.
        assertEquals(4, columns.getSelectedValue().getFirstIndex());
        assertEquals("May", label(a));
        // Points are numbered from 1 in save order.
        assertEquals("1:38 2:36 3:7", points(line));

        // Height 10 is inside February's 25.5 column, so the tap selects it.
        touch(columns, 1, 10);
        assertEquals("February", label(a));
        assertEquals("1:20 2:31", points(line));
        // The line takes the colour of the selected column.
        assertEquals(columns.getColumnChartData().getColumns().get(1).getValues().get(0).getColor(), line.getColor());

        // Height 35 is above February's 25.5 column, so the tap misses: the label clears and the
        // line keeps two points, each with Y set to 0.
        touch(columns, 1, 35);
        assertEquals("", label(a));
        assertEquals("1:0 2:0", points(line));
    }

    @Test
    public void latestMonthAcrossYearsNamedInEachLanguage() {
        // January 2024 is later than December 2023, so it is chosen even though December has the
        // higher month index, 11.
        save("38", "2023-12-30");
        save("31", "2024-01-03");
        String[][] cases = {{"en", "January"}, {"fr", "Janvier"}, {"ar", "يناير"}};
        for (String[] c : cases) {
            MainActivity a = stats(c[0]);
            assertEquals(c[1], label(a));
            ColumnChartView columns = (ColumnChartView) a.findViewById(R.id.chart_bottom);
            assertEquals(0, columns.getSelectedValue().getFirstIndex());
            // January's column holds only 31; the December score of 38 is not averaged into it.
            assertEquals(31f, columns.getColumnChartData().getColumns().get(0).getValues().get(0).getValue(), 0);
        }
    }

    @Test
    public void noSeriesLeavesEveryMonthAtZeroAndNoneChosen() {
        MainActivity a = stats("en");
        ColumnChartView columns = (ColumnChartView) a.findViewById(R.id.chart_bottom);
        assertEquals("0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0", columns(columns));
        // With no data, no column is selected and the label stays empty.
        assertFalse(columns.getSelectedValue().isSet());
        assertEquals("", label(a));
    }
}
