/*
 * Cross-fades two views over the same duration, starting both animations at once.
 */
package com.garnedor.cpucooler.phonecoolermaster.cpuguard.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Fades one view out and another in; the listener hears the fade-in's start and end.
 */
public class ViewSwitchAnimator {

    public static void switchViews(View from, View to, long durationMillis,
            Animation.AnimationListener listener) {
        Animation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(durationMillis);
        // Keeps the outgoing view transparent after the fade; its visibility is left unchanged.
        fadeOut.setFillAfter(true);
        from.startAnimation(fadeOut);
        Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(durationMillis);
        fadeIn.setAnimationListener(listener);
        // Made visible first, so the fade-in shows even if the view started hidden or gone.
        to.setVisibility(View.VISIBLE);
        to.startAnimation(fadeIn);
    }
}
