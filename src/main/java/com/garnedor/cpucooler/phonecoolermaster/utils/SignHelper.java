/*
 * Looks up this package's signatures, hashes the encoded first certificate with SHA-1 and writes
 * the digest out as hex.
 */
package com.garnedor.cpucooler.phonecoolermaster.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garnedor.cpucooler.phonecoolermaster.CoolerMasterApp;

import java.security.MessageDigest;

/**
 * The hex SHA-1 digest of this app's signing certificate, or null when there is none.
 */
public class SignHelper {

    public static String getSign() {
        try {
            PackageInfo info = CoolerMasterApp.instance.getPackageManager().getPackageInfo(
                    CoolerMasterApp.instance.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            StringBuilder hex = new StringBuilder();
            // Only signatures[0] is used when several are present.
            for (byte b : MessageDigest.getInstance("SHA-1").digest(info.signatures[0].toByteArray())) {
                // Two lowercase digits per byte, so twenty bytes give a forty-character string.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
