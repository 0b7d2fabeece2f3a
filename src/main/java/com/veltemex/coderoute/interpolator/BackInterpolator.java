/*
 * Easing curve built from three quadratic pieces. It reaches 1.0 at 0.46667, dips to about 0.956
 * at 0.6, reaches 1.0 again at 0.73333, dips to about 0.989, and ends at exactly 1.0.
 */
package com.veltemex.coderoute.interpolator;

import android.animation.TimeInterpolator;

public final class BackInterpolator
    implements TimeInterpolator
{

    public BackInterpolator()
    {
    }

    @Override
    public final float getInterpolation(float input)
    {
        // Holds the constant term of the middle piece. The branches meet at 1.0 at both
        // boundaries, so the curve has no jumps.
        float f = 1.85556F;
        if(input < 0.46667F)
            f = 4.592F * input * input;
        else
        if(input < 0.73333F)
            f = 2.5F * input * input - 3.0F * input + f;
        else
            f = 0.625F * input * input - 1.083F * input + 1.458F;
        return f;
    }
}
