package com.veltemex.coderoute;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.TextView;

import com.veltemex.coderoute.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as Android does, from the manifest's launcher activity, under Robolectric: lets
 * the splash's 2 s pass, follows the activity that it starts and prints the screen that shows.
 * Run it with {@code mvn -B -q test -Dtest=Start}.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        System.out.println(describe(launch()));
    }

    /**
     * Launches the launcher activity and returns the activity that shows after the splash.
     */
    static Activity launch() throws Exception {
        // Resolves the launcher from the manifest rather than naming an activity, so the run
        // follows whatever the manifest declares.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo;
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), main)
                .setup().get();
        // Moves the looper clock past the splash delay. With less time, no intent has been started
        // yet and next is null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // Lets posted fragment transactions finish so the title is set.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    static String describe(Activity screen) {
        String name = screen.getClass().getSimpleName();
        if (screen instanceof MainActivity) {
            // Only MainActivity has bar_title; other screens are described by their class name
            // alone.
            name += ": " + ((TextView) screen.findViewById(R.id.bar_title)).getText();
        }
        return "Screen: " + name;
    }
}
