package com.obtalor.gamecenter.sdk.offline.listener;

/**
 * 评价弹框的选择：1 吐槽（投诉），0 去应用市场好评
 */
public interface CheckTipsListener {
    void onResult(int result);
}
