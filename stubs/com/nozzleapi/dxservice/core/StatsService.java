// Stand-in for the stats upload SDK: with no stats server, each report is queued and logged, and
// sendPending logs how many it would send and empties the queue.
package com.nozzleapi.dxservice.core;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class StatsService {
    private static StatsService instance;
    private final List<String> pending = new ArrayList<String>();

    public static synchronized StatsService getInstance(Context context) {
        if (instance == null) {
            instance = new StatsService();
        }
        return instance;
    }

    private synchronized void queue(String report) {
        pending.add(report);
        Log.d("Stats", report);
    }

    public void reportCode(int code) {
        queue("code " + code);
    }

    public void reportString(String key, int a, int b, int c, String value) {
        queue("string " + key + " " + value);
    }

    public void reportNumber(String key, String key2, Number value) {
        queue("number " + key + " " + key2 + " " + value);
    }

    public void reportJson(String key, int a, int b, int c, JSONObject value) {
        queue("json " + key + " " + value);
    }

    public void flush() {
        Log.d("Stats", "flush " + pending.size());
    }

    public synchronized void sendPending() {
        Log.d("Stats", "send " + pending.size());
        pending.clear();
    }
}
