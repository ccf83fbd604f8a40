/*
 * startScanAnimation runs a 3 s ValueAnimator from 0 to 1 and back to 0. Each frame stores the
 * value and invalidates, and onDraw draws a cyan full-width line at that fraction of the height.
 * The caller's listener is told when the sweep ends. Calling it again starts a second animator
 * alongside any that is still running.
 */
package com.garnedor.cpucooler.phonecoolermaster.cpuguard.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * The scanning picture: a line that sweeps down and up again.
 */
public class CoolDownScanView extends View {

    private final Paint paint = new Paint();
    private float position;

    public CoolDownScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.CYAN);
        paint.setStrokeWidth(6);
    }

    public void startScanAnimation(Animator.AnimatorListener listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f, 0f);
        animator.setDuration(3000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(listener);
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, 0.5 on a 400 px tall view puts the line at y = 200. Before any animation,
        // position is 0, so the line sits on the top edge.
        float y = position * getHeight();
        canvas.drawLine(0, y, getWidth(), y, paint);
    }
}
