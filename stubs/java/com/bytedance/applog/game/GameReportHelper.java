// Stand-in for the ByteDance AppLog SDK's game event helper: not the real SDK. No network; it records each
// event (printed and kept in `received`).
package com.bytedance.applog.game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameReportHelper {
    public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String line) {
        System.out.println("GameReportHelper " + line);
        received.add(line);
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        record("onEventRegister " + method + " " + isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        record("onEventPurchase " + contentType + " " + contentName + " " + contentId + " " + contentNumber + " "
                + paymentChannel + " " + currency + " " + isSuccess + " " + currencyAmount);
    }
}
