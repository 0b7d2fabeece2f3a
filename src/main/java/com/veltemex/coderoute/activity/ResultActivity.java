/*
 * Shows the outcome of a finished series held in SerieConfig, lets the user mark answers wrong or
 * right, and stores the score. onCreate counts "." entries in SerieConfig.answers as misses to get
 * the starting score, then fills a 40-cell grid through ResultGridAdapter, whose ResultItem
 * objects carry each cell's tapped state. onItemClick flips that state and moves the score by one.
 * The two buttons and the back dialog write the series with a zero-padded score to AnswerStore.
 * Banner and interstitial ads are loaded on create, and the banner follows the pause, resume and
 * destroy callbacks.
 */
package com.veltemex.coderoute.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltemex.coderoute.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;

/** Displays the result of a series, lets the user correct
 *  the score and saves it.
 */
public class ResultActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    GridView scoreView;

    public SharedPreferences prefs;

    TextView tv_name;
    TextView tv_score;

    Button newSerieBtn;

    /**
     * Number of "." entries in the answers, set once in onCreate.
     */
    int falseAnswers;

    /**
     * Starts at 40 minus the "." count and then changes by one per tap in onItemClick; scoreS is
     * its padded string, rebuilt just before each save.
     */
    int score;
    String scoreS;

    MainActivity mainActivity;

    AnswerStore answerDB;

    String [] correct = new String[40];
    ArrayList<String> correctList = new ArrayList<>() ;
    int[] falseIndex = new int[1];
    ArrayList<String> falseNumbers = new ArrayList<>();

    String serie_name_key = "serie_name";
    String scoreKey = "serie_score";

    /** AdMob interstitial ads */
    private InterstitialAd interstitialAd;
    /**  Ads for Google AdMob */
    private AdView adView;

    /**
     * Set in onDestroy so that an interstitial that finishes loading after the activity has ended
     * is not shown.
     */
    boolean isDestroyed = false;

    //Firebase Analytics
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Back does not leave directly. It opens a dialog whose save button stores the series and
     * closes the activity, while its close button only dismisses the dialog and keeps the result
     * screen.
     */
    @Override
    public void onBackPressed()
    {
        final Dialog dialog = new Dialog(ResultActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit_result);
        dialog.setCancelable(true);

        // Copies the dialog window's attributes and sizes them to wrap content; they are applied
        // after show() below.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        AppCompatButton btnSave = (AppCompatButton) dialog.findViewById(R.id.bt_save_exite);
        AppCompatButton btnClose = (AppCompatButton) dialog.findViewById(R.id.bt_close);

        btnSave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                scoreS = score+"";

                // Pads scores below 10 with a leading zero, e.g. 7 becomes "07", so every score
                // from 0 to 40 is stored as two digits.
                if (Integer.parseInt(scoreS.toString())<10)
                {
                    scoreS = "0"+scoreS;
                }

                // Saves the series name, date, padded score, raw answers and end time from
                // SerieConfig as one row.
                answerDB.insertAnswer(SerieConfig.serieName, SerieConfig.displayDate,
                        scoreS, SerieConfig.answers, SerieConfig.endTimestamp);

                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.score_saved)+"", Toast.LENGTH_SHORT)
                        .show();

                dialog.dismiss();
                ResultActivity.this.finish();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });


        dialog.show();
        dialog.getWindow().setAttributes(lp);

    }

    /**
     * Handles both the home and new-series buttons. The score is padded as in the back dialog, the
     * shown score text is also kept in the preferences file named by scoreKey, the series is
     * inserted into AnswerStore, and MainActivity is started with a "frag" extra of "saved" or
     * "new".
     */
    @Override
    public void onClick(View view) {

        setResult(Activity.RESULT_OK);

        scoreS = score+"";

        if (Integer.parseInt(scoreS.toString())<10)
        {
            scoreS = "0"+scoreS;
        }

        prefs = getSharedPreferences(
                scoreKey, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stores the unpadded text shown in tv_score, e.g. "7", not the padded scoreS.
        editor.putString(scoreKey, tv_score.getText().toString());
        editor.commit();

        Intent home = new Intent(this, MainActivity.class);
        String fragment = null;

        switch (view.getId()){

            case R.id.btn_home: {

                answerDB.insertAnswer(SerieConfig.serieName, SerieConfig.displayDate,
                        scoreS, SerieConfig.answers, SerieConfig.endTimestamp);

                fragment = "saved";
                break;
            }
            case R.id.btn_new_serie: {

                answerDB.insertAnswer(SerieConfig.serieName, SerieConfig.displayDate,
                        scoreS, SerieConfig.answers, SerieConfig.endTimestamp);

                fragment = "new";
                break;
            }
            default:
                // Only the two buttons registered in onCreate call this listener; any other view
                // id throws.
                throw new RuntimeException("Unknown button ID");
        }

        home.putExtra("frag", fragment);

        // NEW_TASK together with CLEAR_TASK clears the existing task, so MainActivity starts as
        // its new root, and finish() also removes this screen.
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(home);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        mainActivity = new MainActivity();

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

        // Empty event parameters
        Bundle params = new Bundle();

        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_COMPLETE, params);

        tv_name = (TextView) findViewById(R.id.tv_serie_name);

        tv_name.setText(SerieConfig.serieName);

        tv_score = (TextView) findViewById(R.id.tv_serie_res);

        scoreView = (GridView) findViewById(R.id.gridView);
        newSerieBtn = (Button) findViewById(R.id.btn_new_serie);
        Button homeBtn = (Button) findViewById(R.id.btn_home);

        newSerieBtn.setOnClickListener(this);
        homeBtn.setOnClickListener(this);

        answerDB = new AnswerStore(getApplicationContext());

        // Create an ad and an ad request.
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Load the adRequest into the adView.
        adView.loadAd(adRequest);

        // Set the AdListener.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

        // Create interstitial object.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest2 = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest2);

        // Shows the interstitial as soon as it loads, unless onDestroy has already run.
        interstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                if (interstitialAd.isLoaded() && !isDestroyed) {
                    interstitialAd.show();
                }
            }
        });

        // The scoring loop and the adapter read the first 40 entries of this list, so
        // SerieConfig.answers must hold at least 40.
        correctList = new ArrayList<>(Arrays.asList(SerieConfig.answers));

        // The adapter is created after correctList is filled because its constructor reads that
        // list.
        scoreView.setAdapter(new ResultGridAdapter(this));
        scoreView.setOnItemClickListener(this);

        falseAnswers = 0;
        //Basic score
        int i = 0;
        // Counts unanswered questions, stored as ".", as misses; e.g. 3 dots give a starting score
        // of 40 - 3 = 37.
        for (i = 0; i<= 39; i++){

            if (correctList.get(i).toString().equals("."))
            {
                falseAnswers++;
            }
        }

        score = 40-falseAnswers;
        tv_score.setText(score+"");

    }

    /**
     * Releases the banner before the superclass teardown and then blocks any late interstitial
     * through isDestroyed.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        isDestroyed = true;
    }

    /**
     * The banner is paused here and resumed in onResume, in step with the activity.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Reaches the tapped cell's ResultItem through the holder on the cell and the tag that getView
     * puts on the answer view. Cells whose answer is "." stay wrong and ignore taps. Any other
     * cell toggles between wrong and correct and moves the score down or up by one, so tapping it
     * twice takes, e.g., 37 to 36 and back to 37.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ResultGridAdapter.GridViewHolder holder = (ResultGridAdapter.GridViewHolder)view.getTag();
        ResultActivity.ResultItem item = (ResultActivity.ResultItem)holder.answerText.getTag();

        if(!item.answer.equals("."))
        {
            // The item keeps the tapped state, so getView paints it again on a recycled view.
            item.wrong = !item.wrong;
            if (item.wrong) {
                holder.cellLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.answer_wrong));
                score--;
                tv_score.setText(score+"");
            } else {
                holder.cellLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.answer_correct));
                score++;
                tv_score.setText(score+"");
            }
        }
    }

    /* The guts of the adapter are implemented here. */
    final class ResultGridAdapter extends BaseAdapter {

        Context context;
        ArrayList<ResultItem> items;

        /**
         * Builds one ResultItem per question, pairing the labels "1" to "40" with the answer at
         * the same index of correctList, so position 0 is question 1.
         */
        ResultGridAdapter(Context context){
            this.context = context;
            items = new ArrayList<>();
            int index;

            String[] questionNumber = new String[40];
            questionNumber[0] ="1";
            questionNumber[1] ="2";
            questionNumber[2] ="3";
            questionNumber[3] ="4";
            questionNumber[4] ="5";
            questionNumber[5] ="6";
            questionNumber[6] ="7";
            questionNumber[7] ="8";
            questionNumber[8] ="9";
            questionNumber[9] ="10";
            questionNumber[10] ="11";
            questionNumber[11] ="12";
            questionNumber[12] ="13";
            questionNumber[13] ="14";
            questionNumber[14] ="15";
            questionNumber[15] ="16";
            questionNumber[16] ="17";
            questionNumber[17] ="18";
            questionNumber[18] ="19";
            questionNumber[19] ="20";
            questionNumber[20] ="21";
            questionNumber[21] ="22";
            questionNumber[22] ="23";
            questionNumber[23] ="24";
            questionNumber[24] ="25";
            questionNumber[25] ="26";
            questionNumber[26] ="27";
            questionNumber[27] ="28";
            questionNumber[28] ="29";
            questionNumber[29] ="30";
            questionNumber[30] ="31";
            questionNumber[31] ="32";
            questionNumber[32] ="33";
            questionNumber[33] ="34";
            questionNumber[34] ="35";
            questionNumber[35] ="36";
            questionNumber[36] ="37";
            questionNumber[37] ="38";
            questionNumber[38] ="39";
            questionNumber[39] ="40";

            for(index=0; index<=39; index++)
            {
                ResultItem item = new ResultItem(questionNumber[index], correctList.get(index));
                items.add(item);
            }
        }

        /**
         * Count and getItem come from correctList, where getItem returns the raw answer string;
         * getView reads the ResultItem list built in the constructor.
         */
        @Override
        public int getCount() {
            return correctList.size();
        }

        @Override
        public Object getItem(int position) {
            return correctList.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses the holder stored on a recycled view, or inflates a new cell and stores a holder
         * on it. It then binds the item's label and answer and tags the answer view with the item
         * for onItemClick.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ResultActivity.ResultGridAdapter.GridViewHolder holder = null;

            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.grid_result_layout, viewGroup, false);
                holder = new ResultActivity.ResultGridAdapter.GridViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ResultActivity.ResultGridAdapter.GridViewHolder)convertView.getTag();
            }

            ResultActivity.ResultItem item = items.get(position);
            holder.numberText.setText(item.number);
            holder.answerText.setText(item.answer);
            holder.answerText.setTag(item);

            // Every cell is painted here, "." and tapped cells wrong, so a recycled view keeps no
            // color from another cell.
            if(holder.answerText.getText().toString().equals(".") || item.wrong)
            {
                holder.cellLayout.setBackgroundColor(getResources().getColor(R.color.answer_wrong));
            }
            else
            {
                holder.cellLayout.setBackgroundColor(getResources().getColor(R.color.answer_correct));
            }

            return convertView;
        }

        /**
         * Caches the three child views of one cell, so getView and onItemClick avoid repeated
         * lookups.
         */
        final class GridViewHolder {

            TextView numberText;
            TextView answerText;
            LinearLayout cellLayout;

            GridViewHolder(View view){
                numberText = (TextView)view.findViewById(R.id.tv_qnumber);
                answerText = (TextView)view.findViewById(R.id.tv_qanswer);
                cellLayout = (LinearLayout) view.findViewById(R.id.ly_grid);

            }
        }
    }

    /**
     * One grid cell holding its question label, the answer as given, and whether the user has
     * marked it wrong. wrong starts false and only onItemClick changes it.
     */
    final class ResultItem {
        String number;
        String answer;
        boolean wrong;

        ResultItem(String number, String answer){
            this.number = number;
            this.answer = answer;
        }
    }

}
