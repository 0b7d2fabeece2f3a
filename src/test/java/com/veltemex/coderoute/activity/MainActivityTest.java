/*
 * Robolectric tests for MainActivity's guillotine menu, its item navigation, back handling, the
 * rate and share actions, the launch-count rating prompt and the "frag" extra. start() stores
 * letter labels, builds the activity with an optional extra and runs pending work. Tests read the
 * activity's package-visible fields contentHamburger, menuLayout and menuOpen, and the static
 * barTitle. Fake handlers registered through handle() decide which store or mail intents can
 * resolve.
 */
package com.veltemex.coderoute.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.veltemex.coderoute.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Robolectric's application context, whose preferences the activities under test share.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private MainActivity start(String frag) {
        // Written to the preference file named by R.string.settings_key before each build.
        app.getSharedPreferences(app.getString(R.string.settings_key), 0).edit().putString("letters_or_numbers", "0").commit();
        Intent intent = new Intent(app, MainActivity.class);
        if (frag != null) {
            intent.putExtra("frag", frag);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Simple class name of the fragment now in the container.
     */
    private static String shown(MainActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.container).getClass().getSimpleName();
    }

    @Test
    public void menuSwingsOpenAndClosed() {
        MainActivity activity = start(null);
        activity.contentHamburger.performClick();
        idle();
        assertTrue(activity.menuOpen);
        assertEquals(View.VISIBLE, activity.menuLayout.getVisibility());
        // Open means rotation 0; closed means -90 in the default English locale.
        assertEquals(0f, activity.menuLayout.getRotation(), 0.01f);
        activity.menuLayout.findViewById(R.id.guillotine_hamburger).performClick();
        idle();
        assertFalse(activity.menuOpen);
        assertEquals(-90f, activity.menuLayout.getRotation(), 0.01f);
    }

    @Test
    public void eachMenuItemClosesTheMenuAndShowsItsScreen() {
        MainActivity activity = start(null);
        int[] items = {R.id.new_series, R.id.saved_series, R.id.statistics, R.id.settings, R.id.about, R.id.report};
        String[] screens = {"AnswerFragment", "SavedSeriesFragment", "StatsFragment", "SettingsFragment", "AboutFragment", "ReportFragment"};
        // The menu is reopened each pass, because every item click closes it.
        for (int i = 0; i < items.length; i++) {
            activity.contentHamburger.performClick();
            idle();
            LinearLayout item = (LinearLayout) activity.menuLayout.findViewById(items[i]);
            item.performClick();
            idle();
            assertFalse(activity.menuOpen);
            assertEquals(screens[i], shown(activity));
            assertTrue(item.isSelected());
            // The bar title must equal the item's label, its second child.
            assertEquals(((TextView) item.getChildAt(1)).getText(), MainActivity.barTitle.getText());
        }
    }

    @Test
    public void backClosesTheMenuOrAsksBeforeLeaving() {
        MainActivity activity = start(null);
        activity.contentHamburger.performClick();
        idle();
        // With the menu open, back only closes the menu; the next back asks through the exit
        // dialog.
        activity.onBackPressed();
        idle();
        assertFalse(activity.menuOpen);

        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // "No" dismisses the dialog and keeps the activity running.
        dialog.findViewById(R.id.bt_exit_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_exit_yes).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Opens the rate dialog from the menu, sets the stars and confirms.
     */
    private AlertDialog rate(MainActivity activity, float stars) {
        activity.menuLayout.findViewById(R.id.rate).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(stars);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    /**
     * Registers a fake activity for this action and scheme, so intents of that kind resolve.
     */
    private void handle(String action, String scheme) {
        ComponentName handler = new ComponentName(scheme, scheme);
        IntentFilter filter = new IntentFilter(action);
        filter.addDataScheme(scheme);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(handler);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(handler, filter);
    }

    @Test
    public void ratingOpensTheStoreOrOffersAnEmail() {
        MainActivity activity = start(null);
        // With activity checking on, Robolectric fails any startActivity that no registered
        // activity resolves, so the handle() calls decide which path can run.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        handle(Intent.ACTION_VIEW, "http");
        // With only http resolvable, 4 stars opens the web store link; once market also resolves,
        // 3 stars opens the market link.
        rate(activity, 4);
        assertEquals("http://play.google.com/store/apps/details?id=com.veltemex.coderoute",
                shadowOf(activity).getNextStartedActivity().getDataString());
        handle(Intent.ACTION_VIEW, "market");
        rate(activity, 3);
        assertEquals("market://details?id=com.veltemex.coderoute", shadowOf(activity).getNextStartedActivity().getDataString());

        handle(Intent.ACTION_SENDTO, "mailto");
        // 2 stars shows the low-rating toast, records user_rated, and starts a mail to the contact
        // address.
        rate(activity, 2);
        assertEquals(app.getString(R.string.rate_message_low), ShadowToast.getTextOfLatestToast());
        assertTrue(app.getSharedPreferences("app_data", 0).getBoolean("user_rated", false));
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals(SerieConfig.CONTACT_EMAIL[0], email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void shareOpensAChooserWithTheStoreLink() {
        MainActivity activity = start(null);
        activity.menuLayout.findViewById(R.id.share).performClick();
        // Share goes through a chooser whose EXTRA_INTENT holds the text with the store link.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.share_message) + "Code Route, https://play.google.com/store/apps/details?id=com.veltemex.coderoute",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void launchCounterPromptsFromTheEighthLaunchUntilRated() {
        SharedPreferences data = app.getSharedPreferences("app_data", 0);
        start(null);
        // The first start writes the counter as the string "1".
        assertEquals("1", data.getString("run_times", ""));
        // Stored as 7, so the next start is the eighth; the dialog latest after it is kept to
        // compare with the following start.
        data.edit().putString("run_times", "7").commit();
        start(null);
        assertEquals("8", data.getString("run_times", ""));
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        start(null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt != before && prompt.isShowing());
        // The negative button resets the counter to "1".
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("1", data.getString("run_times", ""));

        // Once user_rated is true, a start neither increments the counter nor shows a new dialog.
        data.edit().putString("run_times", "8").putBoolean("user_rated", true).commit();
        start(null);
        assertEquals("8", data.getString("run_times", ""));
        assertEquals(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void fragExtraPicksTheFirstScreen() {
        // No extra and "saved" both give Saved series; an extra the activity does not handle, such
        // as "stats", gives About.
        assertEquals("SavedSeriesFragment", shown(start(null)));
        assertEquals("AnswerFragment", shown(start("new")));
        assertEquals("SavedSeriesFragment", shown(start("saved")));
        assertEquals("SettingsFragment", shown(start("settings")));
        assertEquals("AboutFragment", shown(start("stats")));
    }
}
