package com.garnedor.cpucooler.phonecoolermaster.cpuguard.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button whose pressed state is the platform's ripple.
 */
public class CommonRippleButton extends Button {

    /**
     * The two-argument constructor is the one layout inflation calls.
     */
    public CommonRippleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
