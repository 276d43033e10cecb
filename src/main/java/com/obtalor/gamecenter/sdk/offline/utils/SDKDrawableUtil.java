package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 同 com.obtalor.sdk.base.utils.SDKDrawableUtil
 */
public class SDKDrawableUtil {
    private static SDKDrawableUtil mInstance;
    private com.obtalor.sdk.base.utils.SDKDrawableUtil mUtil;

    public static synchronized SDKDrawableUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SDKDrawableUtil();
            mInstance.mUtil = com.obtalor.sdk.base.utils.SDKDrawableUtil.getInstance(context);
        }
        return mInstance;
    }

    public Drawable getDrawable(String src, double scale) {
        return mUtil.getDrawable(src, scale);
    }
}
