/*
 * Sets up the process at start. onCreate initialises an ad SDK every time, then, only for the
 * first instance, starts stats reporting and a background service, configures the notification,
 * ad, result-card and lock-screen libraries, runs session setup, arms a 12-hour wake-up alarm,
 * starts listening for battery changes and tries to fetch a deferred app link. The static instance
 * and the Handler behind post, postDelayed and removeCallbacks are shared with screens such as
 * MainActivity. Battery broadcasts pass the temperature in whole degrees to the CPU processor and
 * monitor. getAdSession hands out one cached AdSession per position.
 */
package com.garnedor.cpucooler.phonecoolermaster;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.garnedor.code.resultcard.ResultCardManager;
import com.garnedor.cpucooler.phonecoolermaster.cpuguard.CpuProcessor;
import com.garnedor.cpucooler.phonecoolermaster.cpuguard.CpuTemperatureMonitor;
import com.garnedor.cpucooler.phonecoolermaster.lockscreen.AppListProvider;
import com.garnedor.cpucooler.phonecoolermaster.lockscreen.BatteryStatusCard;
import com.garnedor.cpucooler.phonecoolermaster.lockscreen.CpuStateCard;
import com.garnedor.cpucooler.phonecoolermaster.lockscreen.LockScreenGuideManager;
import com.garnedor.cpucooler.phonecoolermaster.lockscreen.TemperatureCard;
import com.garnedor.cpucooler.phonecoolermaster.utils.AppConstants;
import com.garnedor.cpucooler.phonecoolermaster.utils.FacebookHelper;
import com.garnedor.cpucooler.phonecoolermaster.utils.FbPageUtils;
import com.nozzlead.base.AdSession;
import com.nozzlead.base.DuAdNetwork;
import com.nozzleapi.library.notify.NotifyManager;
import com.nozzleapi.lockscreen.LockScreenManager;
import com.nozzleapi.lockscreen.card.LockScreenCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoolerMasterApp extends Application {

	/**
	 * Set only by the onCreate that finds it null. getAdSession and other classes read it, so it
	 * is null until onCreate has run.
	 */
	public static CoolerMasterApp instance;

	/**
	 * Created with the Application, so runnables posted through post and postDelayed run on the
	 * thread that built the app.
	 */
	private final Handler handler = new Handler();

	/**
	 * Registered in registerBatteryReceiver. Every later battery broadcast goes through the same
	 * handleBatteryIntent as the first sticky intent.
	 */
	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			handleBatteryIntent(intent);
		}

	};
	/**
	 * Static cache keyed by ad position. Entries are created on first request and never removed
	 * here, so each position reuses one AdSession for the life of the process.
	 */
	private static HashMap<Integer, AdSession> adCache = new HashMap<Integer, AdSession>();

	@Override
	public void onCreate() {
		// Before Honeycomb, AsyncTask is loaded here on the main thread, so its static setup runs
		// there before any background thread first touches it. A missing class is ignored.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			try {
				Class .forName("android.os.AsyncTask");
			} catch (ClassNotFoundException e) {
				// ignored
			}
		}

		super.onCreate();
		// Runs on every onCreate, before the instance check, unlike the setup below.
		initMobVistaSDK();
		// Guard so the setup below runs once, even if onCreate were entered again in the same
		// process.
		if (instance == null) {
			instance = this;
			// Read before any setup call runs, then passed to initCoolerTasks.
			boolean firstLaunch = AppPrefs.isFirstLaunch();
			initServices();// 启动服务
			initAds();// Ad 初始化
			initCoolerTasks(firstLaunch);
			registerAlarm();
			registerBatteryReceiver();
			fetchFacebookDeferredLink();
			// Install time is recorded only when none is stored (zero or less), so later starts
			// keep the first value.
			if(AppPrefs.getInstallTime() <= 0){
				AppPrefs.recordInstallTime();
			}
		}
	}
	
	

	/**
	 * Builds the SDK's configuration map from the app id and key, then initialises the SDK with
	 * this Application.
	 */
	private void initMobVistaSDK() {
		MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
		String appId = "YOUR_MOBVISTA_APP_ID";
		String appKey = "YOUR_MOBVISTA_APP_KEY";
		Map<String, String> providerMap = sdk.getMVConfigurationMap(appId,
				appKey);
		sdk.init(providerMap, this);
	}

	/**
	 * These three let other classes schedule and cancel work on the app's handler. MainActivity
	 * uses them for its usage polling and its delayed curve stop.
	 */
	public void post(Runnable r) {
		handler.post(r);
	}

	public void postDelayed(Runnable r, long delayMillis) {
		handler.postDelayed(r, delayMillis);
	}

	public void removeCallbacks(Runnable r) {
		handler.removeCallbacks(r);
	}

	// ----------------------- 初始化SDK 相关---------------------------
	/**
	 * 初始化各种服务
	 */
	void initServices() {
		StatsReportHelper.reportCode(0);
		StatsReportHelper.sendPending();

		ContextHolder.init(this);
		FirebaseAnalytics.getInstance(this);
		// start service
		startService(new Intent(this, DuSaveLiteService.class));
	}

	/**
	 * 初始化所有的广告相关
	 */
	void initAds() {
		// init notification sdk
		{
			NotifyManager.Options options = new NotifyManager.Options();
			options.context = getApplicationContext();
			options.debug = false;
			options.channel = "others";
			options.environment = "prod";
			NotifyManager.init(options);
		}

		// init network
		{
			DuAdNetwork.init(this, AppConstants.AD_CONFIG);
			DuAdNetwork.setEnvironment("prod");
			DuAdNetwork.setDebug(true);
		}
		// init result card sdk
		ResultCardManager.init(getApplicationContext(), AppSession.DEBUG);
		// configure result card sdk
		{
			ResultCardManager.Config config = new ResultCardManager.Config(
					CoolerMasterApp.this,
					false);
			config.environment = "prod";
			config.adConfig = AppConstants.RESULT_CARD_AD_CONFIG;
			ResultCardManager.setConfig(config);
		}
		// init facebook sdk
		if (FacebookHelper.isFacebookEnabled()) {
			FacebookSdk.sdkInitialize(this);
		}
		// init Lock Screen
		LockScreenManager.setDebug(false);
		LockScreenManager.getInstance(this).setAppListProvider(new AppListProvider());
		// The cards are handed over in this list order: CPU state, battery status, temperature.
		List<LockScreenCard> cards = new ArrayList<LockScreenCard>();
		cards.add(new CpuStateCard(this));
		cards.add(new BatteryStatusCard(this));
		cards.add(new TemperatureCard(this));
		LockScreenManager.getInstance(this).setCards(cards);

		// Paired with the unregister call in onTerminate.
		LockScreenGuideManager.getInstance().register();
	}

	/**
	 * AppSession.init runs on every first-instance start. onFirstLaunch runs only when the flag
	 * read before setup was true.
	 */
	void initCoolerTasks(boolean firstLaunch) {
		AppSession.init();
		if (firstLaunch) {
			AppSession.onFirstLaunch();
		}
	}

	/**
	 * Registers a local-broadcast AliveBroadcastReceiver for the action and arms the first 12-hour
	 * alarm. AliveBroadcastReceiver re-arms the same request code 0 intent each time it fires,
	 * which keeps the chain going.
	 */
	private void registerAlarm() {
		LocalBroadcastManager.getInstance(this).registerReceiver(
				new AliveBroadcastReceiver(), new IntentFilter("alarm_receiver"));
		Intent i = new Intent(getApplicationContext(),
				AliveBroadcastReceiver.class);
		i.setAction("alarm_receiver");
		// True when FLAG_NO_CREATE finds no matching PendingIntent. The alarm is scheduled only in
		// that case, so a pending alarm is not reset.
		boolean noAlarmPending = (PendingIntent.getBroadcast(getApplicationContext(),
				0, i, PendingIntent.FLAG_NO_CREATE) == null);

		if (noAlarmPending) {
			PendingIntent operation = PendingIntent.getBroadcast(
					getApplicationContext(), 0, i,
					PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			// A SecurityException from the alarm service is swallowed. No alarm is then armed
			// until a later start again finds none pending.
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
							+ AlarmManager.INTERVAL_HALF_DAY, operation);
				
			} else {
				alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_DAY,
						operation);
			}
			} catch (SecurityException se) {
				
			}
		}

	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		LockScreenGuideManager.getInstance().unregister();
	}

	private void registerBatteryReceiver() {
		IntentFilter batteryFilter = new IntentFilter();
		batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		// ACTION_BATTERY_CHANGED is sticky, so registerReceiver returns the last such intent, or
		// null. That intent is handled at once, so the state is known before the next change
		// arrives.
		Intent firstBatteryIntent = registerReceiver(batteryReceiver,
				batteryFilter);
		handleBatteryIntent(firstBatteryIntent);
	}

	/**
	 * 处理 ACTION_BATTERY_CHANGED intent. The batteryIntent may be null.
	 */
	private void handleBatteryIntent(Intent batteryIntent) {
		if (batteryIntent != null
				&& Intent.ACTION_BATTERY_CHANGED
						.equals(batteryIntent.getAction())) {
			int temperatureX10 = batteryIntent.getIntExtra(
					BatteryManager.EXTRA_TEMPERATURE, 0);
			// EXTRA_TEMPERATURE is in tenths of a degree Celsius. Integer division turns 357 into
			// 35, and a missing extra gives 0.
			int temperature = temperatureX10 / 10;
			// Both CPU consumers get the whole-degree value before the battery monitor gets the
			// full intent and a status report is sent.
			CpuProcessor.getInstance().onTemperatureChanged(temperature);
			CpuTemperatureMonitor.getInstance().onTemperatureChanged(temperature);
			BatteryStateMonitor.getInstance().onBatteryChanged(batteryIntent);
			StatsReportHelper.reportStatus();

		}
	}

	/**
	 * The first request for a position creates a session with the app instance, so onCreate must
	 * have set instance. Later calls return the cached session.
	 */
	public static AdSession getAdSession(int position) {
		AdSession session = adCache.get(position);
		if (session == null) {
			session = new AdSession(instance, position);
			adCache.put(position, session);
		}
		return session;
	}
	
	// Fetches the Facebook deferred app link, retrying up to three attempts in total
	private void fetchFacebookDeferredLink(){
		// Runs only when the check is enabled and the page-posted check passes. With fewer than 3
		// stored attempts it may fetch. At exactly 3 it only schedules the report. Above 3 it does
		// nothing.
		if (AppPrefs.isFbLinkCheckEnabled()) {
			final int fetchCount = AppPrefs.getFbLinkFetchCount();
			boolean isPostedFbPage = FbPageUtils.isPagePosted(this); 
			if (fetchCount < 3 && isPostedFbPage) {
				// Fetches only while no link is stored. With a link already stored, or the SDK
				// disabled, the report is scheduled directly.
				if(FacebookHelper.isFacebookEnabled() && AppPrefs.getFbDeferredLink().isEmpty()){
					AppLinkData.fetchDeferredAppLinkData(this, "YOUR_FACEBOOK_APP_ID",
							new AppLinkData.CompletionHandler() {
								@Override
								public void onDeferredAppLinkDataFetched(AppLinkData response) {
									// Counts every response, whether or not it yields a link.
									AppPrefs.setFbLinkFetchCount(fetchCount + 1);
									try {
										// A null response, a null target URI or an empty link all
										// end in the catch below.
										String link = response.getTargetUri()
												.toString();
										if (link.isEmpty()) {
											throw new NullPointerException();
										} else {
											// Once a link is stored, later starts skip the fetch,
											// because the stored link is no longer empty.
											AppPrefs.setFbDeferredLink(link);
											AppPrefs.markFbDeferredLinkFetched();
											StatsReportHelper
													.scheduleReport(instance);
										}
									} catch (NullPointerException npe) {
										// Retries by calling this method again, which rereads the
										// stored, just-incremented count. After the attempt with
										// fetchCount 2 fails, the report is scheduled anyway.
										if (fetchCount < 2) {
											fetchFacebookDeferredLink();
										} else {
											StatsReportHelper
													.scheduleReport(instance);
										}

									}

								}
							});
				} else {
					StatsReportHelper.scheduleReport(instance);
				}

			} else if(fetchCount == 3 && isPostedFbPage){
				StatsReportHelper.scheduleReport(instance);
			}

		}
	}
}
