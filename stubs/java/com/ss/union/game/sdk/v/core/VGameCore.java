// Stand-in for the momoyu game SDK's VGameCore: not the real SDK. Only exit() is used; it records the call.
package com.ss.union.game.sdk.v.core;

public class VGameCore {
    public static int exits;

    public static void exit() {
        System.out.println("VGameCore exit");
        exits++;
    }
}
