/*
 * Reads an int from the application's manifest meta-data and reports whether an active network is
 * connected.
 */
package com.obtalor.sdk.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Sysgetter {

    public static int getIntMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // No meta-data bundle, a missing key or a failed lookup all give 0.
            return info.metaData == null ? 0 : info.metaData.getInt(name, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isNetWorking(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No ConnectivityManager and no active network both count as offline.
        return info != null && info.isConnected();
    }
}
