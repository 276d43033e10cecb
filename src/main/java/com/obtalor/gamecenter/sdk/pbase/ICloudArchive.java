/*
 * Declares cloud save calls that return the server's reply text unparsed. Uploads take a local
 * path or content, and download and notify take a fileurl.
 */
package com.obtalor.gamecenter.sdk.pbase;

/**
 * 云存档，返回服务器原文
 */
public interface ICloudArchive {
    String uploadGameArchiveFile(String filePath, int isForce);

    String uploadGameArchiveFileContent(String content, String txt);

    String downloadGameArchiveFileContent(String key);

    String downloadGameArchiveFile(String fileurl);

    String notifyGameArchiveFile(String fileurl);

    String getArchiveStatus(int type);
}
