// Stand-in for the Kuaishou attribution SDK (TurboAgent): not the real SDK. No network; it records each call
// (printed and kept in `received`).
package com.kwai.monitor.log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TurboAgent {
    public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String line) {
        System.out.println("TurboAgent " + line);
        received.add(line);
    }

    public static void init(TurboConfig config) {
        record("init " + config.getAppId() + " " + config.getAppName() + " " + config.getOAID());
    }

    public static void onAppActive() {
        record("onAppActive");
    }

    public static void onRegister() {
        record("onRegister");
    }

    public static void onPay(double money) {
        record("onPay " + money);
    }
}
