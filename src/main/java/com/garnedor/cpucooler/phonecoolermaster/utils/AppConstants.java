package com.garnedor.cpucooler.phonecoolermaster.utils;

/**
 * Placeholder ad configurations; the ids are to be filled in for a release.
 */
public class AppConstants {

    /**
     * Both values are JSON inside a Java string, so the quotes must stay escaped.
     */
    public static final String AD_CONFIG = "{\"native\":[{\"pid\":\"YOUR_AD_PID\"}]}";

    public static final String RESULT_CARD_AD_CONFIG = "{\"native\":[{\"pid\":\"YOUR_RESULT_CARD_PID\"}]}";
}
