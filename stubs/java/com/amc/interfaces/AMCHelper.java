// Stand-in for the ad-click plugin (com.amc): not the real plugin. initialize answers "1" for a non-empty app
// id (else "0") on the main thread; it records the clicks it is told about and counts the click results.
package com.amc.interfaces;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AMCHelper {
    /** Every click passed to onUserClick, as {adId, adType}. */
    public static final List<String[]> clicks = Collections.synchronizedList(new ArrayList<String[]>());
    public static int clickResults;

    public static void initialize(final String appId, final AMCCallback cb) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.initOperator(TextUtils.isEmpty(appId) ? "0" : "1");
            }
        });
    }

    public static void onUserClick(Activity activity, String adId, String adType) {
        clicks.add(new String[]{adId, adType});
    }

    public static void onClickResult() {
        clickResults++;
    }
}
