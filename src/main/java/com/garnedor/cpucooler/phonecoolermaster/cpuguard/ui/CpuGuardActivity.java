/*
 * Runs one CPU scan and shows its result, then leads to a finish screen. On resume, startScan adds
 * a scan view, pulses two light views, starts a gradient and asks the shared CpuGuardManager to
 * scan with this activity as listener. Both the scan animation's end and onCpuStatusUpdated call
 * showResult. The first call only sets oneResultCallDone, and the second fades over to the
 * temperature, CPU path view and checkable item list. The cool-down button reports stats, animates
 * the checked items, shows an interstitial and then opens CPUGuardFinishActivity and kills the
 * checked apps. An empty result or a temp state of 4 goes to the finish screen after an
 * interstitial instead.
 */
package com.garnedor.cpucooler.phonecoolermaster.cpuguard.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garnedor.cpucooler.phonecoolermaster.AppPrefs;
import com.garnedor.cpucooler.phonecoolermaster.AppSession;
import com.garnedor.cpucooler.phonecoolermaster.Logger;
import com.garnedor.cpucooler.phonecoolermaster.MainActivity;
import com.garnedor.cpucooler.phonecoolermaster.R;
import com.garnedor.cpucooler.phonecoolermaster.StatsReportHelper;
import com.garnedor.cpucooler.phonecoolermaster.ads.AdsManager;
import com.garnedor.cpucooler.phonecoolermaster.card.CardManager;
import com.garnedor.cpucooler.phonecoolermaster.card.CardPage;
import com.garnedor.cpucooler.phonecoolermaster.cpuguard.CpuGuardManager;
import com.garnedor.cpucooler.phonecoolermaster.cpuguard.CpuGuardManager.CpuGuardItem;
import com.garnedor.cpucooler.phonecoolermaster.cpuguard.CpuGuardManager.CpuGuardListener;
import com.garnedor.cpucooler.phonecoolermaster.cpuguard.CpuGuardManager.CpuTempData;
import com.garnedor.cpucooler.phonecoolermaster.setting.SettingMenuView;
import com.garnedor.cpucooler.phonecoolermaster.utils.TemperatureUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onClick handles only the cool-down button, and CpuGuardListener delivers the scan result through
 * onCpuStatusUpdated.
 */
public class CpuGuardActivity extends DXPowerPopupActivity implements
        View.OnClickListener, CpuGuardListener {

    // UI
    private LinearLayout scanViewContent;
    private View lightView1;
    private View lightView2;
    private View scanTextView;
    private MainTitle titleBar;
    private ListView listView;
    private CpuItemAdapter adapter;
    private CommonRippleButton coolDownButton;
    private TextView tempText;
    private TextView tempUnitText;
    private TextView tempDesText;
    private CPUPathView pathView;
    private GradientView gradientView;
    private SettingMenuView settingMenu;
    private CpuGuardSlideLayout contentLayout;

    // Data
    private CpuGuardManager manager;
    /**
     * Replaced by the manager's list in onCpuStatusUpdated. The adapter receives it only when the
     * result view finishes switching in.
     */
    private List<CpuGuardItem> items = new ArrayList<>();
    /**
     * The "From" extra, default 0. The value 1 is treated as a notification entry: it triggers the
     * tap report and picks the notification variants of the analytics events.
     */
    private int fromSource;
    /**
     * Unit of the last temperature drawn. redrawOnUnitChange compares it with the current
     * preference.
     */
    private boolean lastFahrenheit;
    /**
     * Stays true until the scan reports. It chooses the description, button text, path state and
     * the temperature the manager returns.
     */
    private boolean isNormal = true;
    private int temperature;
    /**
     * True from the start of the scan animation until it ends. While set, back presses are
     * ignored.
     */
    private boolean scanning = false;
    /**
     * Lets startScan run once. onCreate sets it to skip scanning for temp state 4, and onNewIntent
     * clears it for a notification entry.
     */
    private boolean scanStarted;
    /**
     * Holds the infinitely repeating pulse sets so stopLightAnimations can cancel them.
     */
    private List<AnimatorSet> lightAnimators = new ArrayList<>();

    /**
     * getAndSet lets only the first cool-down click through. It is never cleared here.
     */
    private AtomicBoolean clickGuard = new AtomicBoolean(false);

    /**
     * Set in onPause and cleared in onResume. An empty result can finish at once only while this
     * is false.
     */
    private boolean paused;
    /**
     * Set when an empty result arrives while paused. onResume then shows the interstitial and
     * finish screen.
     */
    private boolean pendingInterstitial = false;
    private boolean oneResultCallDone = false;
    /**
     * True until the result view's switch animation ends. It gates logTemperatureDetails and
     * unit-change redraws.
     */
    private boolean resultPending = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.cpu_guard_activity);

        manager = CpuGuardManager.getInstance();

        // Views must be bound before listView is given the adapter below.
        initViews();

        // The adapter starts empty and gets the scanned items only when the result is shown.
        adapter = new CpuItemAdapter(this, new ArrayList<CpuGuardItem>());
        listView.setAdapter(adapter);
        // Each change to the checks re-enables or dims the cool-down button by the new checked
        // count.
        adapter.setItemListener(new CpuItemAdapter.ItemListener() {
            @Override
            public void onItemsChanged() {
                updateCoolDownButton(countCheckedItems());
            }
        });

        // For temp state 4, scanStarted is set so onResume never scans, and the finish screen
        // follows an interstitial with status 33. The rest of onCreate still runs.
        if (manager.getTempState() == 4) {
            scanStarted = true;
            CardManager.markCardShown(CardPage.CPU_TEMP);
            showInterstitialThenFinish(33);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

        fromSource = getIntent().getIntExtra("From", 0);

        if (fromSource == 1) {
            reportNotificationTap();
        }

        // Flushes pending stats before this screen's own reports.
        StatsReportHelper.sendPending();

        onPostInit();

        // The banner loads a default request on every create.
        AdView adView = (AdView) findViewById(R.id.bannerAds);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

    }

    private void onPostInit() {

    }

    private void startScan() {

        // Keeps onResume from restarting the scan on later resumes.
        if (scanStarted) {
            return;
        }
        scanStarted = true;
        StatsReportHelper.reportNumber("cgc", "cgss", 1);

        FirebaseAnalytics.getInstance(this).logEvent("cpu_scan", null);

        // A fresh scan view fills the container. showResult removes it once the result is shown,
        // so a rescan adds a new one.
        final CoolDownScanView scanView = new CoolDownScanView(getApplicationContext(),
                null);
        scanViewContent.addView(scanView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        scanning = true;
        // The title back button stays disabled until the scan animation ends.
        titleBar.setLeftButtonEnable(false);

        // Posted, so the animation and the scan start on a later pass of the main loop, after the
        // view added above has been attached.
        scanView.post(new Runnable() {
            @Override
            public void run() {
                scanView.startScanAnimation(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // One of the two showResult calls. If the scan already reported, this call
                        // shows the result. Otherwise it only sets the gate.
                        showResult();

                        scanning = false;
                        titleBar.setLeftButtonEnable(true);

                    }
                });

                // Runs after the animation has started. The manager answers through
                // onCpuStatusUpdated, the other showResult call.
                manager.scan(CpuGuardActivity.this);

            }
        });

        // The pulses run only on API 11 and up. showResult stops them under the same check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            pulseView(lightView1, 0);
            pulseView(lightView2, 200);
        }

        // Temp state 2 gets a red 4000 ms gradient and an extra stat. Every other state gets
        // green.
        if (manager.getTempState() == 2) {
            gradientView.startGradient(GradientView.GradientColor.RED, 4000);
            StatsReportHelper.reportNumber("cgc", "cguns", 1);
        } else {
            gradientView.startGradient(GradientView.GradientColor.GREEN, 4000);
        }


    }

    /**
     * Fades in and grows the view from half to three times its size, repeating until
     * stopLightAnimations cancels it; the 200 ms delay on the second light staggers the two pulses.
     */
    private void pulseView(View view, long delay) {
        view.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();

        // Alpha goes 0 to 1 and back to 0 within each 2000 ms cycle while the scale grows.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f, 0);
        alpha.setRepeatMode(ValueAnimator.RESTART);
        alpha.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 3f);
        scaleX.setRepeatMode(ValueAnimator.RESTART);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 3f);
        scaleY.setRepeatMode(ValueAnimator.RESTART);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet.playTogether(alpha, scaleX, scaleY);
        animatorSet.setDuration(2000);
        animatorSet.setStartDelay(delay);

        animatorSet.start();
        // Kept so the infinite repeat can be cancelled.
        lightAnimators.add(animatorSet);
    }

    /**
     * The button is disabled when this is zero.
     */
    private int countCheckedItems() {
        // Counts the adapter's current list, which reflects the user's toggles rather than the
        // scanned list field.
        List<CpuGuardItem> listData = adapter.getItems();

        int count = 0;

        if (!listData.isEmpty()) {
            for (CpuGuardItem item : listData) {

                if (item.checked) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * Called by the manager after the scan. It stores the result and tries showResult, which
     * proceeds only if the scan animation has already ended.
     */
    @Override
    public void onCpuStatusUpdated(boolean isNormal, List<CpuGuardItem> cpuItems) {
        this.isNormal = isNormal;

        logMessage("current stats is normal ==" + this.isNormal);

        // The reference is replaced, not copied into. showResult hands this same list to the
        // adapter.
        items = cpuItems;

        showResult();

    }

    private void stopLightAnimations() {
        for (AnimatorSet animatorSet : lightAnimators) {
            animatorSet.cancel();
        }
        lightAnimators.clear();
        lightView1.clearAnimation();
        lightView2.clearAnimation();
        lightView1.setVisibility(View.GONE);
        lightView2.setVisibility(View.GONE);
    }

    /**
     * Switches from the scan view to the result once both the scan and its animation have
     * reported.
     */
    private void showResult() {

        // The result is shown only after both the scan animation and the scan itself have finished
        if (!oneResultCallDone) {
            oneResultCallDone = true;
            return;
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            stopLightAnimations();
        }

        // With no items and the activity in front, it goes straight to the finish screen with
        // status 34. When paused, it only flags onResume and still falls through to switch the
        // views.
        if (items.isEmpty()) {
            if (!paused) {
                showInterstitialThenFinish(34);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                pendingInterstitial = false;
                return;
            } else {
                pendingInterstitial = true;
            }
        }

        // Fades from the scan container to the content layout over 300 ms.
        ViewSwitchAnimator.switchViews(scanViewContent, contentLayout, 300, new SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                scanTextView.setVisibility(View.INVISIBLE);
                // The path view gets temperature data for the scanned state as the switch begins.
                CpuTempData tempDatas = manager.getTempData(isNormal);
                pathView.setTempDatas(tempDatas);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                // Must be cleared before logTemperatureDetails below, which returns early while it
                // is true.
                resultPending = false;
                contentLayout.showContent();
                // Drops the scan view so a later startScan adds a new one to an empty container.
                scanViewContent.removeAllViews();
                // Ends the fade-out's fill, so a rescan shows the container again at full opacity.
                scanViewContent.clearAnimation();
                scanViewContent.setVisibility(View.GONE);

                coolDownButton.setVisibility(View.VISIBLE);
                // The button is shown with its entry animation only now that there is a result to
                // act on.
                coolDownButton.startAnimation(AnimationUtils.loadAnimation(CpuGuardActivity.this,
                        R.anim.cpu_scan_btn_anim));
                adapter.setItems(items);
                // Read only after the result is shown. showTemperature animates this value.
                temperature = manager.getTemperature(isNormal);

                showTemperature();
                logTemperatureDetails();

                if (isNormal) {
                    tempDesText.setText(getString(R.string.cpu_guard_temp_normal_des));
                    coolDownButton.setText(R.string.cpu_guard_btn_clean_apps);
                } else {
                    tempDesText.setText(getString(R.string.cpu_guard_temp_abnormal_des));
                    coolDownButton.setText(R.string.cpu_guard_dialog_right_btn);
                }

                // The path view is drawn in the normal or abnormal style to match the texts set
                // above.
                CPUPathView.PathState state = isNormal?CPUPathView.PathState.NORMAL:CPUPathView.PathState.ABNORMAL;
                pathView.setPathState(state);

            }
        });
    }

    private void showTemperature() {

        // Index 0 is the numeric value in the current unit and must parse as a number. Index 1 is
        // the unit label.
        String[] tempStrings = TemperatureUtils.formatTemperature(this, temperature);

        final Double temp = Double.valueOf(tempStrings[0]);

        Logger.logFormat("CpuGuardActivity", "isNormal == %s, temp at temperature curve (has deal) == %s", isNormal, temp);

        // Counts the label up from 0 to the value over 1200 ms, slowing near the end.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1200);
        animator.setInterpolator(new DecelerateInterpolator());

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame shows fraction × temp, floored to one decimal. For temp 45.6 at
                // fraction 0.5: floor(0.5 × 45.6 × 10) = 228, and 228 / 10 = 22.8. Flooring keeps
                // the label from passing the real value.
                Double value = Math.floor(((Float) valueAnimator.getAnimatedValue()).floatValue() * temp * 10)
                        / 10;

                tempText.setText(String.valueOf(value));
            }
        });

        animator.start();

        tempUnitText.setVisibility(View.VISIBLE);

        tempUnitText.setText(tempStrings[1]);
    }

    private void initViews() {
        contentLayout = (CpuGuardSlideLayout) findViewById(R.id.cpu_all_content);
        scanViewContent = (LinearLayout) findViewById(R.id.scan_view_content);
        scanTextView = findViewById(R.id.cpu_scan_text);
        titleBar = (MainTitle) findViewById(R.id.main_title);
        titleBar.setLeftButtonIcon(R.drawable.ic_title_back_two_state);
        // Routed through onBackPressed, so the title button gets the same menu, scan and
        // return-to-main handling as the hardware key.
        titleBar.setLeftButtonOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.setRightButtonIcon(R.drawable.title_bar_button_info);
        titleBar.setTitleText(R.string.app_name);
        // The right title button opens the setting menu overlay, which back closes first.
        titleBar.setRightButtonOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSettingMenu();
            }
        });

        listView = (ListView) findViewById(R.id.cpu_list);
        coolDownButton = (CommonRippleButton) findViewById(R.id.btn_cool_down);
        coolDownButton.setOnClickListener(this);
        tempText = (TextView) findViewById(R.id.cpu_temp);
        tempUnitText = (TextView) findViewById(R.id.cpu_temp_unit);
        tempDesText = (TextView) findViewById(R.id.cpu_temp_des);
        pathView = (CPUPathView) findViewById(R.id.cpu_path_view);
        gradientView = (GradientView) findViewById(R.id.gradient_view);
        settingMenu = (SettingMenuView) findViewById(R.id.setting_menu);
        settingMenu.setUnitChangeListener(new SettingMenuView.UnitChangeListener() {
            @Override
            public void onUnitChanged() {
                // Only a shown result has a temperature to redraw; onResume catches up otherwise.
                if (!resultPending) {
                    redrawOnUnitChange();
                }
            }
        });

        lightView1 = findViewById(R.id.view_light1);
        lightView2 = findViewById(R.id.view_light2);
    }

    /**
     * Only a notification entry restarts the flow. It clears scanStarted and the result gate and
     * shows the scan container again, so the onResume that follows scans afresh.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        fromSource = intent.getIntExtra("From", 0);

        if (fromSource == 1) {

            // Lets the next startScan run again.
            scanStarted = false;

            contentLayout.reset();
            scanViewContent.setVisibility(View.VISIBLE);
            // Resets the two-call gate so the new scan and animation both have to report before
            // showResult proceeds.
            oneResultCallDone = false;

            reportNotificationTap();
        }

    }

    /**
     * Dismisses notification 1 and reports how long it was up, counted in whole minutes.
     */
    private void reportNotificationTap(){
        JSONObject jsonObject = new JSONObject();

        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(1);

            // Integer division floors the elapsed time. For example, 150000 ms gives (150000 /
            // 60000) = 2 minutes.
            long keepTime = (System.currentTimeMillis() - AppSession.getNotificationTime()) / 60000;
            jsonObject.put("cgnkt", keepTime);

            Logger.d("CpuGuardActivity", "notifa_keepTime:" + keepTime);
            StatsReportHelper.reportJson("cgnck", jsonObject);

        } catch (JSONException e) {

        }

        // Sent even if building the JSON above failed.
        StatsReportHelper.reportNumber("cgc", "cgncv", 1);

        FirebaseAnalytics.getInstance(this).logEvent("notification_heat_tap", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CpuGuardUiHelper.getInstance().onResume();

        // Skipped until a result is shown. After that, each return to this screen logs the details
        // again.
        logTemperatureDetails();

        if (fromSource == 1) {
            StatsReportHelper.reportAction(2, "\u901a\u77e5\u680f\u8fdb\u5165\u62a52\u7ea7\u6d3b\u8dc3");
        }

        // Does nothing unless scanStarted was cleared, as on first create or a notification
        // intent.
        startScan();
        // Picks up a unit changed in the setting menu before the result was shown, or while away.
        redrawOnUnitChange();

        // Cleared before the pending check so the empty-result path can proceed now.
        paused = false;
        // Completes the finish that showResult deferred because the activity was paused.
        if (pendingInterstitial) {
            showInterstitialThenFinish(34);
            pendingInterstitial = false;
        }

        CardManager.markCardShown(CardPage.CPU_TEMP);

    }

    /**
     * Redraws and reformats the temperature when the Celsius/Fahrenheit setting has changed since
     * the last redraw. The flag starts false, so Celsius needs no redraw on the first resume.
     */
    private void redrawOnUnitChange() {
        if (lastFahrenheit != AppPrefs.isFahrenheit()) {
            lastFahrenheit = AppPrefs.isFahrenheit();
            pathView.invalidate();
            showTemperature();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onClick(View v) {
        // This listener is set only on the cool-down button.
        if (v == coolDownButton) {

            // Only the first click runs. Later clicks return here because the flag is never reset.
            if (clickGuard.getAndSet(true)) {
                return;
            }

            // Hidden so it cannot be pressed during the list animation.
            coolDownButton.setVisibility(View.GONE);

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("cgasin", isNormal);
                jsonObject.put("cgasf", fromSource);
                List<CpuGuardItem> listData = adapter.getItems();

                JSONArray jsonArray = new JSONArray();
                // counts per [checked][level - 1]
                int[][] data = new int[2][5];

                for (CpuGuardItem item : listData) {
                    // Items are tallied by their checked flag and level. A level outside 1 to 5
                    // would index outside the array.
                    data[item.checked?1:0][item.level - 1]++;
                }

                // One JSON entry per non-empty cell, unchecked first. For example, two unchecked
                // level-3 items and one checked level-1 item give {false, 3, 2} and then {true, 1,
                // 1}.
                for (int i = 0; i < 2; i++) {
                    for (int j = 0; j < 5; j++) {
                        int count = data[i][j];

                        if (count == 0) {
                            continue;
                        }

                        JSONObject t = new JSONObject();
                        t.put("cgasch", i == 1);
                        t.put("cgasl", j + 1);
                        t.put("cgasco", count);

                        jsonArray.put(t);
                    }
                }

                jsonObject.put("cgas", jsonArray);

                StatsReportHelper.reportJson("cgasc", jsonObject);
            } catch (JSONException e) {
                Logger.logException("CpuGuardActivity", e);
            }

            // The same state and source go to Firebase, as one bundled event and two plain events.
            Bundle bundle = new Bundle();
            bundle.putString("item_category", (isNormal) ? "state_normal" : "state_abnormal");
            bundle.putString("content_type", (fromSource == 1) ? "source_notification" : "source_other");

            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);

            analytics.logEvent("cool_down", bundle);
            analytics.logEvent((isNormal)?"cool_down_normal":"cool_down_abnormal", null);
            analytics.logEvent((fromSource == 1)?"cool_down_notify":"cool_down_icon", null);

            playListAnimation();

        }

    }

    private void playListAnimation() {

        // A snapshot of the checked items. Narrowing the adapter to them makes only these items
        // animate.
        final List<CpuGuardItem> items = adapter.getCheckedItems();

        adapter.setItems(items);

        // Waits 300 ms after the list change before animating the items.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {

                ListItemAnimator.playItemsAnimation(CpuGuardActivity.this, listView, 100, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The count passed on is the number of items checked at the time of the
                        // click.
                        showInterstitialThenKill(items.size());
                    }
                });
            }
        }, 300);


    }

    /**
     * Finishing waits for the interstitial's close callback.
     */
    private void showInterstitialThenKill(final int size) {

        AdsManager.get().showInterstitialAds(new AdsManager.InterstitialAdsCallBack() {
            @Override
            public void onAdClosed() {
                finishWithKillCount(size);
            }
        });
    }

    /**
     * Records the cool-down time and opens the finish screen with status 35 and the kill count.
     */
    private void finishWithKillCount(final int size) {

                    AppPrefs.setLastCoolDownTime(System.currentTimeMillis());
                    Intent intent = new Intent(this,
                            CPUGuardFinishActivity.class);
                    intent.putExtra(
                            "cpu_guard_temp_status",
                            35);
                    intent.putExtra(
                            "cpu_guard_is_normal",
                            isNormal);
                    intent.putExtra("finish_activity_from", fromSource);
                    intent.putExtra("fr", "fm");
                    intent.putExtra("cpu_guard_kill_apps_cnt",
                            size);
                    startActivity(intent);
                    // finish() only schedules teardown, so the kill and the manager notification
                    // below still run.
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                    // The adapter now holds only the checked items, so these are the ones animated
                    // out.
                    manager.killApps(adapter.getCheckedItems());

                    manager.onCoolDownFinished();
    }

    /**
     * Zero checked items disables the button and dims it to 40% alpha. Any other count enables it
     * at full alpha.
     */
    private void updateCoolDownButton(int enabledCnt) {
        if (enabledCnt > 0) {
            coolDownButton.setEnabled(true);
            ViewHelper.setAlpha(coolDownButton, 1);
        } else {
            coolDownButton.setEnabled(false);
            ViewHelper.setAlpha(coolDownButton, 0.4f);
        }
    }

    /**
     * Callers pass status 33 or 34. The finish happens only when the ad callback fires.
     */
    private void showInterstitialThenFinish(final int status) {

        AdsManager.get().showInterstitialAds(new AdsManager.InterstitialAdsCallBack() {
            @Override
            public void onAdClosed() {
                finishWithTempStatus(status);
            }
        });
    }

    /**
     * Carries the same extras as finishWithKillCount except the kill count, with the caller's
     * status.
     */
    private void finishWithTempStatus(int tempStatus) {
        Intent intent = new Intent(this, CPUGuardFinishActivity.class);
        intent.putExtra("cpu_guard_temp_status",
                tempStatus);
        intent.putExtra("cpu_guard_is_normal",
                isNormal);
        intent.putExtra("finish_activity_from",
                fromSource);
        intent.putExtra("fr", "fm");
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the path view and detaches the item listener when the activity is destroyed.
        pathView.release();
        adapter.setItemListener(null);
    }

    @Override
    public void onBackPressed() {

        // An open setting menu takes the first back press and only closes.
        if (settingMenu.getVisibility() == View.VISIBLE) {
            settingMenu.setVisibility(View.GONE);
            return;
        }

        // Back is ignored until the scan animation ends.
        if (scanning) {
            Logger.log("CpuGuardActivity", "Is scanning, refuse to back");
            return;
        }

        Intent intent = getIntent();
        if (intent != null) {
            // A "fr" extra of "fm" on this activity's own intent opens MainActivity before
            // finishing.
            if ("fm".equals(intent.getStringExtra("fr"))) {
                startActivity(new Intent(this, MainActivity.class));
            }
        }

        finish();

    }

    public void showSettingMenu() {
        settingMenu.setVisibility(View.VISIBLE);
        StatsReportHelper.reportNumber("setc", "smsh", 1);

        FirebaseAnalytics.getInstance(this).logEvent("overflow", null);
    }

    @Override
    protected String getPageName() {
        // Supplies this screen's page key to DXPowerPopupActivity.
        return "cgasv";
    }

    private void logTemperatureDetails() {

        // No details are logged before the result view is shown.
        if (resultPending) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {

            // Logs the scanned state and the entry source as a stats JSON, then as three Firebase
            // events.
            jsonObject.put("cgsin", isNormal);
            jsonObject.put("cgsf", fromSource);

            StatsReportHelper.reportJson("cgsc", jsonObject);
        } catch (JSONException e) {
            Logger.logException("CpuGuardActivity", e);
        }

        Bundle bundle = new Bundle();
        bundle.putString("item_category", (isNormal) ? "state_normal" : "state_abnormal");
        bundle.putString("content_type", (fromSource == 1) ? "source_notification" : "source_other");

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);

        analytics.logEvent("temperature_details", bundle);
        analytics.logEvent((isNormal)?"temperature_details_normal":"temperature_details_abnormal", null);
        analytics.logEvent((fromSource == 1)?"temperature_details_from_notify":"temperature_details_from_icon", null);
    }

    private void logMessage(String msg) {
        Logger.log("CpuGuardActivity", msg);
    }

}
