/*
 * Robolectric tests for the first-run and later-run paths through Splash, the Intro slides with
 * their Done and Skip buttons, and the language and label settings in SettingsFragment. State
 * passes through two preference files. "app_data" tells Splash whether the intro is done, and
 * "settings" holds the language and the letters_or_numbers label mode. splash() advances the
 * looper two seconds so the splash's delayed start runs, then returns the intent it started. The
 * other helpers open MainActivity from such intents, or drive the intro and the settings dialogs.
 */
package com.veltemex.coderoute;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltemex.coderoute.activity.Intro;
import com.veltemex.coderoute.activity.MainActivity;
import com.veltemex.coderoute.activity.SettingsFragment;
import com.veltemex.coderoute.activity.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SplashIntroSettingsTest {
    /**
     * The title view id comes from the AppIntro library's resources, not the app's R.
     */
    private static final int SLIDE_TITLE = com.github.paolorotolo.appintro.R.id.title;

    @Test
    @Config(qualifiers = "fr")
    public void firstRunWritesDefaultsAndOpensIntroInDeviceLanguage() {
        Intent next = splash();
        assertEquals(Intro.class.getName(), next.getComponent().getClassName());
        // The first run writes the letters default but no language, which leaves the device
        // language in force.
        assertEquals("0", prefs("settings").getString("letters_or_numbers", null));
        assertFalse(prefs("settings").contains("language"));
        Intro intro = Robolectric.buildActivity(Intro.class, next).setup().get();
        idle();
        assertEquals("Votre feuille de réponses", ((TextView) intro.findViewById(SLIDE_TITLE)).getText().toString());
    }

    @Test
    public void laterRunAppliesStoredLanguageAndOpensAbout() {
        // Marking the intro as done makes Splash open MainActivity on About instead of Intro.
        prefs("app_data").edit().putString("app_data", "true").commit();
        prefs("settings").edit().putString("language", "ar").commit();
        Intent next = splash();
        assertEquals("about", next.getStringExtra("frag"));
        // A stored "ar" becomes the process default locale ar-MA.
        assertEquals(new Locale("ar", "MA"), Locale.getDefault());
        MainActivity a = main(next);
        assertEquals("حول التطبيق", title(a));
        // In Arabic the menu's container sits at 90 degrees; in the other languages it sits at
        // -90.
        assertEquals(90f, ((View) a.findViewById(R.id.menu).getParent()).getRotation(), 0f);
    }

    @Test
    public void introDoneStoresTheChoiceAndAnswerSheetUsesIt() {
        // A stale "1" is stored first, to show that Done overwrites it.
        prefs("settings").edit().putString("letters_or_numbers", "1").commit();
        // Letters is checked by default: Done stores "0".
        assertEquals("A", firstLabel(done(false, false)));
        assertEquals("0", prefs("settings").getString("letters_or_numbers", null));
        // Turned on the chooser slide, so the pager keeps the restored slides.
        Intent i = done(true, true);
        // Done also marks the intro as finished in app_data and sends MainActivity to About.
        assertEquals("1", prefs("settings").getString("letters_or_numbers", null));
        assertEquals("true", prefs("app_data").getString("app_data", null));
        assertEquals("about", i.getStringExtra("frag"));
        assertEquals("1", firstLabel(i));
    }

    @Test
    public void introSkipOpensSavedSeriesWithoutMarkingTheIntroDone() {
        // Built without an intent, as Splash would start it.
        Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
        idle();
        intro.findViewById(com.github.paolorotolo.appintro.R.id.skip).performClick();
        assertTrue(intro.isFinishing());
        Intent i = shadowOf(intro).getNextStartedActivity();
        // Skip starts MainActivity with no extras, which falls back to the Saved series screen.
        assertNull(i.getExtras());
        assertEquals("Saved series", title(main(i)));
        // Skip leaves app_data unset, so the intro runs again on the next launch.
        assertFalse(prefs("app_data").contains("app_data"));
    }

    @Test
    public void languageChangeRecreatesSettingsInThatLanguage() {
        // The controller is kept because a language change recreates the activity, and c.get()
        // returns the new instance.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("frag", "about")).setup();
        idle();
        c.get().findViewById(R.id.settings).performClick();
        idle();
        // Two preferences: position 0 picks the language and position 1 the label mode, as pick()
        // uses them below.
        assertEquals(2, list(c.get()).getCount());
        String[] titles = {"Settings", "Paramètres", "الإعدادات"};
        // The order French, Arabic, English means every pick changes the language and forces a
        // recreation, and it ends with "en" stored. titles is indexed by the item position.
        for (int lang : new int[]{1, 2, 0}) {
            MainActivity old = c.get();
            MainActivity a = pick(c, 0, lang);
            assertNotSame(old, a);
            assertEquals(titles[lang], title(a));
            assertTrue(a.getFragmentManager().findFragmentById(R.id.container) instanceof SettingsFragment);
            assertTrue(a.findViewById(R.id.settings).isSelected());
            assertEquals(lang == 2 ? 90f : -90f, ((View) a.findViewById(R.id.menu).getParent()).getRotation(), 0f);
        }
        assertEquals("en", prefs("settings").getString("language", null));
        // Item 1 of the label preference selects numbers, so the new sheet's first button reads
        // "1".
        pick(c, 1, 1).findViewById(R.id.new_series).performClick();
        idle();
        assertEquals("1", ((TextView) c.get().findViewById(R.id.btn_a)).getText().toString());
    }

    /**
     * Clicks preference row pref, then item in the dialog that opens. It returns c.get() because
     * the choice may have recreated the activity.
     */
    private static MainActivity pick(ActivityController<MainActivity> c, int pref, int item) {
        list(c.get()).performItemClick(null, pref, pref);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, item, item);
        idle();
        return c.get();
    }

    private static ListView list(Activity a) {
        // The preference list is looked up through the fragment's view under the platform list id.
        return (ListView) a.getFragmentManager().findFragmentById(R.id.container).getView().findViewById(android.R.id.list);
    }

    private static String firstLabel(Intent i) {
        MainActivity a = main(i);
        a.findViewById(R.id.button_new_serie).performClick();
        idle();
        return ((TextView) a.findViewById(R.id.btn_a)).getText().toString();
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent splash() {
        Splash s = Robolectric.buildActivity(Splash.class).setup().get();
        // Splash shows its version and starts nothing before the delay has passed.
        assertEquals("v1.0", ((TextView) s.findViewById(R.id.version)).getText().toString());
        assertNull(shadowOf(s).getNextStartedActivity());
        // Advances the looper clock so the delayed start runs and Splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(s.isFinishing());
        return shadowOf(s).getNextStartedActivity();
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.bar_title)).getText().toString();
    }

    private static MainActivity main(Intent i) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        idle();
        return a;
    }

    /** Goes to the chooser slide, turns the intro there if asked, checks numbers if asked, presses Done and returns the intent. */
    private static Intent done(boolean numbers, boolean turned) {
        ActivityController<Intro> c = Robolectric.buildActivity(Intro.class).setup();
        idle();
        // Two Next clicks move from the first slide to the third, which holds the labels chooser.
        for (int k = 0; k < 2; k++) {
            c.get().findViewById(com.github.paolorotolo.appintro.R.id.next).performClick();
            idle();
        }
        // Recreation rebuilds Intro, as a rotation would, to check it comes back on the chooser
        // slide.
        if (turned) c.recreate();
        Intro intro = c.get();
        idle();
        // Leaving this unclicked keeps the default letters choice.
        if (numbers) intro.findViewById(R.id.numbers).performClick();
        intro.findViewById(com.github.paolorotolo.appintro.R.id.done).performClick();
        idle();
        assertTrue(intro.isFinishing());
        return shadowOf(intro).getNextStartedActivity();
    }
}
