/*
 * Rotates the menu view between a folded angle and 0 degrees around the centre of its closing
 * hamburger, so it swings down over the content and back up. The constructor computes the folded
 * angle once from the options, wires the opening and closing views' clicks to open() and close(),
 * and can put the menu in its folded, hidden pose at once. Both directions go through swing(),
 * which recomputes the pivot on every call and then runs a rotation animator. After a close
 * finishes, the menu is hidden, the optional action bar gets its own short rotation, and the
 * optional listener is told.
 */
package com.veltemex.coderoute.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import com.veltemex.coderoute.interpolator.BackInterpolator;
import com.veltemex.coderoute.interpolator.PulseInterpolator;
import com.veltemex.coderoute.listener.GuillotineListener;

/**
 * Menu that swings down over the content like a blade, pivoting on its hamburger, and swings back
 * up; once closed, the action bar gives a short bounce.
 */
public final class GuillotineMenu {

    /**
     * Rotation of the closed menu, in degrees: folded up against the top edge.
     */
    private static final float CLOSED_ANGLE = -90f;
    /**
     * End rotation, in degrees, for the action bar animator started after each close; the
     * PulseInterpolator shapes how the bar moves along it.
     */
    private static final float BAR_BOUNCE_ANGLE = 3f;

    private final GuillotineMenuOptions options;
    private final float closedAngle;

    public GuillotineMenu(GuillotineMenuOptions options) {
        this.options = options;
        // Mirrored, the menu hangs from the right and folds the other way.
        closedAngle = options.rightToLeft ? -CLOSED_ANGLE : CLOSED_ANGLE;
        options.openingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open();
            }
        });
        options.closingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Puts the menu in the same pose open() starts from, so the first swing has no jump;
        // without this the menu keeps whatever rotation and visibility its layout gave it.
        if (options.closedOnStart) {
            options.menuView.setRotation(closedAngle);
            options.menuView.setVisibility(View.INVISIBLE);
        }
    }

    public void open() {
        // The swing always starts from closedAngle, whatever the menu's current rotation is.
        swing(closedAngle, 0f, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (options.listener != null) {
                    options.listener.onGuillotineOpened();
                }
            }
        });
    }

    public void close() {
        swing(0f, closedAngle, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden only once the rotation has reached closedAngle, so the folded menu stops
                // drawing; swing() makes it visible again before the next animation.
                options.menuView.setVisibility(View.INVISIBLE);
                if (options.actionBarView != null) {
                    // Runs only when an action bar view was given, and uses the same duration as
                    // the menu swing.
                    ObjectAnimator bounce = ObjectAnimator.ofFloat(options.actionBarView, "rotation", 0f, BAR_BOUNCE_ANGLE);
                    bounce.setInterpolator(new PulseInterpolator());
                    bounce.setDuration(options.duration);
                    bounce.start();
                }
                if (options.listener != null) {
                    options.listener.onGuillotineClosed();
                }
            }
        });
    }

    /**
     * Turns the menu about the centre of its hamburger from one angle to the other, then calls end.
     */
    private void swing(float from, float to, AnimatorListenerAdapter end) {
        View menu = options.menuView;
        View hamburger = options.closingView;
        // Starts from the hamburger's own centre, then adds each ancestor's left and top offsets
        // up to the menu, which gives that centre in the menu's coordinates. Example: a 48x48
        // hamburger at left 16 in a bar at top 24 inside the menu gives a pivot of (24+16, 24+24)
        // = (40, 48). If the chain reaches a non-View parent before the menu, the sum stops there.
        float pivotX = hamburger.getWidth() / 2f;
        float pivotY = hamburger.getHeight() / 2f;
        for (View v = hamburger; v != menu && v.getParent() instanceof View; v = (View) v.getParent()) {
            pivotX += v.getLeft();
            pivotY += v.getTop();
        }
        menu.setPivotX(pivotX);
        menu.setPivotY(pivotY);
        // Needed because close() and closedOnStart leave the menu invisible.
        menu.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(menu, "rotation", from, to);
        animator.setInterpolator(new BackInterpolator());
        animator.setDuration(options.duration);
        // The caller's listener runs only after the rotation reaches the target angle.
        animator.addListener(end);
        animator.start();
    }

    /**
     * Holds the three required views, fixed at construction, plus public settings that the caller
     * fills in before creating the menu. rightToLeft and closedOnStart are read once by the
     * GuillotineMenu constructor, so later changes to them have no effect. duration, actionBarView
     * and listener are read again on each animation.
     */
    public static final class GuillotineMenuOptions {
        final View menuView;
        final View closingView;
        final View openingView;
        /**
         * Left at 0, both the swings and the bar bounce run with no duration.
         */
        public long duration;
        public View actionBarView;
        public boolean closedOnStart;
        public GuillotineListener listener;
        public boolean rightToLeft;

        public GuillotineMenuOptions(View menuView, View closingView, View openingView) {
            this.menuView = menuView;
            this.closingView = closingView;
            this.openingView = openingView;
        }
    }
}
