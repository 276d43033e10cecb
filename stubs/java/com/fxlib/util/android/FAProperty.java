// Stand-in for the outside fxlib utility library's FAProperty: loads an asset as a Properties file
// (a missing asset gives empty Properties).
package com.fxlib.util.android;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class FAProperty {
    public static Properties getProperty(Context ctx, String assetName) {
        Properties p = new Properties();
        try (InputStream in = ctx.getAssets().open(assetName)) {
            p.load(new InputStreamReader(in, "UTF-8"));
        } catch (Exception e) {
            // missing or unreadable asset: empty Properties
        }
        return p;
    }
}
