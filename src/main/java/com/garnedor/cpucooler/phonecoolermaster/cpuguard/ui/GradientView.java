/*
 * The overridden setBackgroundColor also keeps the current colour in a field, so startGradient can
 * animate from whatever colour is showing. ObjectAnimator calls setBackgroundColor by name on each
 * frame, so a second call starts from the colour the first one has reached.
 */
package com.garnedor.cpucooler.phonecoolermaster.cpuguard.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garnedor.cpucooler.phonecoolermaster.R;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * A background that turns from its colour to the given one.
 */
public class GradientView extends View {

    private int color;

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.main_bg));
    }

    @Override
    public void setBackgroundColor(int color) {
        this.color = color;
        super.setBackgroundColor(color);
    }

    public void startGradient(GradientColor target, long durationMillis) {
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "backgroundColor", color,
                getResources().getColor(target == GradientColor.RED ? R.color.gradient_red : R.color.gradient_green));
        // Without ArgbEvaluator the colour ints would be interpolated as plain numbers, passing
        // through unrelated hues instead of blending each channel.
        animator.setEvaluator(new ArgbEvaluator());
        animator.setDuration(durationMillis);
        animator.start();
    }

    public enum GradientColor {
        RED, GREEN
    }
}
