// Stand-in for Tencent YSDK (not rebuilt): the anti-addiction window listener.
package com.tencent.ysdk.module.antiaddiction.listener;

public interface AntiRegisterWindowCloseListener {
    void onWindowClose();
}
