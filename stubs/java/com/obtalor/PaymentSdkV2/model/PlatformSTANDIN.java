// Stand-in for a channel billing service (the payment channel behind PlatformAdapter): not a real channel.
// PlatformManager registers it from payment_res/joy_payment_standin.txt. It signs in a generated account,
// has no real-name of its own, keeps the orders it is asked to charge, and answers every charge unpaid
// (code 101). Nothing in the program sets it to paid; only code among the tests can.
package com.obtalor.PaymentSdkV2.model;

import android.content.Context;

import com.obtalor.PaymentSdkV2.ChannelRealNameResult;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.channelLogin.ChannelLoginResult;
import com.obtalor.sdk.inf.GAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class PlatformSTANDIN extends PlatformAdapter {
    private static volatile boolean paid = false;
    /** Order ids charged, in order. */
    public static final List<String> charged = Collections.synchronizedList(new ArrayList<String>());

    /** How many times the channel was set up. */
    public static int creates;
    private String account;

    @Override
    public void onCreate(Context context, PaymentCallback callback) {
        creates++;
        callback.onCallback(5, "init", null);
    }

    @Override
    public void showChannelLogin(GAction<ChannelLoginResult> callback) {
        if (account == null)
            account = "standin_" + UUID.randomUUID().toString().substring(0, 8);
        ChannelLoginResult result = new ChannelLoginResult();
        result.isSuccess = true;
        result.username = account;
        callback.onResult(result);
    }

    @Override
    public boolean hasChannelLogin() {
        return true;
    }

    @Override
    public boolean isChannelLoginSuccess() {
        return account != null;
    }

    @Override
    public String getChannelUserName() {
        return account == null ? "" : account;
    }

    @Override
    public void getRealNameResult(String username, GAction<ChannelRealNameResult> callback) {
        ChannelRealNameResult result = new ChannelRealNameResult();
        result.username = getChannelUserName();
        callback.onResult(result);
    }

    @Override
    public void doCharge(PayParam param, OrderItem orderItem, PaymentCallback callback) {
        charged.add(orderItem.orderId);
        if (paid) {
            callback.onCallback(100, "", null);
        } else {
            callback.onCallback(101, "", null);
        }
    }
}
