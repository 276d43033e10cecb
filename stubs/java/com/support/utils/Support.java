// Stand-in for the outside HTTP library com.support.utils: Support.post2 hands to HttpClientSupport.post2.
package com.support.utils;

import org.json.JSONObject;

public class Support {
    public static String post2(String url, JSONObject json) {
        return HttpClientSupport.post2(url, json);
    }
}
