/*
 * Serializable description of one bid slot, built from a JSON string. Every field has a default,
 * so partial or invalid JSON still yields an item.
 */
package com.games.gp.sdks.newad;

import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.models.PushType;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 一条竞价广告位，由 Unity 传入的 json 解析
 */
public class BiddingItem implements Serializable {
    public ChannelType plat = ChannelType.Null;
    public PushType type = PushType.Null;
    public String appId = "";
    public String appKey = "";
    public String appUnit = "";
    // 每条消息原样回传给 Unity；放入 Intent 前需置空
    public JSONObject revert = new JSONObject();
    public boolean bottom = false;
    // -1 表示不改变 banner 背景色
    public int bgColor = -1;

    /**
     * Keys are read with opt calls, so missing ones keep their defaults; invalid JSON throws in
     * the constructor and leaves all defaults. For example {"plat":"gdt","type":6} gives gdt and
     * OpenAD.
     */
    public static BiddingItem parse(String json) {
        BiddingItem item = new BiddingItem();
        try {
            JSONObject j = new JSONObject(json);
            item.plat = ChannelType.ParesType(j.optString("plat"));
            item.type = PushType.Parse(j.optInt("type", 0));
            item.appId = j.optString("appId");
            item.appKey = j.optString("appKey");
            item.appUnit = j.optString("appUnit");
            JSONObject revert = j.optJSONObject("revert");
            // revert keeps its empty object when the key is absent or is not an object.
            if (revert != null) {
                item.revert = revert;
            }
            item.bottom = j.optBoolean("bottom", false);
            item.bgColor = j.optInt("bgColor", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }
}
