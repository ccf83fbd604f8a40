/*
 * Turns tenths of a degree Celsius into a one-decimal string, converted to Fahrenheit when the
 * preference says so, and pairs it with the unit's label.
 */
package com.garnedor.cpucooler.phonecoolermaster.utils;

import android.content.Context;

import com.garnedor.cpucooler.phonecoolermaster.AppPrefs;
import com.garnedor.cpucooler.phonecoolermaster.R;

import java.util.Locale;

/**
 * Formats a temperature in the user's unit as {value, unit}, one decimal.
 */
public class TemperatureUtils {

    public static String[] format(Context context, int tenthsOfCelsius) {
        double value = tenthsOfCelsius / 10.0;
        boolean fahrenheit = AppPrefs.isFahrenheit();
        if (fahrenheit) {
            // Example: 467 → 46.7 °C → 116.06 °F → "116.1".
            value = value * 9 / 5 + 32;
        }
        return new String[] {String.format(Locale.US, "%.1f", value),
                context.getString(fahrenheit ? R.string.unit_fahrenheit : R.string.unit_celsius)};
    }

    /**
     * Takes whole degrees: 46 goes in as 460.
     */
    public static String[] formatTemperature(Context context, int celsius) {
        return format(context, celsius * 10);
    }
}
