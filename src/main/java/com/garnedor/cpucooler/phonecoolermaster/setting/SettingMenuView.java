/*
 * Builds a vertical, end-aligned column of four clickable text entries and handles every click in
 * one onClick. Two labels, the unit and the notification switch, reflect preferences and are
 * rewritten each time the menu is made visible; the other two are fixed at construction. A click
 * toggles a preference or starts a settings screen, and then the menu hides itself. The container
 * is registered as a click listener too, which is what makes a tap on empty space close the menu.
 */
package com.garnedor.cpucooler.phonecoolermaster.setting;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnedor.cpucooler.phonecoolermaster.AppPrefs;
import com.garnedor.cpucooler.phonecoolermaster.R;
import com.garnedor.cpucooler.phonecoolermaster.cpuguard.ui.CpuGuardFunActivity;
import com.garnedor.cpucooler.phonecoolermaster.lockscreen.LockScreenSettingActivity;

/**
 * The settings overlay menu: temperature unit, overheat notification, screen saver and tips.
 * Choosing an entry, or a tap outside the entries, hides it.
 */
public class SettingMenuView extends LinearLayout implements View.OnClickListener {

    private final TextView unitItem;
    private final TextView notifyItem;
    private final TextView saverItem;
    private final TextView tipsItem;
    private UnitChangeListener unitChangeListener;

    /** Told after the unit entry has switched the temperature unit. */
    public interface UnitChangeListener {
        void onUnitChanged();
    }

    public SettingMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);
        // A tap beside the entries arrives with v equal to this view, matches no branch and only
        // hides the menu.
        setOnClickListener(this);
        unitItem = addItem();
        notifyItem = addItem();
        saverItem = addItem();
        saverItem.setText(R.string.setting_screen_saver);
        tipsItem = addItem();
        tipsItem.setText(R.string.deep_saver_tips);
    }

    private TextView addItem() {
        TextView item = new TextView(getContext());
        item.setBackgroundResource(R.color.setting_menu_bg);
        item.setPadding(32, 24, 32, 24);
        // 220 dp, so on a density of 2 each entry is at least 440 px wide.
        item.setMinWidth((int) (220 * getResources().getDisplayMetrics().density));
        item.setOnClickListener(this);
        addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return item;
    }

    public void setUnitChangeListener(UnitChangeListener listener) {
        unitChangeListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            unitItem.setText(getContext().getString(R.string.setting_unit,
                    getContext().getString(AppPrefs.isFahrenheit() ? R.string.unit_fahrenheit : R.string.unit_celsius)));
            notifyItem.setText(getContext().getString(R.string.setting_notification,
                    getContext().getString(AppPrefs.isSwitchEnabled() ? R.string.on : R.string.off)));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == unitItem) {
            // The preference is written before the listener runs, so the listener reads the new
            // unit.
            AppPrefs.setFahrenheit(!AppPrefs.isFahrenheit());
            if (unitChangeListener != null) {
                unitChangeListener.onUnitChanged();
            }
        } else if (v == notifyItem) {
            AppPrefs.setSwitchEnabled(!AppPrefs.isSwitchEnabled());
        } else if (v == saverItem) {
            getContext().startActivity(new Intent(getContext(), LockScreenSettingActivity.class));
        } else if (v == tipsItem) {
            getContext().startActivity(new Intent(getContext(), CpuGuardFunActivity.class));
        }
        // Runs after every click, including the ones that start another screen.
        setVisibility(GONE);
    }
}
