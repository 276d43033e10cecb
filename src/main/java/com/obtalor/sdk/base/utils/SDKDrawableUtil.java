/*
 * Wraps the shared class of the same name in the offline utils package, passing 1f as the second
 * argument on every getDrawable call.
 */
package com.obtalor.sdk.base.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 同 com.obtalor.gamecenter.sdk.offline.utils.SDKDrawableUtil(读取 "assets/..." 图片)
 */
public class SDKDrawableUtil {
    private static SDKDrawableUtil mInstance = new SDKDrawableUtil();
    private Context mContext;

    public static SDKDrawableUtil getInstance(Context context) {
        // The shared instance keeps whichever Context was passed last, and getDrawable uses that
        // one.
        mInstance.mContext = context;
        return mInstance;
    }

    public Drawable getDrawable(String src) {
        return com.obtalor.gamecenter.sdk.offline.utils.SDKDrawableUtil.getInstance(mContext).getDrawable(src, 1f);
    }
}
