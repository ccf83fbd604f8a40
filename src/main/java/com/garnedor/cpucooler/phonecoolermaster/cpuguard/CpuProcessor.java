/*
 * A lazily created singleton holding the last temperature in °C passed to onTemperatureChanged.
 * The field is volatile, so a read from another thread sees the latest write; it is 0 before the
 * first update.
 */
package com.garnedor.cpucooler.phonecoolermaster.cpuguard;

/**
 * Keeps the current CPU temperature in °C, read from the battery broadcasts.
 */
public class CpuProcessor {

    private static CpuProcessor instance;
    private volatile int temperature;

    public static synchronized CpuProcessor getInstance() {
        if (instance == null) {
            instance = new CpuProcessor();
        }
        return instance;
    }

    public void onTemperatureChanged(int celsius) {
        temperature = celsius;
    }

    public int getTemperature() {
        return temperature;
    }

    public interface ProcessCallback {
        void onProcessFinished(boolean pendingOperationExpired);
    }
}
