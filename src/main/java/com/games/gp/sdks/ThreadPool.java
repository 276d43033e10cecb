/*
 * Returns the shared executor that the base SDK's ThreadPool utility provides.
 */
package com.games.gp.sdks;

import java.util.concurrent.ExecutorService;

public class ThreadPool {

    public static ExecutorService getThreadPool() {
        return com.obtalor.sdk.base.utils.ThreadPool.getThreadPool();
    }
}
