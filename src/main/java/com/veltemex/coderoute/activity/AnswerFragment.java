/*
 * Runs the answer sheet for a 40-question series. It has four toggleable choice buttons plus
 * validate, stop and cancel buttons, a running question number, and six past scores with a colour
 * icon each. It also shows the date of the newest row read from ANSWER_TABLE through AnswerStore.
 * Creating the view resets the progress counter in SharedPreferences to question 1 and opens a
 * dialog that requires a series name; cancelling that dialog restarts MainActivity. Each validate
 * joins the current selections into one string in answerSlots. On the 40th answer or on stop, the
 * name, dates and answers go into SerieConfig static fields and ResultActivity starts with request
 * 101.
 */
package com.veltemex.coderoute.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltemex.coderoute.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The fragment is its own click listener, so onClick has to dispatch on the view id for all seven
 * buttons registered in onCreateView.
 */
public final class AnswerFragment extends Fragment implements View.OnClickListener {
    MainActivity mainActivity;

    Button buttonA;
    Button buttonB;
    Button buttonC;
    Button buttonCancel;
    Button buttonD;
    Button buttonStop;
    Button buttonValid;
    TextView dateText;
    SimpleDateFormat displayDateFormat;
    /**
     * Pattern for the human-readable date handed to the result screen; timestampPattern below
     * gives the Locale.US machine timestamp stored beside it.
     */
    String displayDateFormatPattern = "EEEE dd MMMM yyyy - HH:mm";
    private String endTimestamp;
    TextView questionNumText;
    private SharedPreferences langPrefs;
    String langPrefName = "app_lang";
    FirebaseAnalytics analytics;
    AnswerStore answerDb;
    ImageView scoreImage1;
    ImageView scoreImage2;
    ImageView scoreImage3;
    ImageView scoreImage4;
    ImageView scoreImage5;
    ImageView scoreImage6;
    TextView scoreText1;
    TextView scoreText2;
    TextView scoreText3;
    TextView scoreText4;
    TextView scoreText5;
    TextView scoreText6;
    public SharedPreferences serieProgressPrefs;
    /**
     * The value 1 names both the SharedPreferences file and the key that hold the progress
     * counter, so every series shares the same counter.
     */
    int serieId = 1;
    EditText seriesNameInput;
    public SharedPreferences serieNamePrefs;
    String serieNameKey = "serie_name";
    public SharedPreferences serieScorePrefs;
    String serieScoreKey = "serie_score";
    String prevScoresKey = "prev_scores";
    TextView serieNameText;
    String seriesName;
    String timestampPattern = "yyyy-MM-dd HH:mm";
    private SimpleDateFormat timestampFormat;
    TextView totalScoreText;
    /**
     * selectedA to selectedD each hold their button's label while that button is highlighted blue,
     * and an empty string otherwise.
     */
    String selectedA = "";
    String selectedB = "";
    String selectedC = "";
    String selectedD = "";
    String answer;
    /**
     * One slot per question, indexed by question number minus one, so question 1 goes to slot 0
     * and question 40 to slot 39.
     */
    String[] answerSlots = new String[40];
    ArrayList<String> answerHistory = new ArrayList<>();
    /**
     * Filled from the newest-first query below, so index 0 holds the most recent score.
     */
    String[] previousScores;
    String displayDate;

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_answer, viewGroup, false);
        // Row 0 gives letter labels and row 1 digit labels; the saved setting chooses the row.
        char[][] buttonLabels = {{'A', 'B', 'C', 'D'}, {'1', '2', '3', '4'}};
        mainActivity = new MainActivity();
        analytics = FirebaseAnalytics.getInstance(getActivity());
        buttonA = (Button) view.findViewById(R.id.btn_a);
        buttonB = (Button) view.findViewById(R.id.btn_b);
        buttonC = (Button) view.findViewById(R.id.btn_c);
        buttonD = (Button) view.findViewById(R.id.btn_d);
        buttonStop = (Button) view.findViewById(R.id.btn_stop);
        buttonCancel = (Button) view.findViewById(R.id.btn_cancel);
        buttonValid = (Button) view.findViewById(R.id.btn_valid);
        totalScoreText = (TextView) view.findViewById(R.id.tv_score);
        questionNumText = (TextView) view.findViewById(R.id.tv_q_num);
        serieNameText = (TextView) view.findViewById(R.id.tv_q_name);
        scoreImage1 = (ImageView) view.findViewById(R.id.iv_s1);
        scoreImage2 = (ImageView) view.findViewById(R.id.iv_s2);
        scoreImage3 = (ImageView) view.findViewById(R.id.iv_s3);
        scoreImage4 = (ImageView) view.findViewById(R.id.iv_s4);
        scoreImage5 = (ImageView) view.findViewById(R.id.iv_s5);
        scoreImage6 = (ImageView) view.findViewById(R.id.iv_s6);
        scoreText1 = (TextView) view.findViewById(R.id.tv_s1);
        scoreText2 = (TextView) view.findViewById(R.id.tv_s2);
        scoreText3 = (TextView) view.findViewById(R.id.tv_s3);
        scoreText4 = (TextView) view.findViewById(R.id.tv_s4);
        scoreText5 = (TextView) view.findViewById(R.id.tv_s5);
        scoreText6 = (TextView) view.findViewById(R.id.tv_s6);
        dateText = (TextView) view.findViewById(R.id.tv_date);
        // The setting is parsed as the row index, so it must be "0" or "1"; a non-numeric value
        // makes parseInt throw, and another number indexes past the two rows.
        String labelRow = getActivity().getSharedPreferences(getString(R.string.settings_key), Context.MODE_PRIVATE).getString("letters_or_numbers", "");
        buttonA.setText(new StringBuilder().append(buttonLabels[Integer.parseInt(labelRow)][0]).toString());
        buttonB.setText(new StringBuilder().append(buttonLabels[Integer.parseInt(labelRow)][1]).toString());
        buttonC.setText(new StringBuilder().append(buttonLabels[Integer.parseInt(labelRow)][2]).toString());
        buttonD.setText(new StringBuilder().append(buttonLabels[Integer.parseInt(labelRow)][3]).toString());
        questionNumText.setText(Integer.toString(1));
        buttonA.setOnClickListener(this);
        buttonB.setOnClickListener(this);
        buttonC.setOnClickListener(this);
        buttonD.setOnClickListener(this);
        buttonStop.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
        buttonValid.setOnClickListener(this);

        this.answerDb = new AnswerStore(getActivity());
        // Rows come newest first by _id, at most seven of them.
        Cursor res = this.answerDb.helper.getWritableDatabase().rawQuery("select Score from ANSWER_TABLE ORDER BY _id DESC LIMIT 7", null);
        previousScores = new String[7];
        // The while moves to the first row, then the for reads getCount rows by advancing the
        // cursor itself, so slot i gets the i-th newest score. When the for ends the cursor is
        // past the last row and the while stops. With three rows, slots 0 to 2 are filled and
        // slots 3 to 6 stay null.
        while (res.moveToNext()) {
            for (int i = 0; i < res.getCount(); i++) {
                previousScores[i] = res.getString(0);
                res.moveToNext();
            }
        }

        displayDateFormat = new SimpleDateFormat(displayDateFormatPattern);
        displayDate = displayDateFormat.format(new Date());

        // No rows means no series has been saved, so a prompt replaces the date.
        if (res.getCount() == 0){
            dateText.setText("No Date Yet!\nTry to start a new serie");
        }else {
            // Only the newest row's Date is read; with LIMIT 1 the inner for appends exactly once.
            Cursor res2 = this.answerDb.helper.getWritableDatabase().rawQuery("select Date from ANSWER_TABLE ORDER BY _id DESC LIMIT 1", null);
            StringBuffer tempBuffer = new StringBuffer();
            while (res2.moveToNext()) {
                for (int i = 0; i < res2.getCount(); i++) {
                    tempBuffer.append(res2.getString(0));
                }
            }
            res2.close();
            // The stored date is split on spaces and rearranged, with token 0 on its own line
            // followed by "t2 t1, t3". The string needs at least four space-separated tokens, or
            // the indexing throws.
            String[] tempDDate = tempBuffer.toString().split(" ");
            dateText.setText(tempDDate[0] + "\n" + tempDDate[2] + " " + tempDDate[1] + ", " + tempDDate[3] );
        }
        res.close();
        // The six displays show entries 1 to 6 of the newest-first list, so entry 0 is not among
        // them; a missing entry shows "00".
        if (previousScores[1] == null) {
            scoreText1.setText("00");
        } else {
            scoreText1.setText(previousScores[1]);
        }
        if (previousScores[2] == null) {
            scoreText2.setText("00");
        } else {
            scoreText2.setText(previousScores[2]);
        }
        if (previousScores[3] == null) {
            scoreText3.setText("00");
        } else {
            scoreText3.setText(previousScores[3]);
        }
        if (previousScores[4] == null) {
            scoreText4.setText("00");
        } else {
            scoreText4.setText(previousScores[4]);
        }
        if (previousScores[5] == null) {
            scoreText5.setText("00");
        } else {
            scoreText5.setText(previousScores[5]);
        }
        if (previousScores[6] == null) {
            scoreText6.setText("00");
        } else {
            scoreText6.setText(previousScores[6]);
        }
        // Each score picks a colour band: below 30 red, 30 to 33 orange, 34 to 36 blue, 37 to 40
        // green. For example, 32 gives orange, and "00" parses to 0 and gives red. Above 40 no
        // branch matches and the image is left as the layout set it. A non-numeric text makes
        // parseInt throw.
        if (Integer.parseInt(scoreText1.getText().toString()) < 30) {
            scoreImage1.setImageResource(R.mipmap.icon_red);
        } else if (Integer.parseInt(scoreText1.getText().toString()) > 29 && Integer.parseInt(scoreText1.getText().toString()) < 34) {
            scoreImage1.setImageResource(R.mipmap.icon_orange);
        } else if (Integer.parseInt(scoreText1.getText().toString()) > 33 && Integer.parseInt(scoreText1.getText().toString()) < 37) {
            scoreImage1.setImageResource(R.mipmap.icon_blue);
        } else if (Integer.parseInt(scoreText1.getText().toString()) > 36 && Integer.parseInt(scoreText1.getText().toString()) < 41) {
            scoreImage1.setImageResource(R.mipmap.icon_green);
        }
        if (Integer.parseInt(scoreText2.getText().toString()) < 30) {
            scoreImage2.setImageResource(R.mipmap.icon_red);
        } else if (Integer.parseInt(scoreText2.getText().toString()) > 29 && Integer.parseInt(scoreText2.getText().toString()) < 34) {
            scoreImage2.setImageResource(R.mipmap.icon_orange);
        } else if (Integer.parseInt(scoreText2.getText().toString()) > 33 && Integer.parseInt(scoreText2.getText().toString()) < 37) {
            scoreImage2.setImageResource(R.mipmap.icon_blue);
        } else if (Integer.parseInt(scoreText2.getText().toString()) > 36 && Integer.parseInt(scoreText2.getText().toString()) < 41) {
            scoreImage2.setImageResource(R.mipmap.icon_green);
        }
        if (Integer.parseInt(scoreText3.getText().toString()) < 30) {
            scoreImage3.setImageResource(R.mipmap.icon_red);
        } else if (Integer.parseInt(scoreText3.getText().toString()) > 29 && Integer.parseInt(scoreText3.getText().toString()) < 34) {
            scoreImage3.setImageResource(R.mipmap.icon_orange);
        } else if (Integer.parseInt(scoreText3.getText().toString()) > 33 && Integer.parseInt(scoreText3.getText().toString()) < 37) {
            scoreImage3.setImageResource(R.mipmap.icon_blue);
        } else if (Integer.parseInt(scoreText3.getText().toString()) > 36 && Integer.parseInt(scoreText3.getText().toString()) < 41) {
            scoreImage3.setImageResource(R.mipmap.icon_green);
        }
        if (Integer.parseInt(scoreText4.getText().toString()) < 30) {
            scoreImage4.setImageResource(R.mipmap.icon_red);
        } else if (Integer.parseInt(scoreText4.getText().toString()) > 29 && Integer.parseInt(scoreText4.getText().toString()) < 34) {
            scoreImage4.setImageResource(R.mipmap.icon_orange);
        } else if (Integer.parseInt(scoreText4.getText().toString()) > 33 && Integer.parseInt(scoreText4.getText().toString()) < 37) {
            scoreImage4.setImageResource(R.mipmap.icon_blue);
        } else if (Integer.parseInt(scoreText4.getText().toString()) > 36 && Integer.parseInt(scoreText4.getText().toString()) < 41) {
            scoreImage4.setImageResource(R.mipmap.icon_green);
        }
        if (Integer.parseInt(scoreText5.getText().toString()) < 30) {
            scoreImage5.setImageResource(R.mipmap.icon_red);
        } else if (Integer.parseInt(scoreText5.getText().toString()) > 29 && Integer.parseInt(scoreText5.getText().toString()) < 34) {
            scoreImage5.setImageResource(R.mipmap.icon_orange);
        } else if (Integer.parseInt(scoreText5.getText().toString()) > 33 && Integer.parseInt(scoreText5.getText().toString()) < 37) {
            scoreImage5.setImageResource(R.mipmap.icon_blue);
        } else if (Integer.parseInt(scoreText5.getText().toString()) > 36 && Integer.parseInt(scoreText5.getText().toString()) < 41) {
            scoreImage5.setImageResource(R.mipmap.icon_green);
        }
        if (Integer.parseInt(scoreText6.getText().toString()) < 30) {
            scoreImage6.setImageResource(R.mipmap.icon_red);
        } else if (Integer.parseInt(scoreText6.getText().toString()) > 29 && Integer.parseInt(scoreText6.getText().toString()) < 34) {
            scoreImage6.setImageResource(R.mipmap.icon_orange);
        } else if (Integer.parseInt(scoreText6.getText().toString()) > 33 && Integer.parseInt(scoreText6.getText().toString()) < 37) {
            scoreImage6.setImageResource(R.mipmap.icon_blue);
        } else if (Integer.parseInt(scoreText6.getText().toString()) > 36 && Integer.parseInt(scoreText6.getText().toString()) < 41) {
            scoreImage6.setImageResource(R.mipmap.icon_green);
        }

        // The counter is set back to question 1 each time the view is created, so a re-created
        // fragment starts over even if a series stopped midway; onClick reads this same file and
        // key.
        serieProgressPrefs = getActivity().getSharedPreferences(String.valueOf(serieId), Context.MODE_PRIVATE);

        android.content.SharedPreferences.Editor serieProgressEditor = serieProgressPrefs.edit();
        serieProgressEditor.putInt(String.valueOf(serieId), 1);
        serieProgressEditor.commit();

        langPrefs = getActivity().getSharedPreferences(langPrefName, Context.MODE_PRIVATE);
        if (!langPrefs.getString(langPrefName, "").equals("Francais")) {
            langPrefs.getString(langPrefName, "").equals("Arabe");
        }
        serieNamePrefs = getActivity().getSharedPreferences(serieNameKey, Context.MODE_PRIVATE);
        serieScorePrefs = getActivity().getSharedPreferences(serieScoreKey, Context.MODE_PRIVATE);
        // The saved total is shown only when one exists; otherwise the layout's own text stays.
        if (!serieScorePrefs.getString(serieScoreKey, "").equals("")) {
            totalScoreText.setText(serieScorePrefs.getString(serieScoreKey, ""));
        }
        // Tapping outside cannot dismiss the dialog, but the back key still cancels it, which runs
        // the cancel listener set below.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_series_name);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        seriesNameInput = (EditText) dialog.findViewById(R.id.et_series_name);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // These attributes are applied only after show().
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        ((AppCompatButton) dialog.findViewById(R.id.bt_series_finish)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes only after a non-empty name is saved; an empty name shows a
                // toast and leaves it open.
                Boolean nameSaved = false;
                seriesName = seriesNameInput.getText().toString();
                if (seriesName.equals("")) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.enter_series_name), Toast.LENGTH_LONG).show();
                } else {
                    serieNameText.setText(seriesName);
                    android.content.SharedPreferences.Editor serieNameEditor = serieNamePrefs.edit();
                    serieNameEditor.putString(serieNameKey, seriesName);
                    serieNameEditor.commit();
                    nameSaved = true;
                    // The event is logged on each successful save, with an empty bundle.
                    analytics.logEvent("tutorial_begin", new Bundle());
                }
                if (nameSaved) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        // Cancelling starts a fresh MainActivity and finishes the current host, which abandons the
        // series before any answer is taken.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialogInterface) {
                MainActivity activity = (MainActivity) getActivity();
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            }
        });
        return view;
    }

    @Override
    public final void onClick(View v) {
        int intVal;
        // Vibration length marks the action: 30 ms for a choice, 80 for validate, 150 for stop and
        // cancel.
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        switch (v.getId()) {
            case R.id.btn_a:
                vibrator.vibrate(30);
                // The background colour is the selection state: grey means unselected and blue
                // means selected. The cast needs the background to be a plain ColorDrawable. Any
                // other colour leaves the button as it is. Each return skips the reset block at
                // the end.
                intVal = ((ColorDrawable) buttonA.getBackground()).getColor();
                if (intVal == ContextCompat.getColor(getActivity(), R.color.darkGrey_5)) {
                    buttonA.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.btnBlue_2));
                    selectedA = "" + buttonA.getText().toString();
                    return;
                } else if (intVal == ContextCompat.getColor(getActivity(), R.color.btnBlue_2)) {
                    buttonA.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkGrey_5));
                    selectedA = "";
                    return;
                } else {
                    return;
                }
            case R.id.btn_b:
                vibrator.vibrate(30);
                // Same grey and blue toggle as button A, recording B's label.
                intVal = ((ColorDrawable) buttonB.getBackground()).getColor();
                if (intVal == ContextCompat.getColor(getActivity(), R.color.darkGrey_5)) {
                    buttonB.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.btnBlue_2));
                    selectedB = "" + buttonB.getText().toString();
                    return;
                } else if (intVal == ContextCompat.getColor(getActivity(), R.color.btnBlue_2)) {
                    buttonB.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkGrey_5));
                    selectedB = "";
                    return;
                } else {
                    return;
                }
            case R.id.btn_c:
                vibrator.vibrate(30);
                // Same toggle for button C.
                intVal = ((ColorDrawable) buttonC.getBackground()).getColor();
                if (intVal == ContextCompat.getColor(getActivity(), R.color.darkGrey_5)) {
                    buttonC.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.btnBlue_2));
                    selectedC = "" + buttonC.getText().toString();
                    return;
                } else if (intVal == ContextCompat.getColor(getActivity(), R.color.btnBlue_2)) {
                    buttonC.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkGrey_5));
                    selectedC = "";
                    return;
                } else {
                    return;
                }
            case R.id.btn_d:
                vibrator.vibrate(30);
                // Same toggle for button D.
                intVal = ((ColorDrawable) buttonD.getBackground()).getColor();
                if (intVal == ContextCompat.getColor(getActivity(), R.color.darkGrey_5)) {
                    buttonD.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.btnBlue_2));
                    selectedD = "" + buttonD.getText().toString();
                    return;
                } else if (intVal == ContextCompat.getColor(getActivity(), R.color.btnBlue_2)) {
                    buttonD.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkGrey_5));
                    selectedD = "";
                    return;
                } else {
                    return;
                }
            case R.id.btn_valid:
                vibrator.vibrate(80);
                serieProgressPrefs = getActivity().getSharedPreferences(String.valueOf(serieId), Context.MODE_PRIVATE);
                // The counter holds the 1-based number of the current question, with 1 as the
                // default when it is absent.
                intVal = serieProgressPrefs.getInt(String.valueOf(serieId), 1);
                // From 41 on the series is complete, so nothing more is stored and only the reset
                // below runs.
                if (intVal < 41) {
                    // This condition will mark an empty row on the user's answer sheet if they forget to tap an answer.
                    answer = new StringBuilder(String.valueOf(selectedA)).append(selectedB).append(selectedC).append(selectedD).toString();
                    if (answer.isEmpty()) {
                        answer = ".";
                    }
                    answerSlots[intVal - 1] = answer;

                    android.content.SharedPreferences.Editor serieProgressEditor = serieProgressPrefs.edit();
                    serieProgressEditor.putInt(String.valueOf(serieId), intVal + 1);
                    serieProgressEditor.commit();
                    // The label advances only up to 40; after the 40th answer it stays at 40 while
                    // the counter becomes 41.
                    if (intVal < 40) {
                        questionNumText.setText("" + serieProgressPrefs.getInt(String.valueOf(serieId), 1));
                    }
                }
                // intVal still holds the value read before the increment, so this fires on the
                // press that records question 40 into slot 39.
                if (intVal == 40) {
                    displayDateFormat = new SimpleDateFormat(displayDateFormatPattern);
                    displayDate = displayDateFormat.format(new Date());

                    timestampFormat = new SimpleDateFormat(timestampPattern, Locale.US);
                    endTimestamp = timestampFormat.format(new Date());

                    // Results travel through SerieConfig's static fields rather than intent
                    // extras, so all four are set before ResultActivity starts. answers refers to
                    // this fragment's own array.
                    SerieConfig.endTimestamp = endTimestamp;
                    SerieConfig.displayDate = displayDate;
                    SerieConfig.serieName = seriesName;
                    SerieConfig.answers = answerSlots;
                    // Request code 101 is the one onActivityResult checks.
                    startActivityForResult(new Intent(getActivity(), ResultActivity.class), 101);
                    break;
                }
                break;
            case R.id.btn_stop:
                vibrator.vibrate(150);
                displayDateFormat = new SimpleDateFormat(displayDateFormatPattern);
                displayDate = displayDateFormat.format(new Date());

                timestampFormat = new SimpleDateFormat(timestampPattern, Locale.US);
                endTimestamp = timestampFormat.format(new Date());

                serieProgressPrefs = getActivity().getSharedPreferences(String.valueOf(serieId), Context.MODE_PRIVATE);
                // Stop reads the counter but does not change it.
                intVal = serieProgressPrefs.getInt(String.valueOf(serieId), 1);
                // Mark every remaining question as unanswered
                int iterator;
                // From the current question through 40, every slot gets "." as unanswered.
                // Stopping at question 12 fills slots 11 to 39, and slots 0 to 10 keep the
                // recorded answers. Any selection on the current question is not recorded.
                for (iterator = intVal; iterator <= 40; iterator++) {
                    answer = ".";
                    answerSlots[iterator - 1] = answer;
                }
                SerieConfig.endTimestamp = endTimestamp;
                SerieConfig.displayDate = displayDate;
                SerieConfig.serieName = seriesName;
                SerieConfig.answers = answerSlots;
                startActivityForResult(new Intent(getActivity(), ResultActivity.class), 101);
                // Returns before the reset, so the buttons keep their highlight while the result
                // screen opens.
                return;
            case R.id.btn_cancel:
                vibrator.vibrate(150);
                // Cancel breaks into the reset below, which clears the current selections without
                // advancing the counter.
                break;
            default:
                return;
        }
        // Reached only after validate and cancel: clears all four selections and greys all four
        // buttons, ready for the next question.
        selectedA = "";
        selectedB = "";
        selectedC = "";
        selectedD = "";
        buttonA.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkGrey_5));
        buttonB.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkGrey_5));
        buttonC.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkGrey_5));
        buttonD.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkGrey_5));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 is the result screen. RESULT_OK does nothing, and RESULT_CANCELED finishes
        // the host activity as well.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
        } else if (requestCode == 101 && resultCode == Activity.RESULT_CANCELED) {
            getActivity().finish();
        }
    }
}
