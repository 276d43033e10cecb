/*
 * Unity-facing rank, PvP and common-data calls. Each method logs its arguments, starts a new
 * Thread, calls the matching CommonRankBiz singleton method there, and sends the returned string
 * to Unity. The two-argument sendMessageToUnity takes only an object name, and the three-argument
 * form also names the method; getNearRank, getR100 and checkCommonFilterT use the three-argument
 * form. Float and int arguments are converted to strings only for logging.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import com.obtalor.gamecenter.sdk.offline.biz.CommonRankBiz;
import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import java.util.Arrays;

import org.json.JSONObject;

public class RankAPI {
    private static final String TAG = "SdkAPI";

    /**
     * Formats all arguments as one bracketed list; printLog("getR100", "daily", "Cb") logs "call
     * method getR100 and param is [daily, Cb]".
     */
    private static void printLog(String method, String ... params) {
        Log.i(TAG, "call method " + method + " and param is " + Arrays.deepToString(params));
    }

    public static void getPvpArchiveT(final String rank_type, final String callbackName) {
        printLog("getPvpArchiveT", rank_type, callbackName);
        new Thread() {
            @Override
            public void run() {
                // The Biz call runs on the new thread, so network or disk work stays off the Unity
                // caller's thread; the result goes to callbackName even if it is null.
                String ret = CommonRankBiz.getInstance().getPvpArchive(rank_type);
                SingleAPI.sendMessageToUnity(callbackName, ret);
            }
        }.start();
    }

    public static void setPvpArchiveT(final String jsonData, final String callbackName) {
        printLog("setArchiveT", jsonData, callbackName);
        new Thread() {
            @Override
            public void run() {
                String ret = CommonRankBiz.getInstance().setPvpArchive(jsonData);
                SingleAPI.sendMessageToUnity(callbackName, ret);
            }
        }.start();
    }
    public static void setPvpRankT(final String rank_type, final float scoreChange, final String callbackObjectName) {
        // "" + scoreChange is only for logging; 2.5f becomes "2.5". setPvpRank receives the float
        // itself.
        printLog("setPvpRankT", rank_type, "" + scoreChange, callbackObjectName);
        new Thread() {
            @Override
            public void run() {
                String ret = CommonRankBiz.getInstance().setPvpRank(rank_type, scoreChange);
                SingleAPI.sendMessageToUnity(callbackObjectName, ret);
            }
        }.start();
    }

    /**
     * start, end and getOldRank are forwarded as given; this layer does not check the range.
     */
    public static void getPvpRankT(final String rank_type, final int start, final int end, final boolean getOldRank, final String callbackObjectName) {
        printLog("getPvpRankT", rank_type, ""+start, ""+end, ""+getOldRank, callbackObjectName);
        new Thread() {
            @Override
            public void run() {
                String ret = CommonRankBiz.getInstance().getPvpRank(rank_type, start, end, getOldRank);
                SingleAPI.sendMessageToUnity(callbackObjectName, ret);
            }
        }.start();
    }

    public static void getPvpRivalT(final String rank_type, final String fuid, final String callbackName) {
        printLog("getPvpRivalT", rank_type, fuid, callbackName);
        new Thread() {
            @Override
            public void run() {
                String ret = CommonRankBiz.getInstance().getPvpRival(rank_type, fuid);
                SingleAPI.sendMessageToUnity(callbackName, ret);
            }
        }.start();
    }
    public static void getPvpNearUsersT(final String rank_type, final float score, final String callbackObjectName) {
        printLog("getPvpNearUsersT", rank_type, "" + score, callbackObjectName);
        new Thread() {
            @Override
            public void run() {
                String ret = CommonRankBiz.getInstance().getPvpNearUsers(rank_type, score);
                SingleAPI.sendMessageToUnity(callbackObjectName, ret);
            }
        }.start();
    }
    /**
     * Only callbackObjectName is logged here, not action or param.
     */
    public static void getCommonDataT(final String action, final String param, final String callbackObjectName) {
        printLog("getCommonDataT", callbackObjectName);
        new Thread() {
            @Override
            public void run() {
                String ret = CommonRankBiz.getInstance().getCommonData(action, param);
                // Neither a null callback nor a null result produces a message; for example,
                // getCommonData returning null means Unity is never called back.
                if (callbackObjectName != null && ret != null) {
                    String data = "";
                    JSONObject json = null;
                    try {
                        // Adds the action to the reply; ret {"code":0} with action "a1" becomes
                        // JSON containing code 0 and actionCode "a1". If ret is not valid JSON,
                        // the catch leaves data as "" and Unity gets an empty string.
                        json = new JSONObject(ret);
                        json.put("actionCode", action);

                        data = json.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SingleAPI.sendMessageToUnity(callbackObjectName, data);
                }
            }
        }.start();
    }
    public static void checkCommonFilterT(final String type, final String param, final String callbackObjectName)
    {
        printLog("checkCommonFilterT", callbackObjectName);
        new Thread() {
            @Override
            public void run() {
                String ret = CommonRankBiz.getInstance().checkCommonFilter(type, param);
                // The result always goes to the fixed method name "OnResult" on the given object.
                SingleAPI.sendMessageToUnity(callbackObjectName,"OnResult", ret);
            }
        }.start();
    }
    public static void setRanksT(final String rank_type, final float score, final float score_ext, final String black_ext_rules, final String callbackObjectName) {
        printLog("setRanksT", rank_type, "" + score, "" + score_ext, black_ext_rules, callbackObjectName);
        new Thread() {
            @Override
            public void run() {
                // This overload passes an empty userinfo; the next overload takes userinfo from
                // the caller.
                String ret = CommonRankBiz.getInstance().setRanks(rank_type, score, score_ext, "", black_ext_rules);
                SingleAPI.sendMessageToUnity(callbackObjectName, ret);
            }
        }.start();
    }

    public static void setRanksT(final String rank_type, final float score, final float score_ext, final String userinfo, final String black_ext_rules, final String callbackObjectName) {
        printLog("setRanksT", rank_type, "" + score, "" + score_ext, black_ext_rules, callbackObjectName);
        new Thread() {
            @Override
            public void run() {
                String ret = CommonRankBiz.getInstance().setRanks(rank_type, score, score_ext, userinfo, black_ext_rules);
                SingleAPI.sendMessageToUnity(callbackObjectName, ret);
            }
        }.start();
    }

    /**
     * The log label reads "setRanksT" here, although the call is getRanks with limit and
     * black_ext_rules.
     */
    public static void getRanksT(final String rank_type, final int limit, final String black_ext_rules, final String callbackObjectName) {
        printLog("setRanksT", rank_type, "" + limit, black_ext_rules, callbackObjectName);
        new Thread() {
            @Override
            public void run() {
                String ret = CommonRankBiz.getInstance().getRanks(rank_type, limit, black_ext_rules);
                SingleAPI.sendMessageToUnity(callbackObjectName, ret);
            }
        }.start();
    }

    /**
     * Replies through the caller-given objectName and methodName; count is forwarded unchanged.
     */
    public static void getNearRank(final String rank_type, final int count, final String objectName, final String methodName) {
        printLog("getNearRank", rank_type, "" + count);
        new Thread() {
            @Override
            public void run() {
                String ret = CommonRankBiz.getInstance().getNearRank(rank_type, count);
                SingleAPI.sendMessageToUnity(objectName, methodName, ret);
            }
        }.start();
    }

    /**
     * Only rank_type goes to getR100; the result goes to callbackObjectName.methodName.
     */
    public static void getR100(final String rank_type, final String callbackObjectName, final String methodName) {
        printLog("getR100", rank_type, callbackObjectName);
        new Thread() {
            @Override
            public void run() {
                String ret = CommonRankBiz.getInstance().getR100(rank_type);
                SingleAPI.sendMessageToUnity(callbackObjectName, methodName, ret);
            }
        }.start();
    }

}
