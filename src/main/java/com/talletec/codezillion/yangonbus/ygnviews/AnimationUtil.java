/*
 * Runs property animations on a view, putting it in its start state first. One shared helper sets
 * the duration, sets the final visibility when the animation ends, and passes start, end and
 * cancel to an optional listener. Fade-in and reveal make the view VISIBLE before they start, so
 * the animation itself can be seen.
 */
package com.talletec.codezillion.yangonbus.ygnviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Fades and reveals views; a view faded in ends VISIBLE, a view faded out ends GONE.
 */
public class AnimationUtil {

    public static final int ANIMATION_DURATION_MEDIUM = 400;

    public static void fadeInView(View view, int duration) {
        fadeInView(view, duration, null);
    }

    public static void fadeInView(final View view, int duration, final AnimationListener listener) {
        // Alpha goes to 0 before the view is made visible, so it does not show at full opacity for
        // a frame.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        animate(view.animate().alpha(1f), view, duration, View.VISIBLE, listener);
    }

    public static void fadeOutView(final View view, int duration) {
        animate(view.animate().alpha(0f), view, duration, View.GONE, null);
    }

    /*
     * grows the view out from its left edge
     * */
    public static void reveal(final View view, final AnimationListener listener) {
        // A pivot of 0 anchors the horizontal scale at x = 0, and a scale of 0 starts the view
        // with no width.
        view.setPivotX(0f);
        view.setScaleX(0f);
        view.setVisibility(View.VISIBLE);
        animate(view.animate().scaleX(1f), view, ANIMATION_DURATION_MEDIUM, View.VISIBLE, listener);
    }

    private static void animate(android.view.ViewPropertyAnimator animator, final View view, int duration,
                                final int endVisibility, final AnimationListener listener) {
        // view.animate() returns the view's own animator, so this listener replaces the one set by
        // any earlier call on the same view.
        animator.setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) listener.onAnimationStart(view);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Visibility changes only on end, not on cancel, so a cancelled fade-out leaves
                // the view VISIBLE.
                view.setVisibility(endVisibility);
                if (listener != null) listener.onAnimationEnd(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (listener != null) listener.onAnimationCancel(view);
            }
        });
    }

    /**
     * The boolean results are ignored by animate; only the calls matter.
     */
    public interface AnimationListener {
        boolean onAnimationStart(View view);

        boolean onAnimationEnd(View view);

        boolean onAnimationCancel(View view);
    }
}
