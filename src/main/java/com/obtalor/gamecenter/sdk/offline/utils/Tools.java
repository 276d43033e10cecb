package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 本地网页工具：assets中的网页压缩包解压到应用目录后按文件地址打开
 */
public class Tools {

    /**
     * 取本地网页地址
     *
     * @param zipName   assets中的压缩包
     * @param pagePath  压缩包内的网页路径
     * @param keepFiles true：已解压过则直接使用；false：每次重新解压
     * @return file:/// 地址，解压失败返回null
     */
    public static String getLocalUrl(Context context, String zipName, String pagePath, boolean keepFiles) {
        File dir = new File(context.getFilesDir(), "h5");
        File page = new File(dir, pagePath);
        if (!keepFiles || !page.exists()) {
            if (!unzipAsset(context, zipName, dir)) {
                return null;
            }
        }
        return "file://" + page.getAbsolutePath();
    }

    /**
     * 在webView中打开本地网页
     */
    public static void openWebPage(Context context, WebView webView, String zipName, String pagePath, boolean keepFiles) {
        String url = getLocalUrl(context, zipName, pagePath, keepFiles);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    private static boolean unzipAsset(Context context, String zipName, File dir) {
        ZipInputStream zis = null;
        try {
            InputStream is = context.getAssets().open(zipName);
            zis = new ZipInputStream(is);
            String root = dir.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                // 不解压到目录之外
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                FileOutputStream fos = new FileOutputStream(out);
                int len;
                while ((len = zis.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
                fos.close();
            }
            return true;
        } catch (Exception e) {
            Log.printStackTrace(e);
            return false;
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
