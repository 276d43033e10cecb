/*
 * Runs the account login flow for a game over a channel login adapter, then turns the channel
 * result into one account-center JSON for the caller. showLogin waits briefly, then either shows a
 * confirm dialog or goes straight to channelLogin. channelLogin asks ChannelManager for a channel
 * login and passes a success to onChannelLoginSuccess, which picks a network or local route by app
 * id, channel id and online or cloud-archive settings. The reply then passes an account check and
 * a real-name lookup before the caller's callback gets it. The instance shares the pending
 * callback, the dialog and an in-progress flag across these steps, and most results arrive on
 * background or main-thread callbacks.
 */
package com.obtalor.sdk.account.impl;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.obtalor.PaymentSdkV2.ChannelManager;
import com.obtalor.PaymentSdkV2.inf.IChannelLogin;
import com.obtalor.gamecenter.sdk.offline.api.Account307Login;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.inner.RealNameHelper;
import com.obtalor.gamecenter.sdk.offline.utils.NFCManager;
import com.obtalor.sdk.account.inf.IAccount;
import com.obtalor.sdk.account.inf.IChannelLoginResult;
import com.obtalor.sdk.accountcheck.AccountCheck;
import com.obtalor.sdk.applog.AppLog;
import com.obtalor.sdk.base.ConfigFileLoader;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.ui.CLoginDialog;
import com.obtalor.sdk.base.ui.CommontipsDialog;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.base.utils.Utils;
import com.obtalor.sdk.certification.item.RealNameResult;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;
import com.obtalor.sdk.launch.LaunchAPI;
import com.support.utils.HttpClientSupport;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Implements IAccount so the SDK can load it as the channel login module; getPlat, showLogin and
 * onLoad are its entry points, and the rest are private steps of one login attempt.
 */
public class ChannelLoginImpl implements IAccount {
    /**
     * App ids are held as strings because isNeedShowLoginTips compares them with a string made
     * from the numeric app id, so 188 becomes "188" before matching.
     */
    private static final String[] SHOW_LOGIN_TIPS_GAMES = {"188", "328", "269", "331", "40011", "260", "230", "294", "343", "50006", "240", "40010", "288",
            "227", "303", "338", "341", "298", "40009", "346","347","259","300","352"};
    /**
     * Set to true when the confirm dialog starts a login and reset to false when the channel
     * result arrives, so repeated taps on the dialog button start only one channel login; the
     * direct route without a dialog never sets it.
     */
    private AtomicBoolean isLoggingIn = new AtomicBoolean(false);
    /**
     * Overwritten on every showLogin call, and the delayed runnable reads the field when it runs,
     * so a second showLogin before the delay ends makes both pending runs report to the newer
     * callback.
     */
    private GAction2<String, JSONObject> mcallback;
    /**
     * Dismissed when the channel login succeeds; for one app and channel pair it is also dismissed
     * before the channel login starts and shown again when an offline login fails.
     */
    public Dialog mDialog;
    /**
     * When true the login delay in showLogin drops from 1000 ms to 10 ms; nothing here sets it, so
     * other code must set it before calling showLogin.
     */
    public boolean isFirst = false;

    public ChannelLoginImpl() {
    }

    @Override
    public String getPlat() {
        IChannelLogin adapter = ChannelManager.getChannelLoginImpl();
        // With no channel adapter registered the platform name is an empty string rather than
        // null.
        if (adapter == null) return "";
        return adapter.getPlatName();
    }

    /**
     * Returns true only if gameid is in SHOW_LOGIN_TIPS_GAMES and the channel is not a BH package.
     * The BH check always overrides the list.
     */
    private boolean isNeedShowLoginTips(String gameid) {
        boolean isShowLoginTips = false;
        // The loop does not stop at a match, but any match leaves the flag true, so duplicate ids
        // in the list do no harm.
        for(String id: SHOW_LOGIN_TIPS_GAMES){
            if(gameid.equals(id)){
                isShowLoginTips = true;
            }
        }

        //版号包直接默认登录
        if (Utils.isBHPackage(GameBaseConfig.getInstance().getChannelId())) {
            GLog.i("版号包直接默认登录");
            isShowLoginTips = false;
        }

        return isShowLoginTips;
    }

    @Override
    public void showLogin(final Context context, final GAction2<String, JSONObject> callback) {
        GLog.i("调用账号登录");
        mcallback = callback;
        // Delay before login starts: 1000 ms by default, 10 ms when the saved CloudArchiveStats
        // value is "1" or isFirst is set; for example, a first call with the archive flag "0"
        // waits 1000 ms.
        int time = 1000;
        if (SharePreSaver.get(SDKConfig.getActivity(), "CloudArchiveStats", "0").equals("1")) {
            time = 10;
        }
        if (isFirst) time = 10;

        // The dialog or login decision is made only after the delay, on the handler's timer, so
        // config read inside the runnable reflects its state at that moment.
        GHandler.waitForSecondMillis(new Runnable() {
            @Override
            public void run() {
                if (isNeedShowLoginTips("" + GameBaseConfig.getInstance().getAppId())) {
                    GHandler.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {

                            // The dialog's result callback ignores the confirmed value; any result
                            // from the dialog starts the login, guarded only by isLoggingIn.
                            mDialog = new CLoginDialog(SDKConfig.getActivity(), "登 录", "亲爱的小伙伴:\n为了给您带来完整顺畅的游戏体验，请您先登录账号，即刻开启欢乐游戏之旅！", "开始游戏", false, new GAction<Boolean>() {
                                @Override
                                public void onResult(Boolean confirmed) {
                                    // getAndSet makes the check and the set one atomic step, so a
                                    // second tap while a login is pending returns here without
                                    // starting another.
                                    if (isLoggingIn.getAndSet(true)) return;

                                    // The field mcallback is passed, not the showLogin parameter,
                                    // so the latest registered callback receives the result.
                                    channelLogin(context, mcallback);
                                }
                            });
                            mDialog.show();
                        }
                    });
                } else {
                    // Games not on the tips list, and all games on the channel excluded in
                    // isNeedShowLoginTips, log in with no dialog.
                    channelLogin(context, mcallback);
                }
            }
        }, time);

    }


    /**
     * Chooses one of three routes: the 307 archive route, the online or cloud-archive route, or
     * the offline route. On every background route a failed request or a reply that is not JSON
     * reports (null, null) to call.
     */
    private void onChannelLoginSuccess(final IChannelLoginResult data, final GAction2<String, JSONObject> call) {
        // Step logging is best effort; a JSON or reporting failure is swallowed so it never stops
        // the login.
        try {
            JSONObject json = new JSONObject();
            json.put("type", "account_center_call");
            AppLog.reportSDKLog("GameStep", json.toString());
        } catch (Exception e) {
        }

        String channelid = GameBaseConfig.getInstance().getChannelId();
        //307单独处理存档走线上模式
        if (GameBaseConfig.getInstance().getAppId() == 307 && ("0002955".equals(channelid) || ("0002495".equals(channelid)))) {
            if (!Account307Login.getArchiveStatus()) {
                ThreadPool.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject param = new JSONObject();
                            param.put("access_token", data.msg);
                            param.put("plat", data.platname);
                            // Sends the channel token and platform name to the account center and
                            // passes the parsed reply to call with the channel username; a failed
                            // request or a reply that is not JSON lands in the catch.
                            String resStr = HttpClientSupport.post4("https://api.example/ac/lgPlt", param);
                            JSONObject resJson = new JSONObject(resStr);
                            call.onResult(data.username, resJson);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            call.onResult(null, null);
                        }
                    }
                });
                // Returning here keeps the 307 request from also running one of the later routes.
                return;
            }
        }

        // Online games, app 342, and any game whose saved CloudArchiveStats is "1" all take the
        // account-center login route.
        if (GameBaseConfig.getInstance().isOnlineGame()
                || GameBaseConfig.getInstance().getAppId() == 342
                || SharePreSaver.get(SDKConfig.getActivity(), "CloudArchiveStats", "0").equals("1")) {
            GLog.i("网游渠道或者307云存档登录成功模式");
            // For the "lt" platform the channel message is parsed directly as the account-center
            // reply, on the calling thread with no request; if it is not JSON the error is only
            // printed.
            if ("lt".equals(data.platname)) {
                try {
                    call.onResult(data.username, new JSONObject(data.msg));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ThreadPool.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject param = new JSONObject();
                            param.put("access_token", data.msg);
                            param.put("plat", data.platname);
                            String resStr = HttpClientSupport.post4("https://api.example/ac/lgPlt", param);

                            JSONObject resJson = new JSONObject(resStr);
                            call.onResult(data.username, resJson);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            call.onResult(null, null);
                        }
                    }
                });
            }
        } else {
            GLog.i("单机渠道普通模式处理");
            // Offline games whose channel has its own login fetch an openid from the account
            // center; those without one build a local account object.
            if (data.hasImpl) {
                GLog.i("单机渠道有登录模式请求openid处理");
                ThreadPool.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject param = new JSONObject();
                            param.put("access_token", data.msg);
                            param.put("plat", data.platname);
                            String resStr = HttpClientSupport.post4("https://api.example/ac/getOpenid", param);
                            JSONObject resJson = new JSONObject(resStr);
                            // The blackcheckflag field is added to every openid reply that parses
                            // as JSON, before it reaches call.
                            resJson.put("blackcheckflag", 1);
                            call.onResult(data.username, resJson);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            call.onResult(null, null);
                        }
                    }
                });

            } else {
                GLog.i("单机渠道无登录模式处理");
                try {
                    JSONObject accountJson = new JSONObject();
                    accountJson.put("username", data.username);
                    // The key named platname carries data.msg, and impl is always 0 here because
                    // this branch runs only when hasImpl is false.
                    accountJson.put("platname", data.msg);
                    accountJson.put("impl", data.hasImpl ? 1 : 0);
                    // No t_id field is set on this local object, so the success handler in
                    // channelLogin finds no open id and takes its NFC or no-account branch.
                    call.onResult(data.username, accountJson);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts the channel login and routes its result: a success goes through the account center,
     * account check and real-name lookup before callback; a failure is mapped to a status object,
     * null results or a re-shown dialog.
     */
    private void channelLogin(final Context context, final GAction2<String, JSONObject> callback) {
        //188 在该渠道下的弹窗处理
        if (188 == GameBaseConfig.getInstance().getAppId() && "0002943".equals(GameBaseConfig.getInstance().getChannelId())) {
            if (null != mDialog) {
                mDialog.dismiss();
            }
        }

        ChannelManager.showChannelLogin(new GAction<IChannelLoginResult>() {
            @Override
            public void onResult(final IChannelLoginResult data) {
                // Cleared first so that, whatever the outcome, the dialog can start a new attempt.
                isLoggingIn.set(false);
                if (data.isSuccess) {
                    GLog.i("渠道登录成功模式");
                    GLog.i("mDialog " + mDialog);
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }

                    try {
                        JSONObject json = new JSONObject();
                        json.put("type", "plat_login_call_result");
                        json.put("plat", data.platname);
                        json.put("result", "success");
                        AppLog.reportSDKLog("GameStep", json.toString());
                    } catch (Exception e) {
                    }


                    onChannelLoginSuccess(data, new GAction2<String, JSONObject>() {
                        @Override
                        public void onResult(final String username, final JSONObject accountCenterResultJson) {
                            try {
                                String platOpenId = "";
                                try{
                                    // A status of -3 shows a failure dialog with the server
                                    // message, or a default one, but does not stop the flow below.
                                    int status = accountCenterResultJson.optInt("status", 0);
                                    if(status == -3){
                                        String msg = accountCenterResultJson.optString("msg", "登录失败，设备信息有误");
                                        showLoginFailedTips(msg);
                                    }
                                }catch (Exception e){
                                }
                                // The open id comes from the reply's data.t_id; when data is
                                // missing the open id stays empty and the check below goes to the
                                // NFC branch.
                                final JSONObject dataJson = accountCenterResultJson.optJSONObject("data");
                                if (dataJson != null) {
                                    platOpenId = dataJson.optString("t_id");
                                }
                                //存储 token 与 openid
                                if (dataJson != null) {
                                    // Token and t_id are saved for later use; optString turns
                                    // missing fields into empty strings rather than skipping the
                                    // save.
                                    SharePreSaver.set(SDKConfig.getActivity(), "token", dataJson.optString("token"));
                                    SharePreSaver.set(SDKConfig.getActivity(), "t_id",  dataJson.optString("t_id"));
                                }

                                // 埋点投放
                                try {
                                    GLog.i("登录 投放：" + platOpenId);
                                    // The launch login event is sent even when the open id is
                                    // empty, and any failure is only printed.
                                    LaunchAPI.onLogin(platOpenId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // A non-empty open id goes through AccountCheck and then the
                                // real-name lookup; an empty one skips both and takes the NFC
                                // branch.
                                if (!TextUtils.isEmpty(platOpenId)) {
                                    final String finalPlatOpenId = platOpenId;
                                    AccountCheck.doCheck(platOpenId, new GAction<AccountCheck.CheckResult>() {
                                        @Override
                                        public void onResult(AccountCheck.CheckResult result) {
                                            if (result.isSuccess) {
                                                JSONObject checkJson = new JSONObject();
                                                try {
                                                    checkJson.put("token", result.token);
                                                    // On a passed check, the check token is added to the
                                                    // reply as checkResult.token before it goes to the
                                                    // caller.
                                                    accountCenterResultJson.put("checkResult", checkJson);
                                                } catch (Exception e) {
                                                }
                                                GLog.i("getRealNameStats 2222");
                                                // The real-name lookup uses the channel username by
                                                // default; apps 378 and 688 swap in t_aid or aid
                                                // from the data object when that field is not empty.
                                                String realUserName=username;
                                                //378 使用 t_aid 作为实名查询的用户标识
                                                if(SdkAPI.getAppId()==378){
                                                    String aid = dataJson.optString("t_aid");
                                                    if(!TextUtils.isEmpty(aid)){
                                                        realUserName = aid;
                                                    }
                                                }
                                                //688 使用 aid 作为实名查询的用户标识
                                                if(SdkAPI.getAppId()==688){
                                                    String aid = dataJson.optString("aid");
                                                    if(!TextUtils.isEmpty(aid)){
                                                        realUserName = aid;
                                                    }
                                                }
                                                getRealNameStats(realUserName,new GAction<RealNameResult>() {
                                                    @Override
                                                    public void onResult(final RealNameResult data) {
                                                        if (data.isSuccess) {
                                                            //判断是否是新用户
                                                            try {
                                                                // A reply whose data.is_new_user is 1 also sends a
                                                                // registration launch event with the open id.
                                                                if (accountCenterResultJson.optJSONObject("data").optInt("is_new_user", 0) == 1) {//新用户
                                                                    //埋点投放
                                                                    GLog.i("注册 投放：" + finalPlatOpenId);
                                                                    LaunchAPI.reportRegEvent1(finalPlatOpenId);
                                                                }
                                                                // The age from the real-name lookup is copied into
                                                                // the reply as real_age, so the caller gets account
                                                                // data and age in one object.
                                                                accountCenterResultJson.put("real_age", data.age);
                                                            } catch (Exception e) {
                                                            }


                                                            try {
                                                                JSONObject json = new JSONObject();
                                                                json.put("type", "account_center_call_result");
                                                                json.put("result", "1");
                                                                AppLog.reportSDKLog("GameStep", json.toString());
                                                            } catch (Exception e) {
                                                            }

                                                            // The only fully successful path: the channel
                                                            // username with the enriched account-center reply.
                                                            callback.onResult(username, accountCenterResultJson);
                                                        } else {
                                                            JSONObject retJson = new JSONObject();
                                                            try {
                                                                // Status -90021 marks a failed real-name request and
                                                                // -90020 a completed lookup that did not pass; the
                                                                // caller then gets a null username and this object.
                                                                if (data != null && !data.isNetSuccess) { //获取实名结果的请求失败
                                                                    retJson.put("status", "-90021");
                                                                    retJson.put("msg", "获取实名结果失败");
                                                                } else {
                                                                    retJson.put("status", "-90020");
                                                                    retJson.put("msg", "实名失败");
                                                                }

                                                                JSONObject json = new JSONObject();
                                                                json.put("type", "account_center_call_result");
                                                                json.put("result", retJson.toString());
                                                                AppLog.reportSDKLog("GameStep", json.toString());
                                                            } catch (Exception e) {
                                                            }

                                                            callback.onResult(null, retJson);
                                                        }
                                                    }
                                                });
                                            } else {
                                                JSONObject retJson = new JSONObject();
                                                try {
                                                    // A failed account check passes its result code as
                                                    // status with an empty message.
                                                    retJson.put("status", result.code);
                                                    retJson.put("msg", "");
                                                } catch (Exception e) {
                                                }

                                                try {
                                                    JSONObject json = new JSONObject();
                                                    json.put("type", "account_center_call_result");
                                                    json.put("result", retJson.toString());
                                                    AppLog.reportSDKLog("GameStep", json.toString());
                                                } catch (Exception e) {
                                                }

                                                callback.onResult(null, retJson);
                                            }
                                        }
                                    });
                                    // Returning here skips the trailing status log, because the
                                    // checked path reports its own result from inside the async
                                    // callbacks.
                                    return;
                                } else {
                                    // With no open id, an NFC-started app still gets the reply
                                    // with a null username; any other start gets (null, null).
                                    if (NFCManager.isFromNFCStart()) {
                                        GLog.i("处理NFC登录");
                                        callback.onResult(null, accountCenterResultJson);
                                    } else {
                                        GLog.i("处理非NFC登录");
                                        callback.onResult(null, null);
                                    }
                                }
                            } catch (Exception e) {
                                // Also catches the case where accountCenterResultJson is null, so
                                // every error in this handler still ends in one callback.
                                callback.onResult(null, null);
                                return;
                            }

                            // Reached only by the NFC and non-NFC branches above, which log the
                            // reply's status, or 0 when it has none.
                            try {
                                JSONObject json = new JSONObject();
                                json.put("type", "account_center_call_result");
                                json.put("result", accountCenterResultJson.optInt("status"));
                                AppLog.reportSDKLog("GameStep", json.toString());
                            } catch (Exception e) {
                            }

                        }
                    });

                } else {
                    // 登录失败
                    if (GameBaseConfig.getInstance().isOnlineGame()) {
                        GLog.i("网游渠道登录失败模式" + data.platname + "," + data.msg);
                        if ("lt".equals(data.platname) || "joy".equals(data.platname)) {
                            // For "lt" and "joy", the switch-account message is turned into status
                            // -90001 with that message and returned with the channel username,
                            // ending this result.
                            if ("切换账号".equals(data.msg)) {
                                try {
                                    JSONObject obj = new JSONObject();
                                    obj.put("msg", data.msg);
                                    obj.put("status", -90001);
                                    JSONObject json = new JSONObject();
                                    json.put("type", "plat_login_call_result");
                                    json.put("plat", data.platname);
                                    json.put("result", obj.toString());
                                    AppLog.reportSDKLog("GameStep", json.toString());
                                    callback.onResult(data.username, obj);
                                    return;
                                } catch (Exception e) {
                                }
                            }

                            try {
                                JSONObject json = new JSONObject();
                                json.put("type", "plat_login_call_result");
                                json.put("plat", data.platname);
                                json.put("result", data.msg);
                                AppLog.reportSDKLog("GameStep", json.toString());
                            } catch (Exception e) {
                            }

                            try {
                                // Otherwise the message is expected to hold the JSON reply; a
                                // message that is not JSON gives the caller (null, null).
                                callback.onResult(data.username, new JSONObject(data.msg));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                callback.onResult(null, null);
                            }


                        } else {
                            try {
                                JSONObject json = new JSONObject();
                                json.put("type", "plat_login_call_result");
                                json.put("plat", data.platname);
                                json.put("result", data.msg);
                                AppLog.reportSDKLog("GameStep", json.toString());
                            } catch (Exception e) {
                            }
                            // Other online platforms report a failure as (null, null) after
                            // logging the message.
                            callback.onResult(null, null);
                        }
                    } else {
                        //188 在该渠道下的弹窗处理
                        if (188 == GameBaseConfig.getInstance().getAppId() && "0002943".equals(GameBaseConfig.getInstance().getChannelId())) {
                            if (null != mDialog) {
                                mDialog.show();
                            }
                        }

                    }

                }
            }
        });
    }

    /**
     * Posts to the main thread because the dialog is built there; the dialog's result is ignored
     * and the login flow does not wait for it.
     */
    private static void showLoginFailedTips(final String tips){
        GHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CommontipsDialog.show("登录", tips, "确定", false, new GAction<Boolean>() {
                    @Override
                    public void onResult(Boolean confirmed) {
                    }
                });
            }
        });

    }

    /**
     * Gives cb a real-name result for userid: when the module config names CRealNameImpl and the
     * channel is not one of the three excluded ids, it returns a success with age 18 at once and
     * makes no query.
     */
    private static void getRealNameStats(String userid, final GAction<RealNameResult> cb) {
        String moduleConfig = ConfigFileLoader.readAsJson(SDKConfig.getApp(), "module.chg").toString();
        String channelid = GameBaseConfig.getInstance().getChannelId();
        if (moduleConfig.contains("CRealNameImpl") && !"0002405".equals(channelid) && !"0002072".equals(channelid) && !"0002533".equals(channelid)) {
            RealNameResult result = new RealNameResult();
            result.isSuccess = true;
            result.age = 18;
            cb.onResult(result);
        } else {
            // The id used for the lookup is saved under realname_key before RealNameHelper runs,
            // and the second argument is true for offline games.
            SharePreSaver.set(SDKConfig.getActivity(), "realname_key", userid);//记录实名查询所用的 userid
            RealNameHelper.onLoginResult(userid, !GameBaseConfig.getInstance().isOnlineGame(),cb);

        }

    }

    @Override
    public void onLoad(Application app, String moduleName, String moduleDexPath) {
        GLog.i("渠道登录模块记载成功");
    }
}
