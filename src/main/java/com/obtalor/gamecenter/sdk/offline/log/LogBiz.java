/*
 * Buffers the fields of seven game log types on one shared instance and uploads one type at a
 * time. Callers first fill a type's fields through its setters and then call sendLog with the type
 * number. buildLog then copies that type's fields, plus the type, app id, channel id and current
 * time, into a JSON object on the calling thread, and the upload runs on the thread pool. Fields
 * are never reset after sending, so a later log of the same type repeats any value not set again.
 * initLog only records enabled types in Constants.arrLogInit.
 */
package com.obtalor.gamecenter.sdk.offline.log;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.ThreadPool;
import com.support.utils.HttpClientSupport;

import org.json.JSONObject;

/**
 * 游戏日志：LogAPI 的各 set 方法先存字段，sendLog 按类型把该组字段在子线程上传
 * 类型：1 死亡 2 消耗 3 充值 4 点击 5 产出 6 快照 7 页面
 */
public class LogBiz {
    private static final String TAG = "LogBiz";
    private static final String LOG_URL = "https://log.service.example/gamelog/upload";
    private static LogBiz instance;

    // 死亡日志
    private int deathScore;
    /**
     * Each group is written only by its own setters and read only by one buildLog case: death is
     * case 1, then consume, charge, click, output, snapshot and page are cases 2 to 7.
     */
    private int deathDistance;
    /**
     * Sent under the key roadName.
     */
    private int deathDeadRoadName;
    /**
     * Sent under the key revieveCount.
     */
    private int deathRevieveCount;
    /**
     * A String field left null is dropped from the JSON, because org.json's put removes a key
     * whose value is null; int fields default to 0 and are always sent.
     */
    private String deathItemCosts;
    private int deathDiamondNum;
    private int deathResult;
    private String deathItems;
    private int deathGameStar;
    private int deathCoinCollection;
    private int deathGameTime;
    private int deathPath;
    private String deathHeroId;
    private String deathParam;
    private String deathParam2;

    // 消耗日志
    private int consumeItemId;
    private int consumeDistance;
    private int consumeMaxLevel;
    private int consumeCardNum;
    private int consumeDiamondNum;
    private int consumePath;
    private String consumeHeroId;
    private String consumeParam;
    private String consumeParam2;

    // 充值日志
    private float chargeMoney;
    private int chargeMaxLevel;
    private int chargeId;
    private int chargeLevel;
    private int chargePath;
    private String chargeHeroId;
    private String chargeParam;
    private String chargeParam2;

    // 点击日志
    private int clickPage;
    private int clickId;
    private String clickHeroId;
    private String clickParam;
    private String clickParam2;

    // 产出日志
    private int outPutType;
    private String outPutItems;
    private int outPutGamemode;
    private String outPutParam;
    private String outPutParam2;

    // 快照日志
    private String snapHeroId;
    private String snapItems;
    private int snapType;
    private int snapLevel;
    private String snapPetId;
    private String snapParam;
    private String snapParam2;

    // 页面日志
    private int pageType;
    private String pageFrom;
    private String pageTo;
    private String pageRemark;
    private String pageParam;
    private String pageParam2;

    /**
     * Created lazily under the class lock. All callers share one set of buffered fields, so two
     * producers of the same log type overwrite each other's values.
     */
    public static synchronized LogBiz getInstance() {
        if (instance == null) {
            instance = new LogBiz();
        }
        return instance;
    }

    /**
     * 打开该类型的日志，未打开的类型不上传
     */
    public void initLog(int logType) {
        Log.i(TAG, "initLog " + logType);
        // Accepts 1 to 7, the length of arrLogInit, with the index being the type minus one:
        // logType 3 sets index 2. Values such as 0 or 8 are ignored without error.
        if (logType >= 1 && logType <= Constants.arrLogInit.length) {
            Constants.arrLogInit[logType - 1] = 1;
        }
    }

    public void sendLog(int logType) {
        // Same as the two-argument form with no callback, so the reply is only logged.
        sendLog(logType, null);
    }

    /**
     * callback 不为空时，服务器的结果发给 Unity 的 SDKLinkUI.callback
     */
    public void sendLog(final int logType, final String callback) {
        final JSONObject json;
        try {
            // The JSON is built here on the caller's thread before the upload is queued, so setter
            // calls made after sendLog returns do not change this upload.
            json = buildLog(logType);
        } catch (Exception e) {
            // A JSONException, such as one from a NaN or infinite chargeMoney, is logged and
            // nothing is sent.
            Log.printStackTrace(e);
            return;
        }
        if (json == null) {
            Log.e(TAG, "unknown logType " + logType);
            return;
        }
        // The post runs on a pool thread, so a slow reply does not block the caller. When a
        // callback name is given, the raw reply is forwarded to Unity under that name.
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String ret = HttpClientSupport.post2(LOG_URL, json);
                Log.i(TAG, "sendLog " + logType + " ret=" + ret);
                if (callback != null) {
                    SingleAPI.sendMessageToUnity(callback, ret);
                }
            }
        });
    }

    /**
     * Returns null for any type outside 1 to 7, which sendLog treats as unknown. Keys such as
     * distance, path and param repeat across types and are told apart only by log_type.
     */
    private JSONObject buildLog(int logType) throws Exception {
        JSONObject json = new JSONObject();
        switch (logType) {
            case 1:
                json.put("score", deathScore);
                json.put("distance", deathDistance);
                json.put("roadName", deathDeadRoadName);
                json.put("revieveCount", deathRevieveCount);
                json.put("itemCosts", deathItemCosts);
                json.put("diamondNum", deathDiamondNum);
                json.put("result", deathResult);
                json.put("items", deathItems);
                json.put("gameStar", deathGameStar);
                json.put("coinCollection", deathCoinCollection);
                json.put("gameTime", deathGameTime);
                json.put("path", deathPath);
                json.put("heroId", deathHeroId);
                json.put("param", deathParam);
                json.put("param2", deathParam2);
                break;
            case 2:
                json.put("itemId", consumeItemId);
                json.put("distance", consumeDistance);
                json.put("maxLevel", consumeMaxLevel);
                json.put("cardNum", consumeCardNum);
                json.put("diamondNum", consumeDiamondNum);
                json.put("path", consumePath);
                json.put("heroId", consumeHeroId);
                json.put("param", consumeParam);
                json.put("param2", consumeParam2);
                break;
            case 3:
                // The float widens to double, so 6.6f is sent as 6.599999904632568.
                json.put("money", chargeMoney);
                json.put("maxLevel", chargeMaxLevel);
                json.put("chargeId", chargeId);
                json.put("level", chargeLevel);
                json.put("path", chargePath);
                json.put("heroId", chargeHeroId);
                json.put("param", chargeParam);
                json.put("param2", chargeParam2);
                break;
            case 4:
                json.put("page", clickPage);
                json.put("id", clickId);
                json.put("heroId", clickHeroId);
                json.put("param", clickParam);
                json.put("param2", clickParam2);
                break;
            case 5:
                json.put("type", outPutType);
                json.put("items", outPutItems);
                json.put("gamemode", outPutGamemode);
                json.put("param", outPutParam);
                json.put("param2", outPutParam2);
                break;
            case 6:
                json.put("heroId", snapHeroId);
                json.put("items", snapItems);
                json.put("type", snapType);
                json.put("level", snapLevel);
                json.put("petId", snapPetId);
                json.put("param", snapParam);
                json.put("param2", snapParam2);
                break;
            case 7:
                json.put("type", pageType);
                json.put("from", pageFrom);
                json.put("to", pageTo);
                json.put("remark", pageRemark);
                json.put("param", pageParam);
                json.put("param2", pageParam2);
                break;
            default:
                return null;
        }
        // These four keys are added after the switch, so every known type carries them; time is
        // the device clock in milliseconds at build time.
        json.put("log_type", logType);
        json.put("app_id", SdkAPI.getAppId());
        json.put("channel_id", SdkAPI.getChannelId());
        json.put("time", System.currentTimeMillis());
        return json;
    }

    /**
     * Setters only store values; nothing is sent until sendLog is called with the matching type.
     */
    public void setDeathScore(int score) {
        this.deathScore = score;
    }

    public void setDeathDistance(int distance) {
        this.deathDistance = distance;
    }

    /**
     * Fills the field that is sent as roadName.
     */
    public void setDeadRoadName(int roadName) {
        this.deathDeadRoadName = roadName;
    }

    /**
     * Fills the field that is sent as revieveCount.
     */
    public void setDeathRevieveCount(int revieveCount) {
        this.deathRevieveCount = revieveCount;
    }

    public void setDeathItemCosts(String itemCosts) {
        this.deathItemCosts = itemCosts;
    }

    public void setDeathDiamondNum(int diamondNum) {
        this.deathDiamondNum = diamondNum;
    }

    public void setDeathResult(int result) {
        this.deathResult = result;
    }

    public void setDeathItems(String items) {
        this.deathItems = items;
    }

    public void setDeathGameStar(int gameStar) {
        this.deathGameStar = gameStar;
    }

    public void setDeathCoinCollection(int coinCollection) {
        this.deathCoinCollection = coinCollection;
    }

    public void setDeathGameTime(int gameTime) {
        this.deathGameTime = gameTime;
    }

    public void setDeathPath(int path) {
        this.deathPath = path;
    }

    public void setDeathHeroId(String heroId) {
        this.deathHeroId = heroId;
    }

    public void setDeathParam(String param) {
        this.deathParam = param;
    }

    public void setDeathParam2(String param2) {
        this.deathParam2 = param2;
    }

    /**
     * Consume setters feed buildLog case 2.
     */
    public void setConsumeItemId(int itemId) {
        this.consumeItemId = itemId;
    }

    public void setConsumeDistance(int distance) {
        this.consumeDistance = distance;
    }

    public void setConsumeMaxLevel(int maxLevel) {
        this.consumeMaxLevel = maxLevel;
    }

    public void setConsumeCardNum(int cardNum) {
        this.consumeCardNum = cardNum;
    }

    public void setConsumeDiamondNum(int diamondNum) {
        this.consumeDiamondNum = diamondNum;
    }

    public void setConsumePath(int path) {
        this.consumePath = path;
    }

    public void setConsumeHeroId(String heroId) {
        this.consumeHeroId = heroId;
    }

    public void setConsumeParam(String param) {
        this.consumeParam = param;
    }

    public void setConsumeParam2(String param2) {
        this.consumeParam2 = param2;
    }

    /**
     * Charge setters feed case 3; money stays a float until buildLog widens it.
     */
    public void setChargeMoney(float money) {
        this.chargeMoney = money;
    }

    public void setChargeMaxLevel(int maxLevel) {
        this.chargeMaxLevel = maxLevel;
    }

    public void setChargeId(int chargeId) {
        this.chargeId = chargeId;
    }

    public void setChargeLevel(int level) {
        this.chargeLevel = level;
    }

    public void setChargePath(int path) {
        this.chargePath = path;
    }

    public void setChargeHeroId(String heroId) {
        this.chargeHeroId = heroId;
    }

    public void setChargeParam(String param) {
        this.chargeParam = param;
    }

    public void setChargeParam2(String param2) {
        this.chargeParam2 = param2;
    }

    /**
     * Click setters feed case 4.
     */
    public void setClickPage(int page) {
        this.clickPage = page;
    }

    public void setClickId(int id) {
        this.clickId = id;
    }

    public void setClickHeroId(String heroId) {
        this.clickHeroId = heroId;
    }

    public void setClickParam(String param) {
        this.clickParam = param;
    }

    public void setClickParam2(String param2) {
        this.clickParam2 = param2;
    }

    /**
     * Output setters feed case 5.
     */
    public void setOutPutType(int type) {
        this.outPutType = type;
    }

    public void setOutPutItems(String items) {
        this.outPutItems = items;
    }

    public void setOutPutGamemode(int gamemode) {
        this.outPutGamemode = gamemode;
    }

    public void setOutPutParam(String param) {
        this.outPutParam = param;
    }

    public void setOutPutParam2(String param2) {
        this.outPutParam2 = param2;
    }

    /**
     * Snapshot setters feed case 6.
     */
    public void setSnapHeroId(String heroId) {
        this.snapHeroId = heroId;
    }

    public void setSnapItems(String items) {
        this.snapItems = items;
    }

    public void setSnapType(int type) {
        this.snapType = type;
    }

    public void setSnapLevel(int level) {
        this.snapLevel = level;
    }

    public void setSnapPetId(String petId) {
        this.snapPetId = petId;
    }

    public void setSnapParam(String param) {
        this.snapParam = param;
    }

    public void setSnapParam2(String param2) {
        this.snapParam2 = param2;
    }

    /**
     * Page setters feed case 7.
     */
    public void setPageType(int type) {
        this.pageType = type;
    }

    public void setPageFrom(String from) {
        this.pageFrom = from;
    }

    public void setPageTo(String to) {
        this.pageTo = to;
    }

    public void setPageRemark(String remark) {
        this.pageRemark = remark;
    }

    public void setPageParam(String param) {
        this.pageParam = param;
    }

    public void setPageParam2(String param2) {
        this.pageParam2 = param2;
    }
}
