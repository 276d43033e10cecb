/*
 * Client for game backend endpoints with no fields and no shared state, so calls can happen in any
 * order from any thread. Each method builds a JSONObject of parameters, posts it to one fixed
 * endpoint through HttpClientUtil.postJSON, HttpClientUtil.postValid or HttpClientSupport.postL,
 * and returns the response text. Which helper is used is set per method, not by the presence of an
 * ext argument: UploadRecallScore sends ext through postJSON. Exceptions are caught and printed.
 * The three mail methods then return null, and every other method returns "".
 */
package com.obtalor.gamecenter.sdk.p307;

import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.support.utils.HttpClientSupport;

import org.json.JSONObject;

public class PlanOnlineNet {
    public String getGameParam(String gamejson) {
        String url = "https://netapi.gamebackend.example/ultandroid/getGameParam";
        JSONObject params = new JSONObject();
        try {
            // gamejson is put as a string, so it travels as one escaped string value under
            // user_data, not as a nested object.
            params.put("user_data", gamejson);
            return HttpClientUtil.postJSON(url, params);
        } catch (Exception e) {
            Log.printStackTrace(e);
            return "";
        }
    }

    public String gameArchive(String data) {
        String url = "https://netapi.gamebackend.example/ultandroid/setArchive";
        try {
            JSONObject params = new JSONObject();
            // data goes as a single string value, the same way as getGameParam's user_data.
            params.put("data", data);
            return HttpClientUtil.postJSON(url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String gameArchiveV2(String data, String ext) {
        String url = "https://netapi.gamebackend.example/archive/st";
        try {
            JSONObject params = new JSONObject();
            params.put("data", data);
            params.put("ext", ext);
            // Goes through postL rather than postJSON, as the other archive calls with an ext
            // argument do.
            return HttpClientSupport.postL(url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getgameArchive(String archiveType) {
        String url = "https://netapi.gamebackend.example/ultandroid/getArchive";
        try {
            JSONObject params = new JSONObject();
            params.put("archive_type", archiveType);
            return HttpClientUtil.postJSON(url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String resetgameArchive() {
        String url = "https://netapi.gamebackend.example/ultandroid/resetUserArchives";
        try {
            // Passes null as the parameters, whereas pvpMulti and getUserMailList pass an empty
            // JSONObject.
            return HttpClientUtil.postJSON(url, null);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String checkHeart() {
        String url = "https://netapi.gamebackend.example/user/heartbeatV2";
        JSONObject params = new JSONObject();
        try {
            try {
                // missOrder ends up "1" whether or not this class loads. A ClassNotFoundException
                // is only printed, and the put after this block sets the same value again.
                Class.forName("com.obtalor.PaymentSdkV2.model.PlatformVIVO1");
                params.put("missOrder", "1");
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.put("missOrder", "1");
            return HttpClientUtil.postJSON(url, params);
        } catch (Exception e2) {
            e2.printStackTrace();
            return "";
        }
    }

    public String delMailList(String ids) {
        String url = "https://netapi.gamebackend.example/user/delMail";
        try {
            JSONObject params = new JSONObject();
            params.put("mail_ids", ids);
            // Posts through postValid and returns null on failure, so callers must check for null
            // rather than "".
            return HttpClientUtil.postValid(url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String delMailListV2(String ids, String ext) {
        String url = "https://netapi.gamebackend.example/account2/delMail";
        try {
            JSONObject params = new JSONObject();
            params.put("mail_ids", ids);
            params.put("ext", ext);
            return HttpClientSupport.postL(url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public JSONObject getUserMailList() {
        try {
            // The response is parsed into a JSONObject. A null or non-JSON response throws inside
            // the try and returns null.
            return new JSONObject(HttpClientUtil.postValid("https://netapi.gamebackend.example/user/mails", new JSONObject()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getPvpUserList() {
        String url = "https://netapi.gamebackend.example/ultandroid/pvp1GetNearScoreList";
        try {
            return HttpClientUtil.postJSON(url, null);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getPvpUserData(final String rivalId) {
        String url = "https://netapi.gamebackend.example/ultandroid/pvp1GetRival";
        try {
            JSONObject params = new JSONObject();
            // The rival id is sent as given, with no check for empty input.
            params.put("rival_id", rivalId);
            return HttpClientUtil.postJSON(url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String addPvpScore(String isWin, String rivalScore, String maxCount, String myScore) {
        String url = "https://netapi.gamebackend.example/ultandroid/pvp1AddScore";
        try {
            JSONObject params = new JSONObject();
            // All four values are sent as JSON strings because the parameters are Strings.
            params.put("is_win", isWin);
            params.put("rival_score", rivalScore);
            params.put("max_count", maxCount);
            params.put("my_score", myScore);
            return HttpClientUtil.postJSON(url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String addPvpScoreV2(String isWin, String rivalScore, String maxCount, String myScore, String ext) {
        String url = "https://netapi.gamebackend.example/ultandroid/pvp1AddScore2";
        try {
            JSONObject params = new JSONObject();
            params.put("is_win", isWin);
            params.put("rival_score", rivalScore);
            params.put("max_count", maxCount);
            params.put("my_score", myScore);
            params.put("ext", ext);
            return HttpClientSupport.postL(url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getPvpRank(String limit) {
        String url = "https://netapi.gamebackend.example/ultandroid/pvp1GetScoreRankList";
        try {
            JSONObject params = new JSONObject();
            params.put("limit", limit);
            return HttpClientUtil.postJSON(url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String get3V3RandomByRange() {
        String url = "https://netapi.gamebackend.example/ultandroid/pvp3GetRandomRival";
        try {
            return HttpClientUtil.postJSON(url, null);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * maxCount is sent as max_count, the same key the 1v1 score calls use.
     */
    public String save3V3Score(String isWin, String maxCount) {
        String url = "https://netapi.gamebackend.example/ultandroid/pvp3AddWins";
        try {
            JSONObject params = new JSONObject();
            params.put("is_win", isWin);
            params.put("max_count", maxCount);
            // Unlike the V2 variant, this call has no ext and goes through postJSON.
            return HttpClientUtil.postJSON(url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String save3V3ScoreV2(String isWin, String maxCount, String ext) {
        String url = "https://netapi.gamebackend.example/ultandroid/pvp3AddWins2";
        try {
            JSONObject params = new JSONObject();
            params.put("is_win", isWin);
            params.put("max_count", maxCount);
            params.put("ext", ext);
            return HttpClientSupport.postL(url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String get3V3Top10() {
        String url = "https://netapi.gamebackend.example/ultandroid/pvp3LastGetTop10";
        try {
            return HttpClientUtil.postJSON(url, null);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String get3V3Rank(int limit) {
        String url = "https://netapi.gamebackend.example/ultandroid/pvp3GetWinsRank";
        try {
            JSONObject params = new JSONObject();
            // The int is turned into a string, so 10 is sent as "10", matching the string limit of
            // getPvpRank.
            params.put("limit", "" + limit);
            return HttpClientUtil.postJSON(url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String setAllRanks(String ga_aty_rank_code, String score) {
        String url = "https://netapi.gamebackend.example/ultandroid/setAllRanks";
        try {
            JSONObject params = new JSONObject();
            // The rank code is sent under "type" and the score under "value", the same keys
            // setAllRanksV2 and getAllRanks use.
            params.put("type", ga_aty_rank_code);
            params.put("value", score);
            return HttpClientUtil.postJSON(url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String setAllRanksV2(String ga_aty_rank_code, String score, String ext) {
        String url = "https://netapi.gamebackend.example/ultandroid/setAllRanks2";
        try {
            JSONObject params = new JSONObject();
            params.put("type", ga_aty_rank_code);
            params.put("value", score);
            params.put("ext", ext);
            return HttpClientSupport.postL(url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getAllRanks(String ga_aty_rank_code) {
        String url = "https://netapi.gamebackend.example/ultandroid/getAllRanks";
        try {
            JSONObject params = new JSONObject();
            params.put("type", ga_aty_rank_code);
            return HttpClientUtil.postJSON(url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getPVPWarRewardList(String ga_aty_rank_code) {
        String url = "https://netapi.gamebackend.example/ultapp/settleRewards";
        try {
            JSONObject params = new JSONObject();
            // The rank code goes under "type", as in getAllRanks.
            params.put("type", ga_aty_rank_code);
            return HttpClientUtil.postJSON(url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String UploadRecallScore(String ext, int atyId, int score) {
        String url = "https://netapi.gamebackend.example/account/ups";
        try {
            JSONObject param = new JSONObject();
            param.put("ext", ext);
            // atyId and score are put as ints, so they arrive as JSON numbers, while other methods
            // here send strings.
            param.put("aty_id", atyId);
            param.put("score", score);
            return HttpClientUtil.postJSON(url, param);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getgameArchiveTV2(String archiveType, String ext) {
        String url = "https://netapi.gamebackend.example/archive/gt";
        try {
            JSONObject params = new JSONObject();
            params.put("archive_type", archiveType);
            params.put("ext", ext);
            return HttpClientSupport.postL(url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String pvpMulti() {
        String url = "https://netapi.gamebackend.example/pvpmulti/rank";
        try {
            // An empty JSONObject is the body, so only what postL adds goes with the request.
            return HttpClientSupport.postL(url, new JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
