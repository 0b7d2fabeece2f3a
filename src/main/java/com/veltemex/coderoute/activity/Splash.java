/*
 * Shows an animated start screen, then after a two-second delay moves on to the main screen or the
 * intro. onCreate starts three animations, writes default settings, shows the app's version name,
 * starts loading an interstitial ad, and applies a locale taken from the stored language setting
 * or the device. The delayed task shows the ad if it has loaded. It then opens MainActivity on the
 * about fragment when the "app_data" preference holds "true", and Intro otherwise. onDestroy
 * cancels that task if it has not run yet.
 */
package com.veltemex.coderoute.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltemex.coderoute.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

public class Splash extends Activity {

    /**
     * Delay in milliseconds before the posted task runs.
     */
    private final int SPLASH_DELAY = 2000; //2 seconds

    private InterstitialAd interstitialAd;

    private SharedPreferences appDataPrefs;
    private SharedPreferences settingsPrefs;
    String language;
    String languageKey = "language";
    // Holds the delayed start, so a destroyed splash can cancel it.
    private final Handler handler = new Handler();

    /**
     * finish() is called only by the delayed task, so with back swallowed the splash always ends
     * through that task.
     */
    @Override
    public void onBackPressed() {
        // Do nothing when user press the back button
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        // Load the animations
        Animation top = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top);
        Animation down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.down);
        Animation scale = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);

        // Load the linear layout from the xml
        LinearLayout linearLayoutTop = (LinearLayout) findViewById(R.id.top);
        LinearLayout linearLayoutDown = (LinearLayout) findViewById(R.id.down);

        // Load the image view from the xml
        ImageView imageViewCenter = (ImageView) findViewById(R.id.bg);

        // Start the animation and pass to it the animation object we loaded above
        linearLayoutTop.startAnimation(top);
        linearLayoutDown.startAnimation(down);
        imageViewCenter.startAnimation(scale);

        // Set default values to the settings
        PreferenceManager.setDefaultValues(this, getString(R.string.settings_key), MODE_PRIVATE, R.xml.settings_screen, false);

        // Shows the package version prefixed with "v". If the lookup fails, the stack trace is
        // printed and the text keeps its layout value.
        TextView vName = (TextView) findViewById(R.id.version);

        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            vName.setText("v" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Create interstitial object.
        interstitialAd = new InterstitialAd(getApplicationContext());
        // Loading starts here, which gives the ad the two-second delay to finish; the task below
        // shows it only if isLoaded() is true by then.
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);

        // Load settings data
        settingsPrefs = getSharedPreferences(
                getString(R.string.settings_key), MODE_PRIVATE);

        // A missing key returns the "" default, so an unset or empty language setting falls back
        // to the device language.
        if (settingsPrefs.getString(languageKey, "").isEmpty()) {
            language = Locale.getDefault().getLanguage();
        } else {
            language = settingsPrefs.getString(languageKey, "");
        }

        Locale myLocale;
        Configuration config;
        // Only "fr" and "ar" are matched; any other code, e.g. a device set to "de", gives
        // English. Arabic uses the Morocco region. Each branch sets the JVM default locale and
        // updates the base context's resource configuration before the next screen starts.
        if (language.equals("fr")) {
            myLocale = new Locale("fr");
            Locale.setDefault(myLocale);
            config = new Configuration();
            config.locale = myLocale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        } else if (language.equals("ar")) {
            Locale locale = new Locale("ar", "MA");
            Locale.setDefault(locale);
            config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        } else {
            myLocale = new Locale("en");
            Locale.setDefault(myLocale);
            config = new Configuration();
            config.locale = myLocale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }

        // Runs once after SPLASH_DELAY on the handler created with this activity. finish() removes
        // the splash, so back from the next screen does not return here.
        handler.postDelayed(
                new Runnable() {
                    public void run() {
                        appDataPrefs = getSharedPreferences("app_data",
                                MODE_PRIVATE);
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }

                        Intent i;
                        // The flag is read from the preferences file of the same name; anything
                        // other than "true", including a missing value, leads to Intro.
                        if (appDataPrefs.getString("app_data", "").equals("true")) {
                            i = new Intent(Splash.this,
                                    MainActivity.class);
                            i.putExtra("frag", "about");
                        } else {
                            // First launch: show the intro screens
                            i = new Intent(Splash.this, Intro.class);
                        }
                        startActivity(i);
                        finish();
                    }
                }, SPLASH_DELAY);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message on this handler, so the delayed
        // task cannot open the next screen after this activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
