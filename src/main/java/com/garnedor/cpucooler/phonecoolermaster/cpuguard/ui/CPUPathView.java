/*
 * setTempDatas stores the data and redraws. onDraw joins the samples plus the current value into
 * one line across the full width, scaled so 0 °C is the bottom edge and 100 °C the top.
 * setPathState only changes the stroke colour, and release drops the data so the next draw is
 * empty.
 */
package com.garnedor.cpucooler.phonecoolermaster.cpuguard.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.garnedor.cpucooler.phonecoolermaster.R;
import com.garnedor.cpucooler.phonecoolermaster.cpuguard.CpuGuardManager.CpuTempData;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the recent temperature samples and the current one as a path, green when normal and red
 * when not.
 */
public class CPUPathView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CpuTempData data;

    public CPUPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        setPathState(PathState.NORMAL);
    }

    public void setTempDatas(CpuTempData data) {
        this.data = data;
        invalidate();
    }

    public void setPathState(PathState state) {
        paint.setColor(getResources().getColor(state == PathState.NORMAL ? R.color.path_normal : R.color.path_abnormal));
        invalidate();
    }

    /**
     * Does not call invalidate, so the old path stays until the view redraws for another reason.
     */
    public void release() {
        data = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        List<Integer> temps = new ArrayList<Integer>(data.samples);
        temps.add(data.current);
        Path path = new Path();
        // Points are spread evenly from x = 0 to the full width. For example, 31 values on 300 px
        // give a 10 px step. The max(1, …) avoids dividing by zero when only the current value is
        // present.
        float step = getWidth() / (float) Math.max(1, temps.size() - 1);
        for (int i = 0; i < temps.size(); i++) {
            // Values are clamped to 0–100 and then flipped, because y grows downward. For example,
            // 45 °C on a 200 px tall view gives y = 200 × 0.55 = 110.
            float y = getHeight() * (1 - Math.min(100, Math.max(0, temps.get(i))) / 100f);
            if (i == 0) {
                path.moveTo(0, y);
            } else {
                path.lineTo(i * step, y);
            }
        }
        canvas.drawPath(path, paint);
    }

    public enum PathState {
        NORMAL, ABNORMAL
    }
}
