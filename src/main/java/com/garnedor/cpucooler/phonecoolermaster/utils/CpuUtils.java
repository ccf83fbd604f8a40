/*
 * Reads the aggregate cpu line of /proc/stat and turns the growth of busy and total jiffies since
 * the last call into a percentage. The synchronized method guards the shared previous totals.
 */
package com.garnedor.cpucooler.phonecoolermaster.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU usage from /proc/stat, over the time since the previous call (since boot on the first).
 */
public class CpuUtils {

    private static long lastTotal;
    private static long lastIdle;

    public static synchronized int getCpuUsage() {
        String[] fields;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
            // Field 0 is the line's label, so the summing loop starts at 1.
            fields = reader.readLine().trim().split("\\s+");
        } catch (IOException e) {
            return 0;
        }
        long total = 0;
        for (int i = 1; i < fields.length; i++) {
            total += Long.parseLong(fields[i]);
        }
        // idle and iowait
        long idle = Long.parseLong(fields[4]) + Long.parseLong(fields[5]);
        long totalDelta = total - lastTotal;
        long idleDelta = idle - lastIdle;
        lastTotal = total;
        lastIdle = idle;
        // Example: if total grew by 200 and idle by 150, the result is 100 × 50 / 200 = 25; with
        // no growth it returns 0.
        return totalDelta <= 0 ? 0 : (int) (100 * (totalDelta - idleDelta) / totalDelta);
    }
}
