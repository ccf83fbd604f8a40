/*
 * Draws a rolling line chart of CPU temperature readings taken from the shared CPU guard manager.
 * start posts a repeating task on the view's handler, and stop removes it. Once a second the task
 * takes a reading, tells the listener when it differs from the one before, keeps the newest thirty
 * and asks for a redraw. onDraw joins consecutive samples with white segments, mapping 0 to 100 °C
 * onto the view's height.
 */
package com.garnedor.cpucooler.phonecoolermaster.cpuguard.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.garnedor.cpucooler.phonecoolermaster.cpuguard.CpuGuardManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The live CPU temperature curve: samples once a second between start() and stop().
 */
public class RealTimeCurveView extends View {

    private static final int MAX_SAMPLES = 30;
    private final List<Double> samples = new ArrayList<Double>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler();
    private CpuStatusChangeListener listener;

    private final Runnable sampleTask = new Runnable() {
        @Override
        public void run() {
            double temp = CpuGuardManager.getInstance().getTemperature();
            // No call on the first sample or when the reading repeats; the Double is unboxed, so
            // the values compare numerically.
            if (!samples.isEmpty() && samples.get(samples.size() - 1) != temp && listener != null) {
                listener.onCpuStatusChanged(temp);
            }
            samples.add(temp);
            if (samples.size() > MAX_SAMPLES) {
                samples.remove(0);
            }
            invalidate();
            handler.postDelayed(this, 1000);
        }
    };

    public RealTimeCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4);
    }

    public void start() {
        // Removing first keeps a second start from running two sampling loops at once.
        handler.removeCallbacks(sampleTask);
        handler.post(sampleTask);
    }

    public void stop() {
        handler.removeCallbacks(sampleTask);
    }

    public void setCpuStatusChangeListener(CpuStatusChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Thirty samples leave twenty-nine gaps, so a 290 px wide view spaces them 10 px apart;
        // fewer samples fill only the left part.
        float step = getWidth() / (float) (MAX_SAMPLES - 1);
        for (int i = 1; i < samples.size(); i++) {
            canvas.drawLine((i - 1) * step, y(samples.get(i - 1)), i * step, y(samples.get(i)), paint);
        }
    }

    /** 0 to 100 °C from the bottom to the top. */
    private float y(double temp) {
        return (float) (getHeight() * (1 - Math.min(100, Math.max(0, temp)) / 100));
    }

    public interface CpuStatusChangeListener {
        void onCpuStatusChanged(double tempCelsius);
    }
}
