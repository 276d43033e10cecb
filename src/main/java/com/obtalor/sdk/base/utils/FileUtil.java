/*
 * Small file helpers: reading a stream as UTF-8 text, reading or writing a JSON object as a whole
 * file, and zipping the plain files directly inside a folder. readJSONObject returns null on
 * failure, and writeJSONObject and ZipFolder only log failures. Callers of those three therefore
 * get no exception.
 */
package com.obtalor.sdk.base.utils;

import com.obtalor.sdk.base.GLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtil {

    /**
     * 读取整个流为 UTF-8 文本，close 为 true 时读完关闭
     */
    public static String readStream(InputStream in, boolean close) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Bytes are gathered before decoding, so a multi-byte UTF-8 character split across two
            // 4096-byte reads still decodes correctly.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1)
                out.write(buffer, 0, len);
            return out.toString("UTF-8");
        } finally {
            // With close false the caller keeps the stream and must close it.
            if (close)
                in.close();
        }
    }

    public static JSONObject readJSONObject(File file) {
        try {
            // A missing file, a read error and text that is not a JSON object all give null, so
            // callers cannot tell them apart.
            if (!file.exists())
                return null;
            return new JSONObject(readStream(new FileInputStream(file), true));
        } catch (Exception e) {
            return null;
        }
    }

    public static void writeJSONObject(String path, JSONObject json) {
        try {
            File file = new File(path);
            // Creates missing parent directories. A path with no parent makes getParentFile null,
            // and the write is skipped with a logged error.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // Replaces any existing content with the object's compact JSON text rather than
            // appending.
            out.write(json.toString().getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            GLog.ex(e);
        }
    }

    /**
     * 将目录下的文件压缩到 zipPath
     */
    public static void ZipFolder(String srcDir, String zipPath) {
        try {
            File zipFile = new File(zipPath);
            ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
            File[] files = new File(srcDir).listFiles();
            if (files != null) {
                for (File f : files) {
                    // Subdirectories are skipped, not searched. The zip itself is skipped when it
                    // lies in srcDir, so it is never added to itself.
                    if (!f.isFile() || f.equals(zipFile))
                        continue;
                    // Entries use bare file names, so the archive is flat.
                    zos.putNextEntry(new ZipEntry(f.getName()));
                    FileInputStream in = new FileInputStream(f);
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = in.read(buffer)) != -1)
                        zos.write(buffer, 0, len);
                    in.close();
                    zos.closeEntry();
                }
            }
            zos.close();
        } catch (Exception e) {
            GLog.ex(e);
        }
    }
}
