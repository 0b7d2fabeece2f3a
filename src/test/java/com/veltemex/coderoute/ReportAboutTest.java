/*
 * Robolectric tests for the Report and About screens of MainActivity. main() stores letter labels,
 * opens MainActivity on About and runs its pending work. report() also registers a fake app that
 * takes mailto: SENDTO intents, so the send path can find a mail handler, and then opens Report
 * from the menu. Each test fills the four fields in FIELDS order, presses send, and checks the
 * next started intent, the latest toast and what remains in the form.
 */
package com.veltemex.coderoute;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.veltemex.coderoute.activity.AboutFragment;
import com.veltemex.coderoute.activity.MainActivity;
import com.veltemex.coderoute.activity.SerieConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportAboutTest {
    /**
     * Order matches the arguments of fill(): full name, email, subject, message.
     */
    private static final int[] FIELDS = {R.id.full_name, R.id.email, R.id.subject, R.id.message};

    @Test
    public void sendHandsTheLabelledReportToTheMailAppAndClearsTheForm() {
        MainActivity a = report();
        fill(a, "Ann Lee", "ann@example.org", "Crash", "It stops");
        a.findViewById(R.id.send_btn).performClick();
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:"), mail.getData());
        assertArrayEquals(SerieConfig.reportEmails, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Code Route Report: Crash", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Each line of the body starts with "\n\r" and a label; the subject is the fixed prefix
        // plus the subject field.
        assertEquals("\n\rFull Name: Ann Lee\n\rEmail: ann@example.org\n\rMessage: It stops",
                mail.getStringExtra(Intent.EXTRA_TEXT));
        // A successful send empties all four fields.
        for (int id : FIELDS) assertEquals("", text(a, id));
    }

    @Test
    public void anyEmptyRequiredFieldShowsTheToastAndSendsNothing() {
        MainActivity a = report();
        // Each form leaves one of name, email or message empty. The subject stays "s" in every
        // form, so the check below proves the form is kept when a send is refused.
        String[][] forms = {{"", "ann@example.org", "s", "m"}, {"Ann", "", "s", "m"}, {"Ann", "ann@example.org", "s", ""}};
        for (String[] f : forms) {
            ShadowToast.reset();
            fill(a, f);
            a.findViewById(R.id.send_btn).performClick();
            assertEquals(a.getString(R.string.report_message_empty), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(a).getNextStartedActivity());
            assertEquals("s", text(a, R.id.subject));
        }
        // The subject alone is optional: left empty, the mail still goes out with just the prefix.
        fill(a, "Ann", "ann@example.org", "", "m");
        a.findViewById(R.id.send_btn).performClick();
        assertEquals("Code Route Report: ", shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void withoutAMailAppTheFormStaysAndAToastTellsWhy() {
        // Uses main() instead of report(), so no app resolves the mailto: intent. The send then
        // starts nothing, shows no_email_app and keeps the typed message.
        MainActivity a = main();
        a.findViewById(R.id.report).performClick();
        idle();
        fill(a, "Ann Lee", "ann@example.org", "Crash", "It stops");
        a.findViewById(R.id.send_btn).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.no_email_app), ShadowToast.getTextOfLatestToast());
        assertEquals("It stops", text(a, R.id.message));
    }

    @Test
    public void aboutButtonOpensANewSeriesSheetInItsPlace() {
        MainActivity a = main();
        // The "about" extra makes AboutFragment the first screen.
        assertTrue(a.getFragmentManager().findFragmentById(R.id.container) instanceof AboutFragment);
        assertEquals(a.getString(R.string.about_text), text(a, R.id.tv_about));
        assertEquals("About", text(a, R.id.bar_title));
        a.findViewById(R.id.button_new_serie).performClick();
        idle();
        // About's view is gone once the sheet replaces it. btn_a reads "A" because main() stored
        // "0" for letters_or_numbers. The menu's selected item moves from About to New series.
        assertNull(a.findViewById(R.id.tv_about));
        assertEquals("A", text(a, R.id.btn_a));
        assertEquals("New series", text(a, R.id.bar_title));
        assertTrue(a.findViewById(R.id.new_series).isSelected());
        assertFalse(a.findViewById(R.id.about).isSelected());
    }

    private static void idle() {
        // Runs everything queued on the main looper, such as the fragment transactions posted
        // after clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity main() {
        // Stored before the activity is built, so the answer sheet reads letter labels.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
                .putString("letters_or_numbers", "0").commit();
        MainActivity a = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("frag", "about")).setup().get();
        idle();
        return a;
    }

    /** Opens Report from the menu, with a mail app installed that takes mailto: links. */
    private static MainActivity report() {
        MainActivity a = main();
        ComponentName mailApp = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        // The activity must exist before an intent filter can be attached to it; together they let
        // the package manager resolve SENDTO mailto: to this component.
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(mailApp, filter);
        a.findViewById(R.id.report).performClick();
        idle();
        // Confirms the Report screen is showing before the caller fills the form.
        assertEquals("Report", text(a, R.id.bar_title));
        return a;
    }

    private static void fill(MainActivity a, String... values) {
        // Needs at least four values; extra values are ignored.
        for (int k = 0; k < FIELDS.length; k++) ((TextView) a.findViewById(FIELDS[k])).setText(values[k]);
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
