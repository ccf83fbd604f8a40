/*
 * Thin static wrappers that send app statistics to a single StatsService built from the
 * application instance. Each event goes out under a fixed key, either as a plain code, a string, a
 * counted number or a small JSONObject. Key and duration helpers drop empty keys, the key "nnr"
 * and non-positive times before anything is sent. reportStatus sends at most one batch of status
 * reports per 12 hours and runs that batch on BackgroundExecutor.
 */
package com.garnedor.cpucooler.phonecoolermaster;

import android.content.Context;
import android.text.TextUtils;

import com.garnedor.cpucooler.phonecoolermaster.card.CardPage;
import com.garnedor.cpucooler.phonecoolermaster.utils.PageCounter;
import com.garnedor.cpucooler.phonecoolermaster.utils.SignHelper;
import com.nozzleapi.dxservice.core.StatsService;
import com.nozzleapi.library.notify.task.BackgroundExecutor;
import com.nozzleapi.lockscreen.LockScreenManager;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsReportHelper {
    /**
     * Created once, when the class is first loaded, from CoolerMasterApp.instance, so that
     * instance must already be set by then; every helper below reports through it.
     */
    private static final StatsService statsService = StatsService.getInstance(CoolerMasterApp.instance);
    public static void reportCode(int code) {
        statsService.reportCode( code);
    }

    private static void flushStats(){
        statsService.flush();
    }

    public static void sendPending(){
        statsService.sendPending();
    }


    public static void reportString(String k, String v) {
        // The numeric arguments 0, 1, 4 are passed unchanged, and reportJson passes the same
        // three.
        statsService.reportString( k, 0, 1, 4, v);
    }

    public static void reportNumber(String k, String k2,Number v) {
        statsService.reportNumber( k, k2, v);
    }

    public static void reportJson(String k, JSONObject j){
        statsService.reportJson( k, 0, 1, 4, j);
    }

    public static void reportKey(String key) {
        if (!TextUtils.isEmpty(key) && !"nnr".equals(key)) {
            // Counts one hit for the key under "rassck"; an empty key or "nnr" sends nothing.
            reportNumber("rassck", key, 1);
        }
    }

    public static void reportKeyLong(String key, long time) {
        if (TextUtils.isEmpty(key) || "nnr".equals(key) || time <= 0) {
            return;
        }
        JSONObject jo = new JSONObject();
        try {
            // The time is sent as a string, so key "x" with time 250 sends {"x":"250"} under
            // "rasstk".
            jo.put(key, String.valueOf(time));
            reportJson("rasstk", jo);
        } catch (JSONException e) {
        }
    }

    public static void reportAction(int type, String pkg) {
        String key = null;
        // Types 1 to 6 map to "act1" to "act6"; any other type leaves key null, and that null is
        // what reportNumber receives if shouldReportAction allows it.
        switch (type) {
            case 1:
                key = "act1";
                break;
            case 2:
                key = "act2";
                break;
            case 3:
                key = "act3";
                break;
            case 4:
                key = "act4";
                break;
            case 5:
                key = "act5";
                break;
            case 6:
                key = "act6";
                break;
        }
        // Runs for every type, before the pending flag and the report check.
        flushStats();

        if (type == 1 || type == 2) {
            if(AppPrefs.isActionPending()){
                AppPrefs.clearActionPending();
            }
        }

        // Whether the action is counted is decided by AppPrefs for each type, so a flushed action
        // is not necessarily reported.
        if(AppPrefs.shouldReportAction(type)) {
            reportNumber("class", key, 1);
        }
    }

    public static void reportCardAction(CardPage page, String action) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("card", "cardheader");
            // A null page throws out of the method, because only JSONException is caught.
            jo.put("page", page.getName());
            jo.put("act", action);
            reportJson("cichrk", jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportPagePosition(CardPage page, int position) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("pos", position);
            jo.put("page", page.getName());
            reportJson("rppk", jo);
        } catch (JSONException e) {
            Logger.error("StatsReportHelper", e);
        }
    }

    public static void reportAdDuration(String type, long duration) {
        if (TextUtils.isEmpty(type) || "nnr".equals(type) || duration <= 0) {
            return;
        }
        JSONObject jo = new JSONObject();
        try {
            // Same filtering and string encoding as reportKeyLong, but sent under "raaantk".
            jo.put(type, String.valueOf(duration));
            reportJson("raaantk", jo);
        } catch (JSONException e) {
        }
    }


    public static void reportPageShow(Context context, String pkg) {
        int count = PageCounter.getCount(context);
        JSONObject jo = new JSONObject();
        try {
            jo.put(pkg, String.valueOf(count));
            Logger.debug("StatsReportHelper", "page show : " + pkg + " " + jo.toString());
            reportJson("crstk", jo);
        }catch (Exception e){}
    }

    public static void reportPageFrame(String pkg, int f) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("crpage", pkg);
            jo.put("crsf", f);
            reportJson("crsfk", jo);
        }catch (Exception e){}
    }

    public static void reportPageDismiss(String pkg, long time) {
        JSONObject jo = new JSONObject();
        try {
            jo.put(pkg, String.valueOf(time));
            Logger.debug("StatsReportHelper", "page dismiss : " + pkg + " " + jo.toString());
            reportJson("crdtk", jo);
        }catch (Exception e){}
    }

    public static void reportReferrer(String referrer){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("r", referrer);
            jsonObject.put("r_t", System.currentTimeMillis());
            // Calls the service directly with 0, 0, 4 instead of reportJson's 0, 1, 4, and stamps
            // the current time in "r_t".
            statsService.reportJson("install_referrer", 0, 0, 4, jsonObject);
        } catch (JSONException e) {
        }
    }

    public static void reportStatus(){
        long currentTime = System.currentTimeMillis();
        // The window is 12 * 60 * 60 * 1000 = 43,200,000 ms; if the last report was at 1,000,000,
        // calls are skipped until 44,200,000.
        if(currentTime < AppPrefs.getLastStatusReportTime() + 12 * 60 * 60 * 1000){
            Logger.debug("StatsReportHelper","Ignore status report in 12 hours.");
            return;
        }

        // Stored before the background task runs, so the window counts as used even if the reports
        // inside it fail.
        AppPrefs.setLastStatusReportTime(currentTime);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The reports run in order, and a Throwable from one skips those after it; it is
                // caught so the executor thread survives.
                try {
                    reportNumber("status", "b", 1);
                    reportChargeState();
                    reportSwitchState();
                    reportSign();
                    LockScreenManager.reportStatus(CoolerMasterApp.instance);
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }
        });
    }

    private static void reportSign() {
        String sign = SignHelper.getSign();
        if (sign == null) {
            return;
        }
        reportNumber("sign", sign, 1);
    }

    private static void reportChargeState() {
        try {
            JSONObject jo = new JSONObject();
            jo.put("ssts", AppPrefs.isChargeEnabled() ? "c" : "f");
            // Shares the key "setcj" with reportSwitchState; the two are told apart by field name,
            // "ssts" with "c" or "f" here and "ssns" with 1 or 0 there.
            reportJson("setcj", jo);
        } catch (JSONException e) {
        }

    }


    private static void reportSwitchState() {
        try {
            JSONObject jo = new JSONObject();
            jo.put("ssns", AppPrefs.isSwitchEnabled() ? 1 : 0);
            reportJson("setcj", jo);
        } catch (JSONException e) {
        }
    }

    public static void scheduleReport(Context context){
        int delay = 0;
        String key = AppPrefs.getStoredKey();
        long current = System.currentTimeMillis();
        long lastScheduleTime = AppPrefs.getLastScheduleTime();
        // Delays by 67 s only when no key is stored and the last schedule time is less than 67 s
        // ago; otherwise the task is queued with no delay.
        if (TextUtils.isEmpty(key) && current - lastScheduleTime < 67 * 1000) {
            delay = 67 * 1000;
        }

        BackgroundExecutor.executeDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, delay);
    }
}
