/*
 * Wraps the rank, PVP and common-data endpoints behind a lazily created singleton. Every public
 * method goes through post, which appends the action name to one base URL and hands alternating
 * key/value arguments to HttpClientUtil.postParams. Each argument is sent under its own parameter
 * name, unchanged.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

/**
 * 排行榜、PVP、通用数据接口
 *
 * 同步请求，参数按原名上传，返回服务器的结果（失败为 ""）
 */
public class CommonRankBiz {
    private static final String TAG = "CommonRankBiz";
    private static final String URL = "https://accapi.service.example/rank/";

    private static CommonRankBiz instance;

    public static synchronized CommonRankBiz getInstance() {
        if (instance == null) {
            instance = new CommonRankBiz();
        }
        return instance;
    }

    /**
     * keyValues alternates a key then its value. For example, post("getR100", "rank_type", "a")
     * targets .../rank/getR100 with rank_type=a. Numbers and booleans are passed as boxed objects,
     * and postParams decides how to encode them.
     */
    private String post(String action, Object... keyValues) {
        return HttpClientUtil.postParams(URL + action, keyValues);
    }

    public String getPvpArchive(String rank_type) {
        return post("getPvpArchive", "rank_type", rank_type);
    }

    public String setPvpArchive(String jsonData) {
        return post("setPvpArchive", "jsonData", jsonData);
    }

    /** scoreChange 为分数变化量 */
    public String setPvpRank(String rank_type, float scoreChange) {
        return post("setPvpRank", "rank_type", rank_type, "scoreChange", scoreChange);
    }

    public String getPvpRank(String rank_type, int start, int end, boolean getOldRank) {
        // start, end and getOldRank are sent as given; this method does not check that start is
        // below end.
        return post("getPvpRank", "rank_type", rank_type, "start", start, "end", end, "getOldRank", getOldRank);
    }

    public String getPvpRival(String rank_type, String fuid) {
        return post("getPvpRival", "rank_type", rank_type, "fuid", fuid);
    }

    public String getPvpNearUsers(String rank_type, float score) {
        return post("getPvpNearUsers", "rank_type", rank_type, "score", score);
    }

    public String getCommonData(String action, String param) {
        // Only the action is logged, not param.
        Log.i(TAG, "getCommonData " + action);
        return post("getCommonData", "action", action, "param", param);
    }

    public String checkCommonFilter(String type, String param) {
        return post("checkCommonFilter", "type", type, "param", param);
    }

    public String setRanks(String rank_type, float score, float score_ext, String userinfo, String black_ext_rules) {
        // Five key/value pairs; userinfo and black_ext_rules are passed through exactly as the
        // caller built them.
        return post("setRanks", "rank_type", rank_type, "score", score, "score_ext", score_ext,
                "userinfo", userinfo, "black_ext_rules", black_ext_rules);
    }

    public String getRanks(String rank_type, int limit, String black_ext_rules) {
        return post("getRanks", "rank_type", rank_type, "limit", limit, "black_ext_rules", black_ext_rules);
    }

    public String getNearRank(String rank_type, int count) {
        return post("getNearRank", "rank_type", rank_type, "count", count);
    }

    public String getR100(String rank_type) {
        return post("getR100", "rank_type", rank_type);
    }
}
