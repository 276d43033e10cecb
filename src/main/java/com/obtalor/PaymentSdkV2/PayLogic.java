/*
 * Runs a charge request from a tap through to the payment adapter's result, reporting every
 * outcome as a PayResult through one callback. Both doCharge overloads first fix the price and
 * name of the charge point. The int overload looks these up through checkChargeID, and the String
 * overload takes them from its arguments. The static mChargeFlag blocks a second charge for three
 * seconds or until the adapter answers. After that the chain runs checkUserLogin,
 * checkCertification and checkPreventAddition, and only when all three pass does doPayLogic place
 * the order and start the adapter's payment. A PayResult code of 2 means failure, 1 means success
 * and 4 means cancelled.
 */
package com.obtalor.PaymentSdkV2;

import android.content.Context;
import android.text.TextUtils;

import com.fxlib.util.android.FAToast;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.channelLogin.ChannelLoginResult;
import com.obtalor.PaymentSdkV2.config.CertifiactionConfig;
import com.obtalor.PaymentSdkV2.config.PlatformConfig;
import com.obtalor.PaymentSdkV2.model.OrderItem;
import com.obtalor.PaymentSdkV2.model.PayParam;
import com.obtalor.PaymentSdkV2.model.PayResult;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.PaymentSdkV2.model.PlatformManager;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.sdk.applog.PayLogManager;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.utils.Sysgetter;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.certification.CertificationAPI;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;
import com.obtalor.sdk.launch.LaunchAPI;
import com.support.utils.HttpClientSupport;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 计费点逻辑
 */

class PayLogic {

    /**
     * Shared by both doCharge overloads. It is set when a charge passes the price checks, and
     * cleared either by the 3-second timer or by any adapter payment callback in doPayLogic.
     */
    private static AtomicBoolean mChargeFlag = new AtomicBoolean();

    /**
     * Charge by index: price, name and platId come from checkChargeID rather than from the caller.
     * ext is read as JSON for its payload field.
     */
    static void doCharge(final int chargeIndex, final String activity_id,
                         final String ext, final boolean isSubscribeCharge,
                         final GAction2<Boolean, PayResult> call) {
        final PayResult resultItem = new PayResult();
        resultItem.chargeId=chargeIndex;
        // Starts as the generic failure code. Only doPayLogic changes it, to 1 on success or 4 on
        // cancel.
        resultItem.code=2;
        GLog.i(">> doCharge()");

        final Context context = SDKConfig.getActivity();
        // The checks start on the main thread. If checkChargeID has to ask the server, its answer
        // arrives on a pool thread, and the steps after it run there.
        GHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {

                final String currentPlatform = PlatformManager.getCurrentPlatform();
                resultItem.platform=currentPlatform;
                GLog.d("platform =" + currentPlatform);
                if (TextUtils.isEmpty(currentPlatform)) {
                    resultItem.setMessage("无支持平台");
                    call.onResult(false, resultItem);
                    return;
                }
                //包月直接计费点支持(目前 只有支付宝环境)
                if (isSubscribeCharge) {
                    // A subscription charge is refused unless SdkAPI.hasAliEnvironment reports
                    // true. The check comes before any charge lookup.
                    if (!SdkAPI.hasAliEnvironment()) {
                        resultItem.setMessage("无包月支付平台直接计费失败");
                        call.onResult(false, resultItem);
                        return;
                    }
                }

                GLog.d("currentPlatform =" + currentPlatform);

                checkChargeID(context, currentPlatform, chargeIndex + "", new GAction2<Boolean, JSONObject>() {

                    @Override
                    public void onResult(Boolean value1, JSONObject value2) {
                        if (value1) {
                            final JSONObject chargeInfo = value2;
                            GLog.d("chargeInfo =" + chargeInfo);

                            final PayParam param = new PayParam();
                            param.isSubscribeCharge = isSubscribeCharge;
                            param.chargeIndex = chargeIndex;
                            if (!TextUtils.isEmpty(activity_id)) {
                                param.activityId = activity_id;
                            }
                            if (!TextUtils.isEmpty(ext)) {
                                try {
                                    // Only the "payload" key is used. For example, ext
                                    // {"payload":"abc"} sets developerPayload to "abc", while text
                                    // that is not JSON is ignored and leaves it unset.
                                    JSONObject exObj = new JSONObject(ext);
                                    param.developerPayload = exObj.optString("payload", "");
                                } catch (Exception e) { }
                            }
                            if (chargeInfo != null) {
                                String goodsPriceStr = chargeInfo.optString("goodsPrice", "0");
                                // The price is parsed from the lookup's string. For example,
                                // "6.00" gives 6.0, and a lookup without a price gives 0.
                                param.price = Float.parseFloat(goodsPriceStr);
                                GLog.d("price =" + param.price);
                                param.chargeName = chargeInfo.optString("goodsName", "");
                                param.platId = chargeInfo.optString("platIndex", "");
                            }

                            // An empty goods name is the sign that the charge point is not open.
                            // The caller is told, and a toast is shown.
                            if (TextUtils.isEmpty(param.chargeName)) {
                                resultItem.setMessage("该计费点暂未开放");
                                call.onResult(false, resultItem);
                                FAToast.show(context, "该计费点暂未开放");
                                return;
                            }
                            resultItem.price=param.price;
                            // The log session starts before the rapid-tap check, so a rejected
                            // repeat tap still opens a session.
                            PayLogManager.startSession(context,
                                    CertifiactionConfig.isIsRealName(),
                                    CertifiactionConfig.getAge(),
                                    CertifiactionConfig.getPlat(),
                                    CertifiactionConfig.isIsRealing(),
                                    "" + chargeIndex, param.price + "",
                                    currentPlatform);

                            if (!Sysgetter.isNetWorking(context)) {
                                PaymentJoy.setMobileNet(SDKConfig.getActivity(), true);
                            }

                            // Only the first charge within the window gets through. For example,
                            // taps at 0 s and 1 s make the second fail with "快速点击", but a tap at
                            // 3.5 s passes even if the first payment is still open.
                            if (!mChargeFlag.compareAndSet(false, true)) {
                                GLog.d("快速点击");
                                resultItem.setMessage("快速点击");
                                call.onResult(false, resultItem);
                                return;
                            }

                            // The flag is cleared after 3000 ms whatever the payment state, so a
                            // slow payment does not lock out charging for good.
                            GHandler.waitForSecondMillis(new Runnable() {
                                @Override
                                public void run() {
                                    mChargeFlag.set(false);
                                }
                            }, 3 * 1000);

                            // The flag is already set when this lookup fails, so a missing adapter
                            // blocks new charges until the timer clears it.
                            final PlatformAdapter adapter = PlatformManager.get(currentPlatform);
                            if (adapter == null) {
                                resultItem.setMessage("找不到模块");
                                call.onResult(false, resultItem);
                                return;
                            }

                            GLog.i("checkUserLogin");

                            // Login, then real-name certification, then the anti-addiction check,
                            // and only after all three comes payment. Each failure stops the chain
                            // with its own message.
                            checkUserLogin(adapter, new GAction<String>() {

                                @Override
                                public void onResult(String value) {

                                    if (TextUtils.isEmpty(value)) {
                                        resultItem.setMessage("登录失败");
                                        call.onResult(false, resultItem);
                                        return;
                                    }

                                    GLog.i("登录成功 检测处理实名状态");
                                    checkCertification(value, adapter, new GAction<Boolean>() {
                                        @Override
                                        public void onResult(Boolean value) {
                                            if (value) {
                                                GLog.i("实名成功");
                                                checkPreventAddition(param.price, adapter, new GAction2<Boolean, String>() {


                                                    @Override
                                                    public void onResult(Boolean value1, String value2) {

                                                        if (value1) {
                                                            GLog.i("防沉迷通过");
                                                            doPayLogic(adapter, param, currentPlatform, resultItem, call);

                                                        } else {
                                                            GLog.i("防沉迷失败");
                                                            resultItem.setMessage(value2);
                                                            call.onResult(false, resultItem);
                                                        }
                                                    }
                                                });
                                            } else {
                                                resultItem.setMessage("实名失败");
                                                call.onResult(false, resultItem);
                                            }
                                        }
                                    });
                                }
                            });
                        } else {
                            resultItem.setMessage("获取计费点信息失败");
                            call.onResult(false, resultItem);
                        }

                    }
                });
            }
        });

    }

    /**
     * Local PlatformConfig is tried first and answers synchronously. Otherwise product_id is
     * posted to the server on a pool thread. Status 1 maps product_price, product_name and the
     * data field keyed by PaymentJoy.getcid() to goodsPrice, goodsName and platIndex (a missing
     * product_price gives "0"). Any other status or an exception before the answer answers false
     * with null.
     */
    private static void checkChargeID(Context context, final String currentPlatform,
                                      final String chargeIndex, final GAction2<Boolean, JSONObject> call) {

        // Locally configured charge points answer synchronously on the caller's thread, without
        // network access.
        JSONObject paymentChargeInfo = PlatformConfig.getPaymentChargeInfo(context, currentPlatform, chargeIndex + "");
        if (paymentChargeInfo != null) {

            call.onResult(true, paymentChargeInfo);

        } else {

            ThreadPool.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {

                    JSONObject chargeJson = new JSONObject();
                    // Tells the catch block whether the success callback has already run, so the
                    // caller never receives both true and false.
                    boolean answered = false;

                    try {

                        chargeJson.put("product_id", chargeIndex);

                        String chargeIndexinfo =
                                HttpClientSupport.post2("https://pay.vendor.example/order/dynamicProductGet", chargeJson);
                        GLog.i("chargeIndexinfo=" + chargeIndexinfo);

                        // A reply that is not JSON, or lacks an integer status, throws and falls
                        // through to the false answer.
                        JSONObject chargeObj = new JSONObject(chargeIndexinfo);
                        int status = chargeObj.getInt("status");

                        if (status == 1) {

                            JSONObject json = new JSONObject();
                            json.put("goodsPrice", chargeObj.getJSONObject("data").optString("product_price", "0"));
                            json.put("goodsName", chargeObj.getJSONObject("data").optString("product_name"));
                            // The platform index is read from the data field named by
                            // PaymentJoy.getcid(), and it is "" when that field is missing.
                            json.put("platIndex", chargeObj.getJSONObject("data").optString(PaymentJoy.getcid()));

                            answered = true;
                            call.onResult(true, json);

                            return;

                        }


                    } catch (Throwable t) {

                        t.printStackTrace();

                        // A step of the caller's chain threw after the answer: not a lookup failure.
                        if (answered) {
                            return;
                        }
                    }
                    // Reached for any status other than 1, or for an exception before the answer
                    // was sent.
                    call.onResult(false, null);
                }
            });

        }


    }

    /**
     * Answers with a user name; doCharge treats null or empty as a failed login. A channel-login
     * adapter shows its login when the user is not logged in, or returns the stored name.
     * Otherwise the SDK uid is used.
     */
    private static void checkUserLogin(final PlatformAdapter adapter, final GAction<String> call) {
        // 检测是否有渠道登录及登录状态
        if (adapter.hasChannelLogin()) {
            if (!adapter.isChannelLoginSuccess()) {
                adapter.showChannelLogin(new GAction<ChannelLoginResult>() {

                    @Override
                    public void onResult(ChannelLoginResult data) {

                        if (data.isSuccess) {
                            call.onResult(data.username);
                        } else {//登录失败
                            // A failed or dismissed channel login answers null, and the caller
                            // turns that into "登录失败".
                            call.onResult(null);
                        }
                    }
                });
            } else {
                call.onResult(adapter.getChannelUserName());
            }
        } else {
            call.onResult(PaymentJoy.getUid());
        }
    }

    /**
     * Answers false only when the adapter has channel certification, the stored result fails, and
     * the channel's own real-name screen then fails too. Every other path answers true.
     */
    private static void checkCertification(final String uname, final PlatformAdapter adapter, final GAction<Boolean> call) {
        // 检测是否走实名
        if (adapter.hasChannelCertification()) {
            GLog.i("渠道实名");
            adapter.getRealNameResult(uname, new GAction<ChannelRealNameResult>() {

                @Override
                public void onResult(ChannelRealNameResult data) {

                    if (!data.isSuccess) {
                        GLog.i("实名失败");
                        if (adapter.canShowChannelRealName()) {
                            GLog.i("渠道有实名界面");
                            adapter.showChannelRealName(uname, new GAction<ChannelRealNameResult>() {

                                @Override
                                public void onResult(ChannelRealNameResult data) {
                                    call.onResult(data.isSuccess);
                                }
                            });
                        } else {
                            GLog.i("渠道没有实名界面");
                            // Without a channel real-name screen, the failed check still lets the
                            // payment continue.
                            call.onResult(true);
                        }
                    } else {
                        GLog.i("实名成功");
                        call.onResult(true);
                    }

                }
            });
        } else {
            GLog.i("乐堂的实名");
            call.onResult(true);
        }
    }

    /**
     * Passes CertificationAPI.doBillingPayment's verdict and message straight back. The price is
     * in yuan, as set on PayParam, and on refusal the message becomes the PayResult message.
     */
    private static void checkPreventAddition(float priceYuan,
                                             final PlatformAdapter adapter, final GAction2<Boolean, String> call) {
        GLog.i("走估计的防沉迷处理");

        CertificationAPI.doBillingPayment(SDKConfig.getActivity(), priceYuan, new GAction2<Boolean, String>() {


            @Override
            public void onResult(Boolean value1, String value2) {

                call.onResult(value1, value2);

            }
        });

    }


    /**
     * Charge with caller-supplied data: no lookup, no subscription environment check. ext is taken
     * as the raw payload. chargeIndex must be a decimal integer string, because it is also parsed
     * as the index and used as platId.
     */
    static void doCharge(final String chargeIndex, final String chargeName,
                                final int payMoneyFen, final boolean isSubscribeCharge, final String ext,
                                final GAction2<Boolean, PayResult> call) {

        final PayResult resultItem = new PayResult();
        resultItem.code=2;
        GLog.i(">> doCharge()");

        final Context context = SDKConfig.getActivity();
        GHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {

                final String currentPlatform = PlatformManager.getCurrentPlatform();
                resultItem.platform=currentPlatform;

                GLog.d("platform =" + currentPlatform);
                if (TextUtils.isEmpty(currentPlatform)) {
                    resultItem.setMessage("无支持平台");
                    call.onResult(false, resultItem);
                    return;
                }

                GLog.d("currentPlatform =" + currentPlatform);

                {
                    final PayParam param = new PayParam();
                    if (!TextUtils.isEmpty(ext)) {
                        param.developerPayload = ext;
                    }
                    param.isSubscribeCharge = isSubscribeCharge;
                    // The amount arrives in fen and is converted to yuan. For example, 600 gives
                    // 6.0 and 99 gives 0.99.
                    param.price = payMoneyFen / 100f;
                    GLog.d("price =" + param.price);
                    param.chargeName = chargeName;
                    param.platId = chargeIndex;
                    // A non-numeric chargeIndex throws NumberFormatException here, inside the
                    // main-thread runnable, before any result is reported.
                    param.chargeIndex = Integer.parseInt(chargeIndex);

                    GLog.d("chargeInfo Price =" + param.price);
                    GLog.d("chargeInfo chargeName =" + param.chargeName);

                    if (TextUtils.isEmpty(param.chargeName)) {
                        resultItem.setMessage("该计费点暂未开放");
                        call.onResult(false, resultItem);
                        FAToast.show(context, "该计费点暂未开放");
                        return;
                    }
                    resultItem.price=param.price;
                    PayLogManager.startSession(context,
                            CertifiactionConfig.isIsRealName(),
                            CertifiactionConfig.getAge(),
                            CertifiactionConfig.getPlat(),
                            CertifiactionConfig.isIsRealing(),
                            chargeIndex, param.price + "",
                            currentPlatform);

                    // The same shared flag as the int overload, so the two overloads also block
                    // each other within the window.
                    if (!mChargeFlag.compareAndSet(false, true)) {
                        GLog.d("快速点击");
                        resultItem.setMessage("快速点击");
                        call.onResult(false, resultItem);
                        return;
                    }

                    GHandler.waitForSecondMillis(new Runnable() {
                        @Override
                        public void run() {
                            mChargeFlag.set(false);
                        }
                    }, 3 * 1000);

                    final PlatformAdapter adapter = PlatformManager.get(currentPlatform);
                    if (adapter == null) {
                        resultItem.setMessage("找不到模块");
                        call.onResult(false, resultItem);
                        return;
                    }

                    GLog.i("checkUserLogin");

                    checkUserLogin(adapter, new GAction<String>() {

                        @Override
                        public void onResult(String value) {

                            if (TextUtils.isEmpty(value)) {
                                resultItem.setMessage("登录失败");
                                call.onResult(false, resultItem);
                                return;
                            }

                            GLog.i("登录成功 检测处理实名状态");
                            checkCertification(value, adapter, new GAction<Boolean>() {
                                @Override
                                public void onResult(Boolean value) {
                                    if (value) {
                                        GLog.i("实名成功");
                                        checkPreventAddition(param.price, adapter, new GAction2<Boolean, String>() {


                                            @Override
                                            public void onResult(Boolean value1, String value2) {

                                                if (value1) {
                                                    GLog.i("防沉迷通过");
                                                    doPayLogic(adapter, param, currentPlatform, resultItem, call);

                                                } else {
                                                    GLog.i("防沉迷失败");
                                                    resultItem.setMessage(value2);
                                                    call.onResult(false, resultItem);
                                                }
                                            }
                                        });
                                    } else {
                                        resultItem.setMessage("实名失败");
                                        call.onResult(false, resultItem);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * Rejects small charges on channels not allowed to take them. Otherwise it runs the adapter's
     * pre-payment step on the main thread, then requests the order, then starts the adapter's
     * payment. Each outcome is reported through call with resultItem.
     */
    public static void doPayLogic(final PlatformAdapter adapter, final PayParam param, final String currentPlatform,
                                  final PayResult resultItem, final GAction2<Boolean, PayResult> call) {

        try {
            GLog.d("进入支付:");
            GLog.d("currentPlatform: " + currentPlatform);
            String paychanel1 = PaymentJoy.getChannelpaysmall();
            GLog.d("paychanel1: " + paychanel1);
            // For example, a price of 0.5 on a supported channel platform "c" is refused when
            // getChannelpaysmall() returns "a,b". It passes when the string contains "c", and the
            // match is a substring test. The shared flag is not cleared on this path.
            if (param.price < 1
                    && PlatformManager.supportChannelPlatform(currentPlatform)
                    && !paychanel1.contains(currentPlatform)) {

                GLog.d("不支持1元下计费:");
                resultItem.setMessage("不支持1元下计费");
                call.onResult(false, resultItem);
                PayLogManager.addRetStatus(101, "不支持1元下计费");
                return;
            }

            // Runs once doBeforePayment answers. false is reported as a cancel, and on true the
            // returned object goes into param.extra before getOrderUrl and getOrderParams, so both
            // can read it.
            GAction2<Boolean, Object> cb = new GAction2<Boolean, Object>() {


                @Override
                public void onResult(Boolean value1, Object value2) {
                    if (!value1) {
                        resultItem.setMessage("取消支付");
                        call.onResult(false, resultItem);
                        return;
                    }

                    param.extra = value2;
                    String order_url = adapter.getOrderUrl(param);
                    // The callback usually runs on the pool thread that posted the order, so
                    // onStartPay and doCharge below are called from there.
                    OrderUtils.requestOrder(order_url, param, adapter.getOrderParams(param), new GAction2<String, JSONObject>() {


                        @Override
                        public void onResult(String id, JSONObject value2) {

                            if (TextUtils.isEmpty(id)) {
                                resultItem.setMessage("下单失败");
                                call.onResult(false, resultItem);
                                return;
                            }

                            OrderItem orderItem = new OrderItem();
                            orderItem.orderId = id;
                            orderItem.orderJson = value2;
                            resultItem.orderId=id;
                            // 开始支付
                            adapter.onStartPay(param, orderItem);
                            adapter.doCharge(param, orderItem, new PaymentCallback() {
                                @Override
                                public void onCallback(final int code, String msg, Object extra) {

                                    GLog.i("callback:" + code + "|" + msg + "|" + extra);

                                    // Any adapter answer ends the charge and frees the flag before
                                    // the 3-second timer.
                                    mChargeFlag.set(false);
                                    resultItem.extra=extra;
                                    // Only codes 100, 101 and 102 report a result, and any other
                                    // code sends nothing to call.
                                    switch (code) {
                                        case 100:

                                            // Only a successful payment adds its amount to the
                                            // certification module's spending total.
                                            CertificationAPI.addGamePrice(SDKConfig.getActivity(), param.price);

                                            try {
                                                GLog.i("EventUtils 1");

                                                // The purchase event fires only from 6 yuan up. For
                                                // example, 6.0 sends it and 5.99 does not. An
                                                // exception while sending it does not stop the
                                                // success result.
                                                if (param.price >= 6) {
                                                    LaunchAPI.onEventPurchase(orderItem.orderId, param.chargeIndex, param.price, param.chargeName);

                                                    GLog.i("EventUtils 3");
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            PayLogManager.addRetStatus(100, "成功");
                                            GLog.e("pay suc  6");
                                            resultItem.code=1;
                                            call.onResult(true, resultItem);
                                            break;
                                        case 101:
                                            // The message is msg followed by the extra text, or by
                                            // "支付失败" when extra is null. For example, msg "err"
                                            // with extra null gives "err支付失败".
                                            String failMsg = msg+(extra!=null?extra.toString():"支付失败");
                                            PayLogManager.addRetStatus(101, failMsg);
                                            resultItem.setMessage(failMsg);
                                            call.onResult(false, resultItem);
                                            break;
                                        case 102:
                                            PayLogManager.addRetStatus(102, "取消支付");
                                            resultItem.code=4;
                                            resultItem.setMessage("取消支付");
                                            call.onResult(false, resultItem);
                                            break;
                                    }

                                }
                            });

                        }
                    });

                }
            };
            // doBeforePayment always starts on the main thread, whichever thread called
            // doPayLogic.
            GHandler.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    adapter.doBeforePayment(param, new GAction2<Boolean, Object>() {

                        @Override
                        public void onResult(Boolean value1, Object value2) {
                            cb.onResult(value1, value2);
                        }
                    });
                }
            });
        } catch (Throwable t) {
            // Only exceptions raised while checking the small-charge rule or posting the runnable
            // land here. The later asynchronous steps run outside this try.
            GLog.d("进入支付22");
            PayLogManager.addRetStatus(101,
                    "Exception=" + t.getMessage());
            t.printStackTrace();
            resultItem.setMessage("支付报错");
            call.onResult(false, resultItem);
        }
    }
}
