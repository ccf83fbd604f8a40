/*
 * Builds its three children in code. Both buttons start GONE and become VISIBLE only when given an
 * icon, while the title takes all leftover width. Click listeners and enabled state are set
 * separately from the icon, so a button with an icon but no listener is shown and does nothing
 * when tapped.
 */
package com.garnedor.cpucooler.phonecoolermaster.cpuguard.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The screens' title bar: a left icon button, the title and a right icon button.
 */
public class MainTitle extends LinearLayout {

    private final ImageButton leftButton;
    private final TextView titleText;
    private final ImageButton rightButton;

    public MainTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        leftButton = new ImageButton(context);
        titleText = new TextView(context);
        titleText.setTextSize(20);
        titleText.setTextColor(Color.WHITE);
        rightButton = new ImageButton(context);
        leftButton.setVisibility(GONE);
        rightButton.setVisibility(GONE);
        addView(leftButton);
        // Width 0 with weight 1 lets the title fill the space between the buttons, keeping the
        // buttons at the edges whether or not they show.
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightButton);
    }

    public void setLeftButtonIcon(int resId) {
        leftButton.setImageResource(resId);
        leftButton.setVisibility(VISIBLE);
    }

    public void setLeftButtonOnclickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    /**
     * A disabled button stays visible but ignores taps.
     */
    public void setLeftButtonEnable(boolean enabled) {
        leftButton.setEnabled(enabled);
    }

    public void setRightButtonIcon(int resId) {
        rightButton.setImageResource(resId);
        rightButton.setVisibility(VISIBLE);
    }

    public void setRightButtonOnclickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void setTitleText(int resId) {
        titleText.setText(resId);
    }

    /**
     * Hides the left button even if an icon was set earlier; a later setLeftButtonIcon shows it
     * again.
     */
    public void setTitleTextNoleft(int resId) {
        setTitleText(resId);
        leftButton.setVisibility(GONE);
    }
}
