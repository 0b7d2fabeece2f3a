package com.veltemex.coderoute;

import android.app.Application;
import android.graphics.Typeface;

/**
 * Application that loads the Canaro typeface once for every CanaroTextView.
 */
public class App extends Application {

    /**
     * Null until onCreate runs. It is set once per process and shared by every CanaroTextView.
     */
    public static Typeface canaroTypeface;

    @Override
    public void onCreate() {
        super.onCreate();
        canaroTypeface = Typeface.createFromAsset(getAssets(), "fonts/canaro_extra_bold.ttf");
    }
}
