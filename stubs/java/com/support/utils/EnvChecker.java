// Stand-in for the outside library's environment check: finds nothing abnormal and answers "" at once.
package com.support.utils;

import com.obtalor.sdk.inf.GAction;

public class EnvChecker {
    public static void checkEnv(GAction<String> action) {
        action.onResult("");
    }
}
