/*
 * Fetches the activity list and accumulated total for this app and channel, keeps them on one
 * shared instance and serializes them back to JSON. loadActivityCenters is meant for a worker
 * thread. toJson renders whatever the last successful load left in activityCenters and totalPrice.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.models.ActivityCenter;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.UrlUtils;
import com.support.utils.HttpClientSupport;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 活动中心数据：服务器下发的活动列表和玩家累计充值，Global.activityData 即本单例
 */
public class ActivityCenterBiz {
    private static final String TAG = "ActivityCenterBiz";
    private static final String LIST_URL = "https://games.service.example/activity/list";
    private static ActivityCenterBiz instance;

    public ArrayList<ActivityCenter> activityCenters = new ArrayList<ActivityCenter>();
    public int totalPrice;

    public static synchronized ActivityCenterBiz getInstance() {
        if (instance == null) {
            instance = new ActivityCenterBiz();
        }
        return instance;
    }

    /**
     * 拉取活动列表，子线程调用；失败时保留原数据
     */
    public void loadActivityCenters() {
        try {
            JSONObject json = new JSONObject();
            json.put("app_id", SdkAPI.getAppId());
            json.put("channel_id", SdkAPI.getChannelId());
            String ret = HttpClientSupport.post2(UrlUtils.getInstance().getUrlConfig(LIST_URL), json);
            Log.i(TAG, "activity list=" + ret);
            JSONObject data = new JSONObject(ret).optJSONObject("data");
            if (data == null) {
                return;
            }
            // The new list is filled completely before it replaces activityCenters. A failure
            // partway, such as an entry that is not a JSON object, throws before the swap, so the
            // old list and totalPrice stay as they were.
            ArrayList<ActivityCenter> list = new ArrayList<ActivityCenter>();
            JSONArray array = data.optJSONArray("list");
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(ActivityCenter.parse(array.getJSONObject(i)));
            }
            activityCenters = list;
            // The current value is the fallback: if totalPrice was 30 and the reply's data has no
            // totalPrice key, it stays 30.
            totalPrice = data.optInt("totalPrice", totalPrice);
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
    }

    /**
     * Reads the instance passed in, not this one; the output looks like
     * {"totalPrice":30,"list":[...]}, and "{}" is returned on any JSON error.
     */
    public String toJson(ActivityCenterBiz data) {
        try {
            JSONArray array = new JSONArray();
            for (ActivityCenter item : data.activityCenters) {
                array.put(item.toJson());
            }
            return new JSONObject().put("totalPrice", data.totalPrice).put("list", array).toString();
        } catch (Exception e) {
            Log.printStackTrace(e);
            return "{}";
        }
    }
}
