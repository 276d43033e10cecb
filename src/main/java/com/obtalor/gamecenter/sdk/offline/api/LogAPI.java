/*
 * Static bridge from Unity to the logging layer. Most methods only pass one value into the LogBiz
 * singleton, grouped by prefixes such as Death, Consume, Charge, Click, OutPut, Snap and Page. The
 * send methods first check Constants.arrLogInit, indexed by logType minus one, to decide whether a
 * log type may go out. sendLog and sendLogT skip only when the entry is 0. sendPageLogT sends only
 * when the entry is exactly 1 and takes a separate path: PlaneBiz.addRechargeLog on a new thread,
 * with the result returned to a Unity callback object.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.log.LogBiz;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

public class LogAPI {
    private static final String TAG = "LogAPI";

    /**
     * Passes logType straight to LogBiz.initLog; this class does not itself write to arrLogInit.
     */
    public static void initLogT(int logType){
        Log.i(TAG, "initLogT : logType = " + logType);
        LogBiz.getInstance().initLog(logType);
    }

    /**
     * Gate: logType 1 reads arrLogInit[0]; an entry of 0 drops the call, any other value sends it.
     * A null array means no filtering. logType 0, or a value past the array length, throws
     * ArrayIndexOutOfBoundsException to the caller.
     */
    public static void sendLog(int logType) {
        Log.i(TAG, "sendLogT : logType = " + logType);
        if(Constants.arrLogInit != null){
            if(Constants.arrLogInit[logType-1] == 0){
                return;
            }
        }
        LogBiz.getInstance().sendLog(logType);
    }

    /**
     * Same gate as sendLog, then hands callback to the LogBiz overload that takes it.
     */
    public static void sendLogT(int logType,String callback) {
        Log.i(TAG, "sendLogT : logType = " + logType + "callback = " + callback);
        if(Constants.arrLogInit != null){
            if(Constants.arrLogInit[logType-1] == 0){
                return;
            }
        }
        LogBiz.getInstance().sendLog(logType,callback);
    }

    /**
     * Stricter gate than sendLog: with a null array or an entry other than 1, nothing is sent. For
     * example, arrLogInit {1,0} sends for logType 1 but not for logType 2. logType only selects
     * the gate entry and is not passed on.
     */
    public static void sendPageLogT(int logType , final String data, final String callback) {
        Log.i(TAG, "sendLogT : logType = " + logType + "  data= + " + data + "  callback = " + callback);
        // This outer catch also absorbs an out-of-range logType, so a bad index fails silently
        // instead of throwing.
        try {
            if(Constants.arrLogInit != null){
                if(Constants.arrLogInit[logType-1] == 1) {
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Log.i("BaseLog", "new page log ----> " + data);
                                // Runs on its own thread, not the pool; the result of
                                // addRechargeLog is sent to callback through the two-argument
                                // sendMessageToUnity, and any exception is printed without a
                                // reply.
                                String ret = PlaneBiz.getInstance().addRechargeLog(data);
                                SingleAPI.sendMessageToUnity(callback, ret);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The setDeath* methods below each forward one field into the LogBiz singleton without
     * validation or conversion.
     */
    public static void setDeathScore(int score){
        LogBiz.getInstance().setDeathScore(score);
    }

    public static void setDeathDistance(int distance){
        LogBiz.getInstance().setDeathDistance(distance);
    }

    /**
     * Forwards to LogBiz.setDeadRoadName, whose name differs from this method's; roadName is an
     * int here.
     */
    public static void setDeathRoadName(int  roadName){
        LogBiz.getInstance().setDeadRoadName(roadName);
    }

    public static void setDeathRevieveCount(int revieveCount){
        LogBiz.getInstance().setDeathRevieveCount(revieveCount);
    }

    public static void setDeathItemCosts(String itemCosts){
        LogBiz.getInstance().setDeathItemCosts(itemCosts);
    }

    public static void setDeathDiamondNum(int diamondNum){
        LogBiz.getInstance().setDeathDiamondNum(diamondNum);
    }

    public static void setDeathResult(int result){
        LogBiz.getInstance().setDeathResult(result);
    }

    public static void setDeathItems(String items){
        LogBiz.getInstance().setDeathItems(items);
    }

    public static void setDeathGameStar(int gameStar){
        LogBiz.getInstance().setDeathGameStar(gameStar);
    }

    public static void setDeathCoinCollection(int coinCollection){
        LogBiz.getInstance().setDeathCoinCollection(coinCollection);
    }

    public static void setDeathGameTime(int gameTime){
        LogBiz.getInstance().setDeathGameTime(gameTime);
    }

    public static void setDeathPath(int path){
        LogBiz.getInstance().setDeathPath(path);
    }

    public static void setDeathHeroId(String heroId){
        LogBiz.getInstance().setDeathHeroId(heroId);
    }

    /**
     * The setConsume* methods forward consume-log fields to LogBiz unchanged.
     */
    public static void setConsumeItemId(int itemId){
        LogBiz.getInstance().setConsumeItemId(itemId);
    }

    public static void setConsumeDistance(int distance){
        LogBiz.getInstance().setConsumeDistance(distance);
    }

    public static void setConsumeMaxLevel(int maxLevel){
        LogBiz.getInstance().setConsumeMaxLevel(maxLevel);
    }

    public static void setConsumeCardNum(int cardNum){
        LogBiz.getInstance().setConsumeCardNum(cardNum);
    }

    public static void setConsumeDiamondNum(int diamondNum){
        LogBiz.getInstance().setConsumeDiamondNum(diamondNum);
    }

    public static void setConsumePath(int path){
        LogBiz.getInstance().setConsumePath(path);
    }

    public static void setConsumeHeroId(String heroId){
        LogBiz.getInstance().setConsumeHeroId(heroId);
    }

    /**
     * The setCharge* methods forward charge-log fields; money stays a float all the way to LogBiz.
     */
    public static void setChargeMoney(float money){
        LogBiz.getInstance().setChargeMoney(money);
    }

    public static void setChargeMaxLevel(int maxLevel){
        LogBiz.getInstance().setChargeMaxLevel(maxLevel);
    }

    public static void setChargeId(int chargeId){
        LogBiz.getInstance().setChargeId(chargeId);
    }

    public static void setChargeLevel(int level){
        LogBiz.getInstance().setChargeLevel(level);
    }

    public static void setChargePath(int path){
        LogBiz.getInstance().setChargePath(path);
    }

    public static void setChargeHeroId(String heroId){
        LogBiz.getInstance().setChargeHeroId(heroId);
    }

    /**
     * The setClick* methods forward click-log fields; page and id are ints, the hero id and params
     * are strings.
     */
    public static void setClickPage(int page){
        LogBiz.getInstance().setClickPage(page);
    }

    public static void setClickId(int id){
        LogBiz.getInstance().setClickId(id);
    }

    public static void setClickHeroId(String heroId){
        LogBiz.getInstance().setClickHeroId(heroId);
    }

    public static void setClickParam(String param){
        LogBiz.getInstance().setClickParam(param);
    }

    public static void setClickParam2(String param2){
        LogBiz.getInstance().setClickParam2(param2);
    }

    /**
     * The Param and Param2 setters for charge, consume and death are grouped here rather than with
     * their other fields; each forwards its string unchanged.
     */
    public static void setChargeParam(String param){
        LogBiz.getInstance().setChargeParam(param);
    }

    public static void setChargeParam2(String param2){
        LogBiz.getInstance().setChargeParam2(param2);
    }

    public static void setConsumeParam(String param){
        LogBiz.getInstance().setConsumeParam(param);
    }

    public static void setConsumeParam2(String param2){
        LogBiz.getInstance().setConsumeParam2(param2);
    }

    public static void setDeathParam(String param){
        LogBiz.getInstance().setDeathParam(param);
    }

    public static void setDeathParam2(String param2){
        LogBiz.getInstance().setDeathParam2(param2);
    }

    /**
     * The setOutPut* methods forward output-log fields; gamemode is passed as an int.
     */
    public static void setOutPutType(int type){
        LogBiz.getInstance().setOutPutType(type);
    }

    public static void setOutPutItems(String items){
        LogBiz.getInstance().setOutPutItems(items);
    }

    public static void setOutPutGamemode(int gamemode){
        LogBiz.getInstance().setOutPutGamemode(gamemode);
    }

    public static void setOutPutParam(String param){
        LogBiz.getInstance().setOutPutParam(param);
    }

    public static void setOutPutParam2(String param2){
        LogBiz.getInstance().setOutPutParam2(param2);
    }

    /**
     * The setSnap* methods forward snapshot-log fields; the hero and pet ids are strings, while
     * type and level are ints.
     */
    public static void setSnapHeroId(String heroId){
        LogBiz.getInstance().setSnapHeroId(heroId);
    }

    public static void setSnapItems(String items){
        LogBiz.getInstance().setSnapItems(items);
    }

    public static void setSnapType(int type){
        LogBiz.getInstance().setSnapType(type);
    }

    public static void setSnapLevel(int level){
        LogBiz.getInstance().setSnapLevel(level);
    }

    public static void setSnapPetId(String petId){
        LogBiz.getInstance().setSnapPetId(petId);
    }

    public static void setSnapParam(String param){
        LogBiz.getInstance().setSnapParam(param);
    }

    public static void setSnapParam2(String param2){
        LogBiz.getInstance().setSnapParam2(param2);
    }

    /**
     * The setPage* methods forward page-log fields to LogBiz; these setters stay separate from
     * sendPageLogT, which sends its own data argument.
     */
    public static void setPageType(int type){
        LogBiz.getInstance().setPageType(type);
    }

    public static void setPageFrom(String from){
        LogBiz.getInstance().setPageFrom(from);
    }

    public static void setPageTo(String to) {
        LogBiz.getInstance().setPageTo(to);
    }

    public static void setPageRemark(String remark) {
        LogBiz.getInstance().setPageRemark(remark);
    }

    public static void setPageParam(String param) {
        LogBiz.getInstance().setPageParam(param);
    }

    public static void setPageParam2(String param2) {
        LogBiz.getInstance().setPageParam2(param2);
    }

}
