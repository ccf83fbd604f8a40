// Stand-in for the result card SDK: it keeps its config and logs it; it shows no card.
package com.garnedor.code.resultcard;

import android.content.Context;
import android.util.Log;

public class ResultCardManager {
    private static Config config;

    public static void init(Context context, boolean debug) {
        Log.d("ResultCard", "init debug=" + debug);
    }

    public static void setConfig(Config config) {
        ResultCardManager.config = config;
        Log.d("ResultCard", "config " + config.environment + " " + config.adConfig);
    }

    public static class Config {
        public String environment;
        public String adConfig;

        public Config(Context context, boolean debug) {
        }
    }
}
