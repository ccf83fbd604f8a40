/*
 * showContent makes the layout visible and starts the slide; reset stops any slide and hides the
 * layout. INVISIBLE keeps its layout space, unlike GONE.
 */
package com.garnedor.cpucooler.phonecoolermaster.cpuguard.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * Holds the scan result; showContent() slides it in, reset() hides it for a new scan.
 */
public class CpuGuardSlideLayout extends LinearLayout {

    public CpuGuardSlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showContent() {
        setVisibility(VISIBLE);
        // Moves up from 30% of its own height below its place to its place over 300 ms; only Y
        // changes.
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF, 0);
        slide.setDuration(300);
        startAnimation(slide);
    }

    public void reset() {
        // Stops any slide still running first, because a view with an active animation is still
        // drawn even when it is not visible.
        clearAnimation();
        setVisibility(INVISIBLE);
    }
}
