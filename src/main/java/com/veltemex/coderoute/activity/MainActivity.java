/*
 * Hosts the app's screens in one container and switches among them through the static
 * showFragment. That method relies on static views and on the menu row list that onCreate fills,
 * so onCreate must run before any call to it. A guillotine menu lays a LinearLayout of rows over
 * the screen, and tapping a row closes the menu. The tap then swaps the fragment, sometimes
 * loading a full-screen ad first, or opens the rating dialog or a share chooser. onCreate also
 * counts launches in the "app_data" preferences to ask for a rating, loads a banner and an
 * interstitial ad, and picks the first screen from the intent extras, while the back key closes
 * the open menu or asks before exiting.
 */
package com.veltemex.coderoute.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltemex.coderoute.R;
import com.veltemex.coderoute.listener.GuillotineListener;
import com.veltemex.coderoute.menu.GuillotineMenu;
import com.veltemex.coderoute.widget.CanaroTextView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {


    /**
     * These four statics are set in onCreate and read by the static showFragment, so each new
     * instance overwrites those of the one before.
     */
    @SuppressLint("StaticFieldLeak")
    static FrameLayout fragmentContainer;
    /**
     * Holds only the LinearLayout children of the menu, in layout order; showFragment uses the
     * fixed positions 0 to 4 and 7.
     */
    static ArrayList<LinearLayout> menuItems;
    static CanaroTextView barTitle;
    static Animation rotateAnimation;
    /**
     * An #AARRGGBB color: white at alpha 0x10, so the selected row is only lightly tinted.
     */
    private static String selectedColor = "#10FFFFFF";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.root)
    FrameLayout root;
    //guillotine menu
    private GuillotineMenu guillotineMenu;
    @BindView(R.id.content_hamburger)
    View contentHamburger;
    /**
     * The inflated guillotine layout; onCreate adds it to root, and menu clicks tap the hamburger
     * inside it.
     */
    View menuLayout;
    private FirebaseAnalytics analytics;
    /**
     * fragments
     */
    FragmentManager fragmentManager = getFragmentManager();
    /**
     * Shown when the intent has no extras and for menu rows whose id has no case of its own.
     */
    private String defaultFragment = "saved";
    AdView bannerAd;
    /**
     * Replaced on every creation and by some menu taps; the ad callbacks read this field rather
     * than a local.
     */
    InterstitialAd interstitialAd;
    Context context;
    /**
     * The guillotine listener keeps this in step, and onBackPressed reads it to choose between
     * closing the menu and showing the exit dialog.
     */
    boolean menuOpen = false;
    /**
     * shared preferences
     */
    private SharedPreferences settingsPrefs;
    private SharedPreferences appDataPrefs;
    /**
     * The run_times value from app_data as read in onCreate, a decimal count stored as a string.
     */
    String runTimes;
    /**
     * Read once in onCreate; while it is true, the launch counter and the rating prompt are
     * skipped.
     */
    Boolean userRated;
    AnswerStore.DatabaseHelper activityHelper;

    /**
     * show the fragment chosen.
     *
     * @param fragmentToken the key of which fragment to launch.
     * @param fragmentManager fragment manager
     */
    public static void showFragment(String fragmentToken, FragmentManager fragmentManager) {
        // Animates the container, then clears every row with setSelected(false) and a fully
        // transparent background, since the alpha byte of #00255f8d is zero.
        fragmentContainer.startAnimation(rotateAnimation);
        //Reformating menu items
        for (int i = 0; i < menuItems.size(); i++) {
            menuItems.get(i).setSelected(false);
            menuItems.get(i).setBackgroundColor(Color.parseColor("#00255f8d"));
        }
        LinearLayout selectedItem;
        CanaroTextView title;
        // A switch on a String calls equals() on it, so a null token throws before any case is
        // reached.
        switch (fragmentToken) {
            /**
             * New series fragment.
             */
            case "new":
                // Each case replaces the container's content with a new fragment and highlights
                // its row. It then copies the text of that row's second child, which must be a
                // CanaroTextView, into the bar title. For "new" that row is 0.
                fragmentManager.beginTransaction().replace(R.id.container, new AnswerFragment()).commit();
                menuItems.get(0).setSelected(true);
                menuItems.get(0).setBackgroundColor(Color.parseColor(selectedColor));
                selectedItem = menuItems.get(0);
                title = (CanaroTextView) selectedItem.getChildAt(1);
                barTitle.setText(title.getText());
                break;
            /**
             * Saved series fragment.
             */
            case "saved":
                fragmentManager.beginTransaction().replace(R.id.container, new SavedSeriesFragment()).commit();
                menuItems.get(1).setSelected(true);
                menuItems.get(1).setBackgroundColor(Color.parseColor(selectedColor));
                selectedItem = menuItems.get(1);
                title = (CanaroTextView) selectedItem.getChildAt(1);
                barTitle.setText(title.getText());
                break;
            /**
             * Statistics fragment.
             */
            case "stats":
                fragmentManager.beginTransaction().replace(R.id.container, new StatsFragment()).commit();
                menuItems.get(2).setSelected(true);
                menuItems.get(2).setBackgroundColor(Color.parseColor(selectedColor));
                selectedItem = menuItems.get(2);
                title = (CanaroTextView) selectedItem.getChildAt(1);
                barTitle.setText(title.getText());
                break;
            /**
             * Settings fragment.
             */
            case "settings":
                fragmentManager.beginTransaction().replace(R.id.container, new SettingsFragment()).commit();
                menuItems.get(3).setSelected(true);
                menuItems.get(3).setBackgroundColor(Color.parseColor(selectedColor));
                selectedItem = menuItems.get(3);
               title = (CanaroTextView) selectedItem.getChildAt(1);
                barTitle.setText(title.getText());
                break;
            /**
             * About fragment.
             */
            case "about":
                fragmentManager.beginTransaction().replace(R.id.container, new AboutFragment()).commit();
                menuItems.get(4).setSelected(true);
                menuItems.get(4).setBackgroundColor(Color.parseColor(selectedColor));
                selectedItem = menuItems.get(4);
                title = (CanaroTextView) selectedItem.getChildAt(1);
                barTitle.setText(title.getText());
                break;
            /**
             * Report fragment.
             */
            case "report":
                // Report uses row 7, not 5; rows 5 and 6 have no case here.
                fragmentManager.beginTransaction().replace(R.id.container, new ReportFragment()).commit();
                menuItems.get(7).setSelected(true);
                menuItems.get(7).setBackgroundColor(Color.parseColor(selectedColor));
                selectedItem = menuItems.get(7);
                 title = (CanaroTextView) selectedItem.getChildAt(1);
                barTitle.setText(title.getText());
                break;
            // An unknown token replaces no fragment, yet the animation has run and every row was
            // cleared above, so no row stays selected.
            default:
                break;
        }
    }
    /**
     * guillotine menu listener.
     * launches the fragment accordingly to the item clicked.
     */
    View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            // Taps the hamburger inside the menu layout, the view given to GuillotineMenu as its
            // second view, before acting on the chosen row.
            menuLayout.findViewById(R.id.guillotine_hamburger).performClick();
            switch (v.getId()) {
                // menu items IDs
                case R.id.new_series:
                    showFragment("new", getFragmentManager());
                    break;
                case R.id.saved_series:
                    // Saved, statistics, settings and report each build a new interstitial,
                    // replacing the field, and show it once loaded. The screen switch below does
                    // not wait for the ad.
                    interstitialAd = new InterstitialAd(getApplicationContext());
                    interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
                    AdRequest adRequest1 = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest1);
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // The callback reads the field, so it checks whichever ad was stored
                            // last when this load finishes.
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            }
                        }
                    });
                    showFragment("saved", getFragmentManager());
                    break;
                case R.id.statistics:
                    interstitialAd = new InterstitialAd(getApplicationContext());
                    interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
                    AdRequest adRequest3 = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest3);
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            }
                        }
                    });
                    showFragment("stats", getFragmentManager());
                    break;
                case R.id.settings:
                    interstitialAd = new InterstitialAd(getApplicationContext());
                    interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
                    AdRequest adRequest2 = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest2);
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            }
                        }
                    });
                    showFragment("settings", getFragmentManager());
                    break;
                case R.id.report:
                    interstitialAd = new InterstitialAd(getApplicationContext());
                    interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            }
                        }
                    });
                    showFragment("report", getFragmentManager());
                    break;
                case R.id.rate:
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                    alertDialogBuilder.setTitle(getResources().getString(R.string.rate));
                    alertDialogBuilder.setMessage(getResources().getString(R.string.rate_message));

                    final View ratingView = getLayoutInflater().inflate(R.layout.rating_dialog, null, false);
                    alertDialogBuilder.setView(ratingView);

                    // The handler runs only for the rate button and reads the stars at the moment
                    // it is pressed.
                    alertDialogBuilder.setPositiveButton(getResources().getString(R.string.rate), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RatingBar rating = (RatingBar) ratingView.findViewById(R.id.rating_bar);
                            // Shows the rating as text, for example "4.0".
                            Toast.makeText(MainActivity.this, rating.getRating() + "", Toast.LENGTH_SHORT).show();
                            // Any rating sets user_rated, so the launch counter stops.
                            SharedPreferences.Editor editor = appDataPrefs.edit();
                            editor.putBoolean("user_rated", true);
                            editor.commit();
                            // Three stars or more opens the store. For example, 3.0 goes to the
                            // store and 2.5 goes to the email path.
                            if (rating.getRating() >= 3) {
                                try {
                                    // The market: scheme needs an app that handles it; when none
                                    // does, ActivityNotFoundException falls back to the web page
                                    // for the same package.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MainActivity.this.getPackageName())));

                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName())));
                                }
                            } else {
                                Toast.makeText(MainActivity.this, getResources().getString(R.string.rate_message_low), Toast.LENGTH_LONG).show();
                                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                                emailIntent.setData(Uri.parse("mailto:"));
                                emailIntent.putExtra(Intent.EXTRA_EMAIL, SerieConfig.CONTACT_EMAIL);
                                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.rate_message_low));
                                // The email intent starts only if some activity can handle
                                // mailto:, otherwise only the toast appears.
                                if (emailIntent.resolveActivity(getPackageManager()) != null) {
                                    startActivity(emailIntent);
                                }
                            }
                        }

                    });
                    // Cancel has no listener here, so user_rated keeps its value.
                    alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), null);
                    alertDialogBuilder.show();
                    break;
                case R.id.share:
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    // The text is share_message followed directly by the app name, then a comma
                    // and the store link for this package.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_message) + getResources().getString(R.string.app_name) + ", https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent chooser = Intent.createChooser(shareIntent, getResources().getString(R.string.share) + " " + getResources().getString(R.string.app_name));
                    startActivity(chooser);
                    break;
                case R.id.about:
                    showFragment("about", getFragmentManager());
                    break;
                // default
                default:
                    // A row whose id matches no case shows defaultFragment, the saved screen.
                    showFragment(defaultFragment, getFragmentManager());
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // While the menu is open, back only closes it; otherwise a dialog asks before finishing.
        if (menuOpen) {
            guillotineMenu.close();
        } else {
            final Dialog dialog = new Dialog(MainActivity.this);
            // hide to default title for Dialog
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // use the exit layout as content view
            dialog.setContentView(R.layout.dialog_exit);
            // Cancelable, so back closes the dialog without finishing the activity.
            dialog.setCancelable(true);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // Copies the window's current attributes so only width and height change; they are
            // applied after show().
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            AppCompatButton btnYes = (AppCompatButton) dialog.findViewById(R.id.bt_exit_yes);
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Only the yes button finishes the activity; the no button just dismisses the
                    // dialog.
                    MainActivity.this.finish();
                }
            });

            AppCompatButton btnNo = (AppCompatButton) dialog.findViewById(R.id.bt_exit_no);
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            window.setAttributes(lp);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity);
        // Must follow setContentView so the toolbar, root and hamburger views exist to bind.
        ButterKnife.bind(this);

        /**
         * firebase analytics
         */
        analytics = FirebaseAnalytics.getInstance(this);

        context = this;

        /**
         * toolbar.
         */
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // Clears the action bar title; the visible title is barTitle, which showFragment
            // fills.
            getSupportActionBar().setTitle(null);
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        menuLayout = inflater.inflate(R.layout.guillotine, null);
        // root is a FrameLayout, so the menu layout is added on top of its existing content.
        root.addView(menuLayout);

        settingsPrefs = getSharedPreferences(getString(R.string.settings_key), MODE_PRIVATE);
        // A missing language reads as "", so only an exact "ar" makes the menu right-to-left.
        boolean isArabic = (!settingsPrefs.getString("language", "").isEmpty() && settingsPrefs.getString("language", "").equals("ar"));

        GuillotineMenu.GuillotineMenuOptions options = new GuillotineMenu.GuillotineMenuOptions(menuLayout, menuLayout.findViewById(R.id.guillotine_hamburger), contentHamburger);

        options.duration = 250;

        options.actionBarView = toolbar;
        options.closedOnStart = true;

        // This listener is the only code that updates menuOpen.
        options.listener = new GuillotineListener() {
            @Override
            public void onGuillotineOpened() {
                menuOpen = true;
            }

            @Override
            public void onGuillotineClosed() {
                menuOpen = false;
            }
        };

        options.rightToLeft = isArabic;

        guillotineMenu = new GuillotineMenu(options);

        /**
         * menu items array representation
         */
        menuItems = new ArrayList<>();
        LinearLayout menuList = (LinearLayout) menuLayout.findViewById(R.id.menu);
        // Walks the menu's direct children and skips any that are not LinearLayouts. Each kept row
        // gets menuClickListener.
        for (int i = 0; i < menuList.getChildCount(); i++) {
            if (menuList.getChildAt(i) instanceof LinearLayout) {
                menuItems.add((LinearLayout) menuList.getChildAt(i));
                menuItems.get(menuItems.size() - 1).setOnClickListener(menuClickListener);
            }
        }
        // Sets the statics that showFragment reads; they must be set before the showFragment call
        // at the end of onCreate.
        barTitle = (CanaroTextView) findViewById(R.id.bar_title);
        rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_in);
        fragmentContainer = (FrameLayout) findViewById(R.id.container);
        activityHelper = new AnswerStore.DatabaseHelper(this);

        /**
         * ad
         */
        bannerAd = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
        // The banner is set to VISIBLE only once an ad has loaded.
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bannerAd.setVisibility(View.VISIBLE);
            }
        });

        // An interstitial is requested on every creation, including a recreation with saved state,
        // and shown as soon as it loads.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest1);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
        // A one-element array, so the anonymous cancel handler can write the count.
        final int[] runTime = {0};
        appDataPrefs = getSharedPreferences("app_data", MODE_PRIVATE);
        runTimes = appDataPrefs.getString("run_times", "");
        userRated = appDataPrefs.getBoolean("user_rated", false);
        if (!userRated && savedInstanceState == null) {
            // The counter runs until user_rated is true, and a recreated screen is no launch. For
            // example, a stored "7" becomes "8", and the next launch with "8" shows the prompt.
            if (runTimes.isEmpty()) {
                // An empty value means no launch has been counted yet, so this launch stores "1".
                SharedPreferences.Editor editor = appDataPrefs.edit();
                editor.putString("run_times", "1");
                editor.commit();
            } else {
                // The stored count must be a decimal integer string; parseInt throws on anything
                // else.
                if (Integer.parseInt(runTimes) < 8) {
                    runTime[0] = Integer.parseInt(runTimes) + 1;
                    SharedPreferences.Editor editor = appDataPrefs.edit();
                    editor.putString("run_times", String.valueOf(runTime[0]));
                    editor.commit();
                } else {
                    // Reached once the stored count is 8 or more; the dialog's outcome decides
                    // whether the counter starts over or stops.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                    alertDialogBuilder.setTitle(getResources().getString(R.string.rate));
                    alertDialogBuilder.setMessage(getResources().getString(R.string.using_app));

                    final View ratingView = getLayoutInflater().inflate(R.layout.rating_dialog, null, false);
                    alertDialogBuilder.setView(ratingView);

                    alertDialogBuilder.setPositiveButton(getResources().getString(R.string.rate), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RatingBar rating = (RatingBar) ratingView.findViewById(R.id.rating_bar);
                            Toast.makeText(MainActivity.this, rating.getRating() + "", Toast.LENGTH_SHORT).show();
                            // Both branches set user_rated, so rating here ends the prompts. On
                            // the store path it is written only after an intent has started.
                            if (rating.getRating() >= 3) {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MainActivity.this.getPackageName())));
                                    SharedPreferences.Editor editor = appDataPrefs.edit();
                                    editor.putBoolean("user_rated", true);
                                    editor.commit();

                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName())));
                                    SharedPreferences.Editor editor = appDataPrefs.edit();
                                    editor.putBoolean("user_rated", true);
                                    editor.commit();
                                }
                            } else {
                                // A low rating also stops the prompts before the email app is
                                // offered.
                                Toast.makeText(MainActivity.this, getResources().getString(R.string.rate_message_low), Toast.LENGTH_LONG).show();
                                SharedPreferences.Editor editor = appDataPrefs.edit();
                                editor.putBoolean("user_rated", true);
                                editor.commit();
                                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                                emailIntent.setData(Uri.parse("mailto:"));
                                emailIntent.putExtra(Intent.EXTRA_EMAIL, SerieConfig.CONTACT_EMAIL);
                                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.rate_message_low));
                                if (emailIntent.resolveActivity(getPackageManager()) != null) {
                                    startActivity(emailIntent);
                                }
                            }
                        }

                    });
                    alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel restarts the count at "1". By the rule above, the stored
                            // value then climbs to 8 over the next seven launches, and the eighth
                            // shows the dialog again. Dismissing with back calls neither handler
                            // and leaves the count unchanged, so the next launch prompts again.
                            SharedPreferences.Editor editor = appDataPrefs.edit();
                            editor.putString("run_times", "1");
                            editor.commit();
                            runTime[0] = 0;
                            runTimes = String.valueOf(runTime[0]);
                        }
                    });
                    alertDialogBuilder.show();
                }
            }
        }

        /**
         * what fragments to show.
         */
        Bundle b = getIntent().getExtras();
        // Without extras the default "saved" is shown. Only "new", "saved" and "settings" are
        // accepted from the extras. Anything else, including a missing "frag" (which becomes
        // "null"), opens "about".
        String fragmentToken;
        if (b == null) {
            fragmentToken = defaultFragment;
        } else {
            // Appending "" turns a missing "frag" into the string "null" rather than a null
            // reference, so equals() can be called.
            String bodyToken = b.getString("frag") + "";

            if (bodyToken.equals("new") || bodyToken.equals("saved") || bodyToken.equals("settings")) {
                // The token is read again from the extras and is one of the three accepted values
                // here.
                fragmentToken = b.getString("frag");
            } else {
                fragmentToken = "about";
            }
        }
        // Uses the fragmentManager field, taken when the instance was constructed, while menu
        // clicks call getFragmentManager() each time.
        showFragment(fragmentToken, fragmentManager);
    }

    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            // Releases the banner before the activity is torn down.
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (bannerAd != null) {
            // The banner is paused before super.onPause() and resumed after super.onResume(), in
            // mirrored order.
            bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }
}
