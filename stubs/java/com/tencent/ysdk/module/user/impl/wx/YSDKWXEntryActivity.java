// Stand-in for Tencent YSDK (not rebuilt): the WeChat callback activity. WeChat starts it with its answer;
// the stand-in has no WeChat to answer, so it only records the intent it got and closes.
package com.tencent.ysdk.module.user.impl.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class YSDKWXEntryActivity extends Activity {
    public static Intent lastIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lastIntent = getIntent();
        finish();
    }
}
