package com.obtalor.sdk.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.obtalor.sdk.base.GLog;

import java.io.InputStream;

/**
 * 从 APK 的 assets 读取图片，路径写作 "assets/xxx.png"(也可省略 "assets/")
 */
public class SDKDrawableUtil {
    private static SDKDrawableUtil mInstance;
    private Context mContext;

    private SDKDrawableUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized SDKDrawableUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SDKDrawableUtil(context);
        }
        return mInstance;
    }

    public Drawable getDrawable(String src) {
        return getDrawable(src, 1);
    }

    /**
     * scale 为缩放比例；读不到时返回 null
     */
    public Drawable getDrawable(String src, double scale) {
        String path = src.startsWith("assets/") ? src.substring(7) : src;
        try {
            InputStream in = mContext.getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap == null) {
                return null;
            }
            if (scale != 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                        Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            }
            return new BitmapDrawable(mContext.getResources(), bitmap);
        } catch (Exception e) {
            GLog.i("getDrawable failed " + src + " " + e);
            return null;
        }
    }
}
