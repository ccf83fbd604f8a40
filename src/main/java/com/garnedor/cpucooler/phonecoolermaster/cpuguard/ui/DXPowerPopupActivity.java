package com.garnedor.cpucooler.phonecoolermaster.cpuguard.ui;

import android.app.Activity;
import android.os.Bundle;

import com.garnedor.cpucooler.phonecoolermaster.StatsReportHelper;

/**
 * Base of the app's screens: reports the page id on create and the page name on each resume, when
 * a screen gives them.
 */
public class DXPowerPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page id is reported once per creation, and again whenever the activity is recreated.
        // The page name is reported on every resume. A subclass returning null means nothing is
        // reported.
        String pageId = getPageId();
        if (pageId != null) {
            StatsReportHelper.reportKey(pageId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String pageName = getPageName();
        if (pageName != null) {
            StatsReportHelper.reportKey(pageName);
        }
    }

    protected String getPageId() {
        return null;
    }

    protected String getPageName() {
        return null;
    }
}
