/*
 * Stacks a large percentage label, a horizontal progress bar and a description line, and moves the
 * label and the bar to a new percentage with an integer animation. setValue builds a one-second
 * animator from the value last shown to the target. Every frame goes through show, which records
 * that frame's number, so the next animation starts where the display stands. A listener set
 * beforehand is attached to each new animator.
 */
package com.garnedor.cpucooler.phonecoolermaster.cpuguard.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * A percentage with a bar and a description; a new value is animated to in about a second.
 */
public class NumProgressView extends LinearLayout {

    private final TextView valueText;
    private final ProgressBar bar;
    private final TextView descriptionText;
    private Animator.AnimatorListener animatorListener;
    /**
     * Last percentage drawn, updated on every frame; it is not the last target passed to setValue.
     */
    private int value;

    public NumProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        valueText = new TextView(context);
        valueText.setTextSize(24);
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        descriptionText = new TextView(context);
        addView(valueText);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(descriptionText);
        // Starts the display at 0%, which is also where the first setValue animates from.
        show(0);
    }

    public void setDescriptionText(int resId) {
        descriptionText.setText(resId);
    }

    public void setAnimatorListener(Animator.AnimatorListener listener) {
        animatorListener = listener;
    }

    public void setValue(int percent) {
        ValueAnimator animator = ValueAnimator.ofInt(value, percent);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                show((Integer) animation.getAnimatedValue());
            }
        });
        if (animatorListener != null) {
            animator.addListener(animatorListener);
        }
        animator.start();
    }

    private void show(int percent) {
        value = percent;
        valueText.setText(percent + "%");
        bar.setProgress(percent);
    }
}
