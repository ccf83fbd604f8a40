/*
 * Screen with a title bar and a switch bound to the screen saver manager's enabled flag; the
 * title's left back icon closes the screen. The switch is loaded from the manager before its
 * listener is set, and each flip writes straight back to the manager.
 */
package com.garnedor.cpucooler.phonecoolermaster.lockscreen;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.garnedor.cpucooler.phonecoolermaster.R;
import com.garnedor.cpucooler.phonecoolermaster.cpuguard.ui.DXPowerPopupActivity;
import com.garnedor.cpucooler.phonecoolermaster.cpuguard.ui.MainTitle;
import com.nozzleapi.lockscreen.LockScreenManager;

/**
 * Settings of the charging screen saver: one switch.
 */
public class LockScreenSettingActivity extends DXPowerPopupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_screen_setting);
        MainTitle mainTitle = (MainTitle) findViewById(R.id.main_title);
        mainTitle.setTitleText(R.string.lock_screen_title);
        mainTitle.setLeftButtonIcon(R.drawable.ic_title_back);
        mainTitle.setLeftButtonOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CompoundButton enableSwitch = (CompoundButton) findViewById(R.id.lock_screen_switch);
        // Set before the listener is attached, so loading the stored state does not write it back.
        enableSwitch.setChecked(LockScreenManager.getInstance(this).isEnabled());
        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // There is no confirm step: the flag changes the moment the switch moves.
                LockScreenManager.getInstance(LockScreenSettingActivity.this).setEnabled(isChecked);
            }
        });
    }
}
