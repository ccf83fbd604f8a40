/*
 * Main screen showing CPU temperature and state, a live curve, CPU and RAM usage gauges, a tip
 * banner and a banner ad. onResume starts the curve, polls usage every 5 seconds through the app's
 * shared handler, listens for battery changes and sends activity and view statistics. onPause
 * stops the polling and listeners and stops the curve only after a 1-second delay, so a quick
 * return keeps it running. Temperature updates come from the curve listener, a settings unit
 * change and onResume. Each goes through updateTemperature, which picks colours and texts from the
 * last cool-down time and the guard's alert state.
 */
package com.garnedor.cpucooler.phonecoolermaster;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nozzleapi.lockscreen.LockScreenManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garnedor.cpucooler.phonecoolermaster.ads.AdsManager;
import com.garnedor.cpucooler.phonecoolermaster.cpuguard.CpuGuardManager;
import com.garnedor.cpucooler.phonecoolermaster.cpuguard.ui.CommonRippleButton;
import com.garnedor.cpucooler.phonecoolermaster.cpuguard.ui.CpuGuardActivity;
import com.garnedor.cpucooler.phonecoolermaster.cpuguard.ui.DXPowerPopupActivity;
import com.garnedor.cpucooler.phonecoolermaster.cpuguard.ui.MainPageTipView;
import com.garnedor.cpucooler.phonecoolermaster.cpuguard.ui.MainTitle;
import com.garnedor.cpucooler.phonecoolermaster.cpuguard.ui.NumProgressView;
import com.garnedor.cpucooler.phonecoolermaster.cpuguard.ui.RealTimeCurveView;
import com.garnedor.cpucooler.phonecoolermaster.lockscreen.LockScreenSettingActivity;
import com.garnedor.cpucooler.phonecoolermaster.setting.SettingMenuView;
import com.garnedor.cpucooler.phonecoolermaster.utils.CpuUtils;
import com.garnedor.cpucooler.phonecoolermaster.utils.FontHelper;
import com.garnedor.cpucooler.phonecoolermaster.utils.MemoryUtils;
import com.garnedor.cpucooler.phonecoolermaster.utils.TemperatureUtils;
import com.garnedor.cpucooler.phonecoolermaster.utils.ToastUtils;

public class MainActivity extends DXPowerPopupActivity implements
		View.OnClickListener, BatteryStateMonitor.BatteryStateListener,
		RealTimeCurveView.CpuStatusChangeListener {

	/**
	 * Time of the last back press that showed the exit toast. A second press within 2 seconds of
	 * it leaves.
	 */
	private long lastBackPressTime;
	private SettingMenuView settingMenu;
	private RealTimeCurveView curveView;
	private TextView cpuTempValue;
	private TextView cpuTempUnitValue;
	private TextView cpuStatusDes;
	private CommonRippleButton detectButton;

	private CoolerMasterApp app;
	private BatteryStateMonitor.BatteryState batteryState;
	/**
	 * Attached to the CPU gauge. When its animation ends, the RAM gauge is set to the latest
	 * ramUsagePercent, so the RAM value follows the CPU animation.
	 */
	private AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
		@Override
		public void onAnimationEnd(Animator animation) {
			if (ramUsageView != null && !Float.isNaN(ramUsagePercent)) {
				ramUsageView.setValue(ramUsagePercent);
			}
		};
	};
	private MainPageTipView tipView;
	/**
	 * Posted with a 1-second delay from onPause and removed in onResume, so the curve stops only
	 * if the screen stays away that long.
	 */
	private Runnable hideCurveTask = new Runnable() {
		@Override
		public void run() {
			curveView.stop();
		}
	};
	/**
	 * Set in onPause. onResume restarts the curve only if more than 500 ms have passed since then.
	 */
	private long pausedAt;
	/**
	 * Written by cpuUsageTask and read when the CPU gauge animation ends.
	 */
	private int ramUsagePercent;
	private NumProgressView cpuUsageView;
	private NumProgressView ramUsageView;
	private CpuGuardManager guard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fetched before super.onCreate, so it is already set if anything reached from the base
		// onCreate, such as getPageId, reads it.
		guard = CpuGuardManager.getInstance();
		super.onCreate(savedInstanceState);
		AdsManager.create(this);
		setContentView(R.layout.main_activity);
		// Starting battery state. Each later state is compared with the one stored here in
		// onBatteryStateChanged.
		batteryState = BatteryStateMonitor.getInstance().getState();
		initViews();
		
		AdView mAdView = (AdView) findViewById(R.id.bannerAds);
	    AdRequest adRequest = new AdRequest.Builder()
	            .build();
	    mAdView.loadAd(adRequest);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// app is taken from the static instance here and used again in onPause, which relies on
		// onResume having run first.
		app = CoolerMasterApp.instance;
		app.removeCallbacks(hideCurveTask);
		if (System.currentTimeMillis() - pausedAt > 500) {
			curveView.start();
		}
		curveView.setCpuStatusChangeListener(this);
		updateTemperature(guard.getTemperature());
		// Removing before posting keeps a single polling chain, even if a task was still queued.
		app.removeCallbacks(cpuUsageTask);
		app.post(cpuUsageTask);
		BatteryStateMonitor.getInstance().addListener(this);
		tipView.refresh();
		
		Intent intent = this.getIntent();
        if (intent != null) {
            // An mfk extra of fls marks entry from the notification bar and reports level 2
            // activity. Any other value, or none, reports level 1.
            String from = intent.getStringExtra("mfk");
            if (from != null && "fls".equals(from)) {
                StatsReportHelper.reportAction(2, "通知栏进入报2级活跃");
            } else {
            	StatsReportHelper.reportAction(1, "icon进入报1级活跃");
            }
        }
        // Tip state 2 is the one that opens lock-screen settings on click, so only its display is
        // counted here.
        if(tipView.getState() == 2) {
        	StatsReportHelper.reportNumber("mpsstc", "mpsstd", 1);
            FirebaseAnalytics.getInstance(this).logEvent("scrsaver_textbanner_show", null);
        }
        
        Bundle bundle = new Bundle();
        // Value is 0 when the alert state is 3 and 1 otherwise. The button click event uses the
        // same mapping.
        bundle.putInt("value", (guard.getAlertState()==3)?0:1);
        FirebaseAnalytics.getInstance(this).logEvent("homepage_show", bundle);
	}

	@Override
	protected String getPageId() {
		// The page id depends only on whether the guard is in alert state 2.
		return (guard.getAlertState()==2)?"mpda":"mpdn";
	}

	private void initViews() {
		MainTitle mainTitle = (MainTitle) findViewById(R.id.main_title);
		mainTitle.setRightButtonIcon(R.drawable.title_bar_button_info);
		mainTitle.setRightButtonOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSettingMenu();
			}
		});
		mainTitle.setTitleTextNoleft(R.string.app_name);

		settingMenu = (SettingMenuView) findViewById(R.id.setting_menu);
		// A unit change redraws the guard's current temperature, so the new unit shows at once.
		settingMenu.setUnitChangeListener(new SettingMenuView.UnitChangeListener() {
			@Override
			public void onUnitChanged() {
				updateTemperature(guard.getTemperature());
			}
		});
		curveView = (RealTimeCurveView) findViewById(R.id.real_time_curve);
		tipView = (MainPageTipView) findViewById(R.id.main_page_tip);
		cpuTempValue = (TextView) findViewById(R.id.cpu_temp_value);
		cpuTempUnitValue = (TextView) findViewById(R.id.cpu_temp_unit_value);
		cpuStatusDes = (TextView) findViewById(R.id.cpu_status_des);
		detectButton = (CommonRippleButton) findViewById(R.id.btn_detect_overheating);
		detectButton.setTypeface(FontHelper.getInstance(this).getTypeface());
		cpuUsageView = (NumProgressView) findViewById(R.id.cpu_usage_npv);
		cpuUsageView.setDescriptionText(R.string.main_page_cpu_usage_desc);
		cpuUsageView.setAnimatorListener(animatorListener);
		ramUsageView = (NumProgressView) findViewById(R.id.ram_usage_npv);
		ramUsageView.setDescriptionText(R.string.main_page_ram_usage_desc);
		curveView.setOnClickListener(this);
		tipView.setOnClickListener(this);
		detectButton.setOnClickListener(this);
		cpuUsageView.setOnClickListener(this);
		ramUsageView.setOnClickListener(this);
	}

	private void showSettingMenu() {
		settingMenu.setVisibility(View.VISIBLE);
		StatsReportHelper.reportNumber("setc", "smsh", 1);
		FirebaseAnalytics.getInstance(this).logEvent("overflow", null);
	}

	/**
	 * Back first closes an open settings menu. Otherwise the first press shows a toast, and a
	 * second press within 2000 ms exits the normal way. For example, presses 1500 ms apart exit,
	 * while presses 2500 ms apart only show the toast again and restart the window.
	 */
	@Override
	public void onBackPressed() {
		if (settingMenu.getVisibility() == View.VISIBLE) {
			settingMenu.setVisibility(View.GONE);
		} else {
			long now = System.currentTimeMillis();
			if (now - lastBackPressTime > 2 * 1000) {
				lastBackPressTime = now;
				ToastUtils.show(this, R.string.tap_again_to_exit);
			} else {
				super.onBackPressed();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == detectButton) {
			Intent i = new Intent(this, CpuGuardActivity.class);
			// CLEAR_TASK together with NEW_TASK starts the guard screen in a fresh task, clearing
			// any task that would already hold it.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.putExtra("fr", "fm");
			startActivity(i);
			// The statistics label splits clicks by alert state: mpccbn for state 3, mpccba
			// otherwise.
			StatsReportHelper.reportNumber(
					"mpcc",
					(guard.getAlertState() == 3) ? "mpccbn"
							: "mpccba", 1);
			Bundle bundle = new Bundle();
	        bundle.putInt("value", (guard.getAlertState()==3)?0:1);
			FirebaseAnalytics.getInstance(this).logEvent("homepage_button_click", bundle);
		} else if (v == tipView) {
			Logger.debug("MainActivity", "mTipView clicked: state=%d",
					tipView.getState());
			// Only tip state 2 opens lock-screen settings. Clicks in other states are only logged.
			if (tipView.getState() == 2) {
				startActivity(new Intent(this, LockScreenSettingActivity.class));
				StatsReportHelper.reportNumber("mpsstc", "mpsstcl", 1);
	            FirebaseAnalytics.getInstance(this).logEvent("scrsaver_textbanner_click", null);
			}
		} else if(v == curveView) {
			StatsReportHelper.reportNumber("mpcc", "mpccc", 1);
			FirebaseAnalytics.getInstance(this).logEvent("homepage_chart_click", null);
		} else if(v == cpuUsageView) {
			StatsReportHelper.reportNumber("mpcc", "mpccuc", 1);
			FirebaseAnalytics.getInstance(this).logEvent("homepage_cpu_click", null);
		} else if(v == ramUsageView) {
			StatsReportHelper.reportNumber("mpcc", "mpcruc", 1);
			FirebaseAnalytics.getInstance(this).logEvent("homepage_ram_click", null);
		}
	}

	@Override
	public void onCpuStatusChanged(double tempCelsius) {
		updateTemperature(tempCelsius);
	}

	private void updateTemperature(double tempCelsius) {
		// format takes tenths of a degree, so 36.7 becomes 367. tempTexts[0] is the value text and
		// tempTexts[1] the unit text.
		String[] tempTexts = TemperatureUtils.format(this, (int)(tempCelsius*10));
		cpuTempValue.setText(tempTexts[0]);
		cpuTempUnitValue.setText(tempTexts[1]);
		int tempAlert = guard.getAlertState();
		// sinceCoolDown is the time in ms since the last cool-down. A cool-down within 45 s
		// (0 < sinceCoolDown <= 45000) shows the protected state and overrides alert state 2. A
		// stored time in the future gives sinceCoolDown <= 0 and falls through.
		long sinceCoolDown = System.currentTimeMillis() - AppPrefs.getLastCoolDownTime();
		if(sinceCoolDown > 0 && sinceCoolDown <= 45000L) {
		    /*
		     * 最近触发过温度降温保护
		     */
		    cpuTempValue.setTextColor(getResources().getColor(R.color.white));
		    cpuTempUnitValue.setTextColor(getResources().getColor(R.color.white));
		    cpuStatusDes.setTextColor(getResources().getColor(R.color.white));
		    cpuStatusDes.setText(getResources().getString(R.string.cpu_main_protect_des));
		    detectButton.setText(R.string.main_page_detect_overheating_btn);
            detectButton.setTextColor(getResources().getColor(R.color.main_page_detect_overheating_btn_text_color_blue));
        } else if(2 == tempAlert) {
			cpuTempValue.setTextColor(getResources().getColor(
					R.color.main_page_warning_red));
			cpuTempUnitValue.setTextColor(getResources().getColor(
					R.color.main_page_warning_red));
			cpuStatusDes.setTextColor(getResources().getColor(
					R.color.main_page_warning_red));
			cpuStatusDes.setText(getResources().getString(
					R.string.cpu_main_unnormal_des));
			detectButton.setText(R.string.cpu_guard_dialog_right_btn);
			detectButton.setTextColor(getResources().getColor(
					R.color.main_page_warning_red));
		} else {
			cpuTempValue.setTextColor(getResources().getColor(R.color.white));
			cpuTempUnitValue.setTextColor(getResources().getColor(R.color.white));
			cpuStatusDes.setTextColor(getResources().getColor(R.color.white));
			cpuStatusDes.setText(getResources().getString(
					R.string.cpu_main_normal_des));
			detectButton.setText(R.string.main_page_detect_overheating_btn);
			detectButton.setTextColor(getResources().getColor(
					R.color.main_page_detect_overheating_btn_text_color_blue));
		}
	}

	@Override
	public void onBatteryStateChanged(BatteryStateMonitor.BatteryState state) {
		// The tip changes only when the charging status differs from the last one seen and the
		// lock screen is enabled. Charging gives tip state 1, and any other status gives 3. The
		// stored state is replaced on every call.
		if (batteryState.status != state.status) {
			Logger.debug("MainActivity", "battery state changed: %d -> %d",
					batteryState.status, state.status);
			if (LockScreenManager.getInstance(this).isEnabled()) {
				if (state.status == BatteryManager.BATTERY_STATUS_CHARGING) {
					tipView.setState(1);
				} else {
					tipView.setState(3);
				}
			}
		}
		batteryState = state;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Read by the 500 ms check in onResume.
		pausedAt = System.currentTimeMillis();
		app.postDelayed(hideCurveTask, 1000);
		// Detaching the listener stops temperature updates while paused. The curve itself keeps
		// running until hideCurveTask fires.
		curveView.setCpuStatusChangeListener(null);
		app.removeCallbacks(cpuUsageTask);
		BatteryStateMonitor.getInstance().removeListener(this);
	}

	/**
	 * Reads CPU usage and memory figures, shows CPU usage at once and stores RAM usage for the CPU
	 * gauge's animation end. It then reposts itself every 5 seconds until onPause removes it.
	 */
	private Runnable cpuUsageTask = new Runnable() {
		@Override
		public void run() {
			int cpuUsagePercent = CpuUtils.getCpuUsage();
			int[] memoryInfo = MemoryUtils.getMemoryInfo();
			// Integer math: memoryInfo of {300, 1000} gives 100 - 30 = 70. A memoryInfo[1] of 0
			// throws ArithmeticException.
			ramUsagePercent = 100 - (int) (memoryInfo[0] * 100L / memoryInfo[1]);
			Logger.debug("MainActivity", "cpu usage %d, ram usage %d",
					cpuUsagePercent, ramUsagePercent);
			if (cpuUsageView != null) {
				cpuUsageView.setValue(cpuUsagePercent);
			}
			app.postDelayed(cpuUsageTask, 5*1000);
		}
	};
}
