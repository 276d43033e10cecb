/*
 * Keeps the latest resource description from onUpdateData. On checkUpdate it downloads the listed
 * files when their version differs from the res_version stored in SharePreSaver. Downloads run on
 * a pool thread, and progress, completion and failure are posted to the main thread. The stored
 * version changes only after every file is written, so a failed run repeats the whole list next
 * time.
 */
package com.obtalor.sdk;

import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.utils.GameUtil;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction3;
import com.support.utils.HttpClientSupport;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 游戏资源更新。paramconfigv2/gt 下发 resource：{"version":"2","files":[{"name":..,"url":..}]}，
 * 版本与本地记录不同时下载其中的文件到 files/unity_res。回调都在主线程。
 */
public class UnityUpdateUtil {
    private static UnityUpdateUtil mInstance = new UnityUpdateUtil();
    /**
     * Set by onUpdateData and cleared on the download thread after a full success, so a later
     * check with no new data finishes at once.
     */
    private JSONObject mUpdateJson;

    public static UnityUpdateUtil getInstance() {
        return mInstance;
    }

    public void onUpdateData(JSONObject resource) {
        mUpdateJson = resource;
    }

    /**
     * 拉取参数时带上当前的资源版本与包版本
     */
    public void fillUpdateParams(JSONObject params) {
        try {
            // Sends "0" when no resource version has been stored yet.
            params.put("res_version", SharePreSaver.get(SDKConfig.getApp(), "res_version", "0"));
            params.put("version_code", GameUtil.getVersionCode());
        } catch (Exception e) {
            GLog.ex(e);
        }
    }

    /**
     * 下载中回调 (false, 已下载数, 总数)，结束回调 (true, 已下载数, 总数)；没有要下载的立即结束。失败回调 onFail
     */
    public void checkUpdate(final GAction3<Boolean, Integer, Integer> progress, final GAction<Object> onFail) {
        // Reads the field once, so the rest of the check works on one snapshot even if
        // onUpdateData replaces it meanwhile.
        final JSONObject update = mUpdateJson;
        final String version = update == null ? "" : update.optString("version", "");
        final JSONArray files = update == null ? null : update.optJSONArray("files");
        // Example: stored res_version "1" and resource version "2" with two files starts a
        // download. A matching version, an empty file list or no resource at all reports (true, 0,
        // 0) at once.
        if (files == null || files.length() == 0
                || version.equals(SharePreSaver.get(SDKConfig.getApp(), "res_version", "0"))) {
            report(progress, true, 0, 0);
            return;
        }
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                final int total = files.length();
                try {
                    File dir = new File(SDKConfig.getApp().getFilesDir(), "unity_res");
                    dir.mkdirs();
                    for (int i = 0; i < total; i++) {
                        JSONObject file = files.getJSONObject(i);
                        // Each file is fetched with an empty JSON POST and the body is taken as
                        // text. An empty or null reply aborts the whole run and goes to onFail.
                        String data = HttpClientSupport.post2(file.getString("url"), new JSONObject());
                        if (data == null || data.length() == 0) {
                            throw new IllegalStateException("download failed: " + file);
                        }
                        FileOutputStream out = new FileOutputStream(new File(dir, file.getString("name")));
                        out.write(data.getBytes("UTF-8"));
                        out.close();
                        // Progress counts from 1, so the last file reports (false, total, total)
                        // before the final (true, total, total).
                        report(progress, false, i + 1, total);
                    }
                    SharePreSaver.set(SDKConfig.getApp(), "res_version", version);
                    mUpdateJson = null;
                    report(progress, true, total, total);
                } catch (final Exception e) {
                    GLog.ex(e);
                    GHandler.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            onFail.onResult(e);
                        }
                    });
                }
            }
        });
    }

    private static void report(final GAction3<Boolean, Integer, Integer> progress, final boolean finish, final int done, final int total) {
        GHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                progress.onResult(finish, done, total);
            }
        });
    }
}
