/*
 * Callback that reports, as one boolean, whether a code check succeeded.
 */
package com.obtalor.gamecenter.sdk.offline.listener;

/**
 * 校验结果回调
 */
public interface CheckCodeListener {
    void onResult(boolean isSuccess);
}
