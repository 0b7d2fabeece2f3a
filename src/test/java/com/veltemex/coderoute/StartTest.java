/*
 * Launches the app through Start twice in one test: with no stored app_data the splash leads to
 * Intro, and once app_data is "true" it leads to MainActivity showing About.
 */
package com.veltemex.coderoute;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunReachesIntroAndLaterRunsReachAbout() throws Exception {
        assertEquals("Screen: Intro", Start.describe(Start.launch()));

        RuntimeEnvironment.getApplication().getSharedPreferences("app_data", Context.MODE_PRIVATE)
                .edit().putString("app_data", "true").commit();
        assertEquals("Screen: MainActivity: About", Start.describe(Start.launch()));
    }
}
