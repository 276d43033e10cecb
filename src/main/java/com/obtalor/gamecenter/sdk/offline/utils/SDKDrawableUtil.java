package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * 读取assets中的图片（路径以 assets/ 开头），按比例缩放
 */
public class SDKDrawableUtil {
    private static SDKDrawableUtil instance;
    private Context mContext;

    public static SDKDrawableUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SDKDrawableUtil();
        }
        instance.mContext = context;
        return instance;
    }

    public Drawable getDrawable(String path, float scale) {
        InputStream is = null;
        try {
            is = mContext.getAssets().open(path.startsWith("assets/") ? path.substring(7) : path);
            Bitmap bmp = BitmapFactory.decodeStream(is);
            int w = Math.max(1, (int) (bmp.getWidth() * scale));
            int h = Math.max(1, (int) (bmp.getHeight() * scale));
            return new BitmapDrawable(mContext.getResources(), Bitmap.createScaledBitmap(bmp, w, h, true));
        } catch (Exception e) {
            Log.printStackTrace(e);
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
