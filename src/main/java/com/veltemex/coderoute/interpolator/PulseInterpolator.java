/*
 * Oscillating curve that starts and ends at 0. It peaks at 1.0 when input is 0.1875, dips to -1/3
 * at 0.5, and rises to 1/3 at 0.8125, so an animated value ends where it started.
 */
package com.veltemex.coderoute.interpolator;

import android.animation.TimeInterpolator;

public final class PulseInterpolator implements TimeInterpolator
{
    public PulseInterpolator()
    {
    }

    @Override
    public final float getInterpolation(float input)
    {
        float f;
        // Every piece is 0 at its boundaries, 0.375 and 0.625, so the joins are continuous.
        if (input < 0.375F)
            f = -28.4444F * input * input + 10.66667F * input;
        else
        if (input < 0.625F)
            f = input * (input * 21.33312F) - 21.33312F * input + 4.99995F;
        else
            f = -9.481481F * input * input + 15.40741F * input - 5.925926F;
        return f;
    }
}
