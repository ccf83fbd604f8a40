// Stand-in for the MobVista app wall: it logs the wall's properties; no wall opens.
package com.mobvista.msdk.out;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MvWallHandler {
    private final Map<String, Object> properties;

    public static Map<String, Object> getWallProperties(String unitId) {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("unit_id", unitId);
        return properties;
    }

    public MvWallHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    public void startWall() {
        Log.d("MobVista", "startWall " + properties);
    }
}
