/*
 * Channel login contract: a platform name plus an asynchronous login that answers through a
 * callback.
 */
package com.obtalor.PaymentSdkV2.inf;

import com.obtalor.sdk.account.inf.IChannelLoginResult;
import com.obtalor.sdk.inf.GAction;

/**
 * 渠道登录
 */
public interface IChannelLogin {
    String getPlatName();

    void showLogin(GAction<IChannelLoginResult> callback);
}
