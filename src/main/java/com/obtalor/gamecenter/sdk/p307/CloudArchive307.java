/*
 * Cloud save calls that post a JSON body to their own HOST instead of name/value pairs under
 * AllianceUrls. Every method builds a JSONObject, sends it through post and returns the reply
 * text. Any exception becomes an empty string, so callers can't tell a failure from an empty
 * reply.
 */
package com.obtalor.gamecenter.sdk.p307;

import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.pbase.ICloudArchive;
import com.obtalor.sdk.base.utils.FileUtil;

import org.json.JSONObject;

import java.io.FileInputStream;

/**
 * 307 云存档接口
 */
public class CloudArchive307 implements ICloudArchive {
    private static final String HOST = "https://netapi.gamebackend.example/archive/";

    /**
     * Appends the endpoint name to HOST, which already ends in a slash, so each path passed in is
     * relative.
     */
    private String post(String path, JSONObject params) {
        return HttpClientUtil.postJSON(HOST + path, params);
    }

    @Override
    public String uploadGameArchiveFile(String filePath, int isForce) {
        try {
            JSONObject params = new JSONObject();
            // Reads the whole file into the content field. A missing file throws, and the
            // exception is logged and turned into an empty return.
            params.put("content", FileUtil.readStream(new FileInputStream(filePath), true));
            params.put("isForce", isForce);
            return post("cloudUpload", params);
        } catch (Exception e) {
            Log.printStackTrace(e);
            return "";
        }
    }

    @Override
    public String uploadGameArchiveFileContent(String content, String txt) {
        try {
            // Unlike the file upload, failures here and in the methods below are not logged.
            return post("cloudUploadContent", new JSONObject().put("content", content).put("txt", txt));
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String downloadGameArchiveFileContent(String key) {
        try {
            return post("cloudDownloadContent", new JSONObject().put("key", key));
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String downloadGameArchiveFile(String fileurl) {
        try {
            return post("cloudDownload", new JSONObject().put("fileurl", fileurl));
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String notifyGameArchiveFile(String fileurl) {
        try {
            return post("cloudNotify", new JSONObject().put("fileurl", fileurl));
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getArchiveStatus(int type) {
        try {
            return post("cloudStatus", new JSONObject().put("type", type));
        } catch (Exception e) {
            return "";
        }
    }
}
