package com.obtalor.gamecenter.sdk.offline.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.obtalor.sdk.base.config.GameBaseConfig;

/**
 * 页面地址配置：cha.chg 配了 sdkurl 时用它的域名替换默认地址的域名
 */
public class UrlUtils {
    private static UrlUtils instance;

    public static synchronized UrlUtils getInstance() {
        if (instance == null) {
            instance = new UrlUtils();
        }
        return instance;
    }

    public String getUrlConfig(String defaultUrl) {
        String sdkUrl = GameBaseConfig.getInstance().getSdkurl();
        if (TextUtils.isEmpty(sdkUrl) || TextUtils.isEmpty(defaultUrl)) {
            return defaultUrl;
        }
        Uri host = Uri.parse(sdkUrl);
        return Uri.parse(defaultUrl).buildUpon().scheme(host.getScheme()).encodedAuthority(host.getEncodedAuthority()).build().toString();
    }
}
