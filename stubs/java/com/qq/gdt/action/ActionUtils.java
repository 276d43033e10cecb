// Stand-in for the Tencent GDT user-action SDK's ActionUtils: not the real SDK. Records into GDTAction.received.
package com.qq.gdt.action;

public class ActionUtils {
    public static void onRegister(String method, boolean isSuccess) {
        GDTAction.record("onRegister " + method + " " + isSuccess);
    }
}
