// Stand-in for the outside fxlib utility library's FAJson: reads a JSON asset and looks values up by
// dotted path ("a.b.c"). A missing or invalid asset reads as an empty object.
package com.fxlib.util.android;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class FAJson {
    private JSONObject root = new JSONObject();

    public FAJson(Context ctx, String assetPath) {
        try (InputStream in = ctx.getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            root = new JSONObject(out.toString("UTF-8").trim());
        } catch (Exception e) {
            root = new JSONObject();
        }
    }

    /** The object that holds the last part of the path, or null. */
    private JSONObject parent(String path) {
        JSONObject cur = root;
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length - 1 && cur != null; i++) {
            cur = cur.optJSONObject(parts[i]);
        }
        return cur;
    }

    private static String last(String path) {
        return path.substring(path.lastIndexOf('.') + 1);
    }

    public String optString(String path) {
        return optString(path, "");
    }

    public String optString(String path, String def) {
        JSONObject p = parent(path);
        return p == null ? def : p.optString(last(path), def);
    }

    public JSONObject optJSONObject(String path) {
        JSONObject p = parent(path);
        return p == null ? null : p.optJSONObject(last(path));
    }
}
