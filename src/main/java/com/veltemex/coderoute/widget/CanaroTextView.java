/*
 * A TextView whose every constructor chains to the three-argument form, so each instance takes the
 * shared typeface from App.
 */
package com.veltemex.coderoute.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.veltemex.coderoute.App;

public class CanaroTextView extends AppCompatTextView {

    public CanaroTextView(Context context) {
        this(context, null);
    }

    public CanaroTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CanaroTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Read once during construction. If App.canaroTypeface is still null at that point,
        // TextView falls back to its default typeface.
        setTypeface(App.canaroTypeface);
    }
}
