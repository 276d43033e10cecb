/*
 * Checks whether an account has passed real-name verification and records the outcome.
 * showCertificationUI opens the verification dialog on the UI thread.
 * checkCertificationAccountStatus sends the account to a server on a new thread and reads the
 * integer "status" from the JSON reply. It then updates persisted per-account flags through
 * RealNameSaver and static fields in CertifiactionConfig, and reports to the callback a verified
 * flag plus the age, 0, or -1000 when the reply cannot be parsed. The callback runs on that worker
 * thread.
 */
package com.obtalor.certification.certification;

import android.app.Activity;
import android.content.Context;

import com.obtalor.PaymentSdkV2.config.CertifiactionConfig;
import com.obtalor.certification.config.UrlConfig;
import com.obtalor.certification.utils.Utils;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.inf.GAction2;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名调用
 */
public class CertificationHelper {
    /**
     * Set to the account most recently passed to checkCertificationAccountStatus.
     */
    private static String musername = "";

    /**
     * 在UI线程弹出实名认证UI
     */
    public static void showCertificationUI(final Activity activity,
                                           final String username,
                                           final boolean forceRealname,
                                           final boolean bindDevice,
                                           final GAction2<Boolean, Integer> callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // forceRealname is passed to the dialog as mode 1 when true and mode 2 when false.
                CertificationDialogV2 dialog = new CertificationDialogV2(activity, username, forceRealname ? 1 : 2, bindDevice, callback);
                dialog.show();
            }
        });
    }

    /**
     * account 当前用户名
     * callback 异步返回
     * showtips 是否显示实名认证吐司提示
     */
    public static void checkCertificationAccountStatus(final Context context, final String account,
                                                       final boolean bindDevice,
                                                       final GAction2<Boolean, Integer> callback,
                                                       final boolean showtips) {
        musername = account;
        // The request blocks, so it runs off the caller's thread. Callers whose callback touches
        // views must post back to the UI thread themselves.
        new Thread(new Runnable() {
            @Override
            public void run() {

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("account", account);
                // Utils.isBHPackage picks which of the two endpoints is used. bindDevice is
                // forwarded to the upload helper together with the account parameter.
                String ret = Utils.uploadparams1(Utils.isBHPackage() ? UrlConfig.URL_GET_USER_START_BH : UrlConfig.URL_GET_USER_START, bindDevice, params);
                try {
                    // A reply that is not valid JSON throws here and falls through to the catch
                    // block, skipping every state update below.
                    JSONObject retJson = new JSONObject(ret);
                    GLog.i("retJson=" + retJson);
                    // A reply without "status" defaults to 0 and is handled like any other
                    // unverified result in the final else branch.
                    int status = retJson.optInt("status", 0);
                    // The account is marked as checked before branching, so this happens for every
                    // parsed reply whatever its status.
                    RealNameSaver.setAlreadyCheckedCertifiaction(context, account);
                    if (status == 1) {
                        JSONObject dataJson = retJson.optJSONObject("data");

                        int age = 0;
                        if (dataJson != null) {
                            age = dataJson.optInt("age", 0);
                        }
                        // When "data" is absent, birthday and pi are stored as empty strings and
                        // age stays 0.
                        String birthDay = dataJson == null ? "" : dataJson.optString("birthday");
                        RealNameSaver.setLocalCertifiactionPi(context,account,dataJson == null ? "" : dataJson.optString("pi"));
                        RealNameSaver.setInLocalCertifiactionStatus(context, false, account);
                        // A server-verified account is still treated as unverified when no local
                        // verification is recorded and the age is under 18. For example, age 16
                        // with no local record gives callback(false, 0) and failure flag 1. A
                        // missing data object gives age 0, so it also takes this path unless a
                        // local record exists.
                        if (!RealNameSaver.isLocalCertifiaction(context, account) && age < 18) {
                            GLog.i("针对本地没有实名，服务器下发未成年人 再次调实名");
                            if (callback != null) {
                                callback.onResult(false, 0);

                            }

                            CertifiactionConfig.setIsRealName(false);
                            CertifiactionConfig.setPlat("lt");

                            RealNameSaver.setRequestServerFaild(context, account, 1);

                            return;
                        }
                        CertifiactionConfig.setIsRealName(true);
                        CertifiactionConfig.setAge(age);
                        CertifiactionConfig.setPlat("lt");
                        CertifiactionConfig.setUsername(account);
                        CertifiactionConfig.setIsRealing(false);

                        RealNameSaver.setLocalCertifiactionStatus(context, true, account,birthDay);
                        // The toast is shown only when showtips is set and the configured app id
                        // is not 378.
                        if (showtips && 378 != GameBaseConfig.getInstance().getAppId()) {
                            GHandler.showToast("您的账号已经存在实名验证信息，祝您游戏愉快");
                        }

                        // Flag 0 marks a successful server answer; the other branches store 1
                        // except the pending case.
                        RealNameSaver.setRequestServerFaild(context, account, 0);

                        if (callback != null) {
                            callback.onResult(true, age);
                        }

                    } else if (status == 2) {
                        // 实名正在认证中
                        RealNameSaver.setRequestServerFaild(context, account, 0);
                        // Status 2 means verification is in progress. It is recorded locally and
                        // in CertifiactionConfig.setIsRealing(true), but the callback still
                        // reports not verified.
                        RealNameSaver.setInLocalCertifiactionStatus(context, true, account);

                        CertifiactionConfig.setIsRealName(false);
                        CertifiactionConfig.setPlat("lt");
                        CertifiactionConfig.setIsRealing(true);
                        if (callback != null) {
                            callback.onResult(false, 0);
                        }
                    } else {
                        // Any status other than 1 or 2 clears the in-progress and real-name flags
                        // and records a failed request.
                        RealNameSaver.setInLocalCertifiactionStatus(context, false, account);
                        RealNameSaver.setRequestServerFaild(context, account, 1);
                        CertifiactionConfig.setIsRealName(false);
                        CertifiactionConfig.setPlat("lt");
                        CertifiactionConfig.setIsRealing(false);
                        if (callback != null) {
                            callback.onResult(false, 0);
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    if (callback != null) {
                        // -1000 lets callers tell a parse failure apart from the 0 age reported
                        // for unverified accounts.
                        callback.onResult(false, -1000);
                    }

                }
            }
        }).start();
    }

}
