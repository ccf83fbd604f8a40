package com.garnedor.cpucooler.phonecoolermaster.cpuguard.ui;

import android.view.animation.Animation;

/**
 * An animation listener that does nothing, for callers to override.
 */
public class SimpleAnimationListener implements Animation.AnimationListener {

    /**
     * Subclasses override only the callbacks they need; the rest stay no-ops.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
