/*
 * Shares one cached thread pool, which makes threads on demand and reuses idle ones, for
 * background work across the SDK.
 */
package com.obtalor.sdk.base.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 公共后台线程池
 */
public class ThreadPool {
    private static final ExecutorService mPool = Executors.newCachedThreadPool();

    public static ExecutorService getThreadPool() {
        return mPool;
    }
}
