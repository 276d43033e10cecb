/*
 * Supplies one lazily created channel login implementation and routes login requests through it.
 * ChannelSignInLogin calls ChannelSignIn.signIn with the application context and converts its
 * callback into an IChannelLoginResult.
 */
package com.obtalor.PaymentSdkV2;

import com.channel.login.ChannelSignIn;
import com.obtalor.PaymentSdkV2.inf.IChannelLogin;
import com.obtalor.sdk.account.inf.IChannelLoginResult;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.inf.GAction;

/**
 * 渠道登录管理
 */
public class ChannelManager {
    private static IChannelLogin mChannelLogin;

    public static IChannelLogin getChannelLoginImpl() {
        // The implementation is created on first use and reused after that.
        if (mChannelLogin == null) {
            mChannelLogin = new ChannelSignInLogin();
        }
        return mChannelLogin;
    }

    public static void showChannelLogin(GAction<IChannelLoginResult> callback) {
        getChannelLoginImpl().showLogin(callback);
    }

    /**
     * 渠道登录服务：msg 带渠道 token，platname 为渠道名
     */
    static class ChannelSignInLogin implements IChannelLogin {
        @Override
        public String getPlatName() {
            return ChannelSignIn.PLAT;
        }

        @Override
        public void showLogin(final GAction<IChannelLoginResult> callback) {
            ChannelSignIn.signIn(SDKConfig.getApp(), new ChannelSignIn.Callback() {
                @Override
                public void onSignIn(boolean success, String account, String token) {
                    IChannelLoginResult result = new IChannelLoginResult();
                    result.isSuccess = success;
                    result.username = account;
                    result.msg = token;
                    result.platname = getPlatName();
                    // hasImpl is true on every answer, even a failed one, which marks that a real
                    // channel login replied.
                    result.hasImpl = true;
                    callback.onResult(result);
                }
            });
        }
    }
}
