/*
 * Scans /proc/meminfo line by line and copies the kB numbers of two keys into a two-element array.
 */
package com.garnedor.cpucooler.phonecoolermaster.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Memory figures from /proc/meminfo.
 */
public class MemoryUtils {

    /** {available kB, total kB}. */
    public static int[] getMemoryInfo() {
        // A key that is never found leaves its slot at 0.
        int[] info = new int[2];
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // "MemTotal:   3800000 kB" splits into the key, 3800000 and kB.
                String[] fields = line.split("\\s+");
                if (fields[0].equals("MemAvailable:")) {
                    info[0] = Integer.parseInt(fields[1]);
                } else if (fields[0].equals("MemTotal:")) {
                    info[1] = Integer.parseInt(fields[1]);
                }
            }
        } catch (IOException e) {
            // the figures read so far are kept
        }
        return info;
    }
}
