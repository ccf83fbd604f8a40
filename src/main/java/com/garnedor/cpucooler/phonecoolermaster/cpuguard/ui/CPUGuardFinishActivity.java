/*
 * A result screen driven by the intent extras cpu_guard_temp_status and cpu_guard_kill_apps_cnt.
 * On create it counts the page view, sets up a back button in the title bar and picks the status
 * text from the status value. A missing status defaults to 35, which shows the cooled-down text
 * with the closed-app count, or 0 if that extra is absent.
 */
package com.garnedor.cpucooler.phonecoolermaster.cpuguard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garnedor.cpucooler.phonecoolermaster.MainActivity;
import com.garnedor.cpucooler.phonecoolermaster.R;
import com.garnedor.cpucooler.phonecoolermaster.ads.AppWall;
import com.garnedor.cpucooler.phonecoolermaster.utils.PageCounter;

/**
 * The CPU guard's result: status 33 cooled down a moment ago, 34 no app to close, 35 cooled down.
 */
public class CPUGuardFinishActivity extends DXPowerPopupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpu_guard_finish);
        PageCounter.increment(this);
        MainTitle mainTitle = (MainTitle) findViewById(R.id.main_title);
        mainTitle.setTitleText(R.string.app_name);
        mainTitle.setLeftButtonIcon(R.drawable.ic_title_back);
        mainTitle.setLeftButtonOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Intent intent = getIntent();
        int status = intent.getIntExtra("cpu_guard_temp_status", 35);
        TextView statusText = (TextView) findViewById(R.id.finish_status);
        if (status == 33) {
            statusText.setText(R.string.finish_cooled_recently);
        } else if (status == 34) {
            statusText.setText(R.string.finish_no_apps);
        } else {
            // Any status other than 33 or 34 lands here, not only 35.
            statusText.setText(getString(R.string.finish_cooled,
                    intent.getIntExtra("cpu_guard_kill_apps_cnt", 0)));
        }
        new AppWall(this, findViewById(R.id.btn_app_wall));
    }

    @Override
    public void onBackPressed() {
        // When extra fr equals "fm", back opens MainActivity before finishing, so the user lands
        // on the home screen; otherwise the screen just closes. Putting the constant first means a
        // missing extra simply fails the test.
        if ("fm".equals(getIntent().getStringExtra("fr"))) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
