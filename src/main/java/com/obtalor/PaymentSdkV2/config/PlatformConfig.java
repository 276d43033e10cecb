/*
 * Reads one local charge point from a platform's payment asset file.
 */
package com.obtalor.PaymentSdkV2.config;

import android.content.Context;

import com.fxlib.util.android.FAJson;

import org.json.JSONObject;

/**
 * 平台本地计费点：payment_res/joy_payment_&lt;platform&gt;.txt 的 "&lt;platform&gt;Config.chargePoints.&lt;index&gt;"
 * = {goodsPrice, goodsName, platIndex}
 */
public class PlatformConfig {

    /**
     * @return 本地计费点，没有时为 null（由服务器获取）
     */
    public static JSONObject getPaymentChargeInfo(Context context, String platform, String chargeIndex) {
        // Without a context the asset cannot be opened, so no charge point is returned.
        if (context == null)
            return null;
        // Platform "x" with index "3" reads payment_res/joy_payment_x.txt and looks up the dotted
        // path "xConfig.chargePoints.3".
        FAJson config = new FAJson(context, "payment_res/joy_payment_" + platform + ".txt");
        return config.optJSONObject(platform + "Config.chargePoints." + chargeIndex);
    }
}
