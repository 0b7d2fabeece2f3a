/*
 * Draws a bottom column chart with one column per calendar month, each as tall as that month's
 * average Score in ANSWER_TABLE, and a top line chart of single scores. Touching a column loads
 * that month's scores, in _id order, into the line chart and animates them. Deselecting animates
 * every point back to zero. onCreateView builds the line chart with placeholder points, then calls
 * populateColumnChart, which fills SerieConfig.monthDates for the listener to read later. It then
 * preselects the column of the latest month that has data. Both handlers change lineChartData in
 * place, so the line chart keeps one shared Line.
 */
package com.veltemex.coderoute.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltemex.coderoute.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SelectedValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

public final class StatsFragment extends Fragment {
    private LineChartView lineChart;
    private ColumnChartView columnChart;
    private LineChartData lineChartData;
    private ColumnChartData columnChartData;

    public static final String[] monthNames = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * Never changed in this class, so the deselect viewport spans 0 to 40 vertically.
     */
    private int xOffset = 0;
    int selectedPoint;
    int selectedMonth;
    AnswerStore dbHelper;


    private TextView monthLabel;
    private SharedPreferences preferences;
    /**
     * Row index into SerieConfig.monthLabels; it stays 0 when the stored language is none of en,
     * fr or ar.
     */
    private int languageIndex;


    private final class ColumnTouchListener implements lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener
    {
        private ColumnTouchListener()
        {

        }

        @Override
        public final void onValueDeselected()
        {
            lineChart.cancelDataAnimation();
            monthLabel.setText("");
            Line lineSerie = lineChartData.getLines().get(0);
            // Animate every point of the line back down to zero.
            Iterator iterator = lineSerie.getValues().iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                PointValue point = (PointValue) iterator.next();
                point.setTarget(point.getX(), 0);
            } while (true);
            // Arguments are left, top, right, bottom: x runs from 0 to the number of points and y
            // from -xOffset to xOffset + 40.
            Viewport viewports = new Viewport(0, xOffset + 40, lineSerie.getValues().size(), -xOffset);
            lineChart.setMaximumViewport(viewports);
            lineChart.setCurrentViewport(viewports);

            lineChart.startDataAnimation();
        }

        @Override
        public final void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value)
        {
            // Each column got its own colour in populateColumnChart, and the line reuses the
            // touched column's colour.
            int lineColor = value.getColor();

            lineChart.cancelDataAnimation();
            selectedMonth = 0;
            selectedPoint = 0;

            // Filled only for months with answers, and the query returns no rows for an entry that
            // was never set.
            String monthDate = SerieConfig.monthDates[columnIndex];
            Cursor cursor = dbHelper.helper.getWritableDatabase().rawQuery("select Score from ANSWER_TABLE WHERE strftime('%Y-%m',dat) = ? ORDER BY _id ASC", new String[]{String.valueOf(monthDate)});
            monthLabel.setText(SerieConfig.monthLabels[languageIndex][columnIndex]);
            List<AxisValue> axisValues = new ArrayList();
            List<PointValue> timeValues = new ArrayList();

            // Points start at x = 1, so three answers give x = 1, 2, 3, which sit inside the
            // viewport's right edge of 3.
            int counter = 0;
            while(cursor.moveToNext()) {
                counter++;
                // Score is read as text, so any value that is not integer text makes parseInt
                // throw.
                int score = Integer.parseInt(cursor.getString(0));
                timeValues.add(new PointValue(counter, score));
                axisValues.add(new AxisValue(counter).setLabel(String.valueOf(counter)));
            }

            // getCount is read before the cursor closes. The top of 40 matches the fixed scale set
            // in onCreateView.
            Viewport viewports = new Viewport(0, 40.0f, cursor.getCount(), 0.0f);
            cursor.close();
            lineChart.setMaximumViewport(viewports);
            lineChart.setCurrentViewport(viewports);

            Line lineSerie = lineChartData.getLines().get(0);
            lineSerie.setColor(lineColor);
            // The existing Line is changed in place rather than replaced, so the chart can animate
            // from the old values.
            lineSerie.setValues(timeValues);

            Axis axisX = new Axis(axisValues);
            axisX.setHasLines(true);
            lineChartData.setAxisXBottom(axisX);

            lineChart.startDataAnimation();
        }
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_stats, container, false);
        dbHelper = new AnswerStore(getActivity().getApplicationContext());

        lineChart = (LineChartView) view.findViewById(R.id.chart_top);

        List axisValues = new ArrayList();
        List<PointValue> values = new ArrayList();

        // Thirteen zero points at x = 0 to 12 fill the chart until a month is touched.
        for(int i = 0; i < 13; i++) {
            float x = i;
            values.add(new PointValue(x, 0));
            axisValues.add(new AxisValue(x).setLabel(String.valueOf(i)));
        }

        Line line = new Line(values);
        line.setColor(lecho.lib.hellocharts.util.ChartUtils.COLOR_GREEN);
        List lines = new ArrayList();
        lines.add(line);
        lineChartData = new LineChartData(lines);
        Axis axisX = new Axis(axisValues);
        axisX.setHasLines(true);
        lineChartData.setAxisXBottom(axisX);
        Axis axisY = new Axis();
        axisY.setHasLines(true);
        lineChartData.setAxisYLeft(axisY.setMaxLabelChars(3));

        lineChart.setLineChartData(lineChartData);
        // Turned off so the library does not fit the viewport to the data, which would override
        // the fixed 0 to 40 range set here and in the listener.
        lineChart.setViewportCalculationEnabled(false);

        Viewport viewports = new Viewport(0, 40.0f, 13.0f, 0.0f);
        lineChart.setMaximumViewport(viewports);
        lineChart.setCurrentViewport(viewports);
        lineChart.setZoomType(ZoomType.HORIZONTAL);


        columnChart = (ColumnChartView) view.findViewById(R.id.chart_bottom);

        // Must run before the language lookup and selectValue below, because it builds the column
        // data that the selection refers to.
        populateColumnChart();

        preferences = getActivity().getSharedPreferences(getString(R.string.settings_key), Context.MODE_PRIVATE);
        if(preferences.getString("language", "").equals("en")) {
            languageIndex = 0;
        } else if(preferences.getString("language", "").equals("fr")) {
            languageIndex = 1;
        } else if(preferences.getString("language", "").equals("ar")) {
            languageIndex = 2;
        }

        Cursor cursor = dbHelper.helper.getReadableDatabase().rawQuery("select AVG(Score) AS scores, strftime('%Y-%m',dat) as 'month-year' from ANSWER_TABLE  GROUP BY strftime('%Y-%m',dat) ORDER BY strftime('%Y-%m',dat) DESC LIMIT 1", null);
        monthLabel = (TextView) view.findViewById(R.id.month_label);
        if(cursor.moveToNext()) {
            // The month number is the text after the dash in YYYY-MM. For example, "-04" gives 4,
            // which selects column 3 and label index 3.
            int selectedMonth = Integer.parseInt(cursor.getString(1).substring(cursor.getString(1).indexOf("-") + 1));
            monthLabel.setText(SerieConfig.monthLabels[languageIndex][selectedMonth - 1]);

            columnChart.selectValue(new SelectedValue(selectedMonth - 1, 0, SelectedValue.SelectedValueType.COLUMN));
        }
        cursor.close();

        return view;
    }

    /**
     * Groups scores by year-month but keys the twelve slots only by the month number. A later row
     * for the same month in another year therefore replaces the earlier slot and its monthDates
     * entry.
     */
    private void populateColumnChart() {
        int monthSize = monthNames.length;

        Cursor cursor = dbHelper.helper.getReadableDatabase().rawQuery("select AVG(Score) AS scores, strftime('%Y-%m',dat) as 'month-year' from ANSWER_TABLE  GROUP BY strftime('%Y-%m',dat)", null);
        List<String> scores = new ArrayList();
        String[] finalScores = new String[12];
        int val = 0;
        while(cursor.moveToNext()) {
            scores.add(cursor.getString(0));
            // substring(5) skips "YYYY-", so a month of 11 lands in slot 10.
            int position = Integer.parseInt(cursor.getString(1).substring(5)) - 1;
            finalScores[position] = scores.get(val);
            SerieConfig.monthDates[position] = cursor.getString(1);
            val++;
        }
        cursor.close();

        List axisValues = new ArrayList();
        List<Column> values = new ArrayList();

        for(int i = 0; i < monthSize; i++) {
            // Always 1, so the inner loop makes exactly one subcolumn per month.
            int subcolumsData = 1;
            List<SubcolumnValue> subcolumsValues = new ArrayList();

            for(int columnsData = 0; columnsData < subcolumsData; ++columnsData) {
                // A null slot means no answers that month, and it is drawn as a zero-height
                // column.
                if(finalScores[i] == null) {
                    subcolumsValues.add(new SubcolumnValue(0, lecho.lib.hellocharts.util.ChartUtils.pickColor()));
                } else {
                    subcolumsValues.add(new SubcolumnValue(Float.parseFloat(finalScores[i]), lecho.lib.hellocharts.util.ChartUtils.pickColor()));
                }
            }

            AxisValue axisLabel = new AxisValue(i).setLabel(monthNames[i]);
            axisValues.add(axisLabel);
            Column column = new Column(subcolumsValues);
            // Each column shows its value label only while selected, so the twelve averages don't
            // clutter the chart.
            column.setHasLabelsOnlyForSelected(true);
            values.add(column);
        }

        columnChartData = new ColumnChartData(values);
        Axis axisX = new Axis(axisValues);
        axisX.setHasLines(true);
        columnChartData.setAxisXBottom(axisX);
        Axis axisY = new Axis();
        axisY.setHasLines(true);
        columnChartData.setAxisYLeft(axisY.setMaxLabelChars(2));
        columnChart.setColumnChartData(columnChartData);
        columnChart.setOnValueTouchListener(new ColumnTouchListener());
        columnChart.setValueSelectionEnabled(true);
        columnChart.setZoomType(ZoomType.HORIZONTAL);
    }
}
