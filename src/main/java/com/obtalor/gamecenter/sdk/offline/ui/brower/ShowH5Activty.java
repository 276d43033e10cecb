/*
 * Locks the screen to portrait and reads the page URL, two callback names and an optional user map
 * from the launching intent. It logs them, then passes them to SingleAPI.showWebViewByDialog1 with
 * this activity as the context.
 */
package com.obtalor.gamecenter.sdk.offline.ui.brower;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.sdk.base.GLog;

import java.util.HashMap;

public class ShowH5Activty extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		String url =  getIntent().getStringExtra("url");
		String closeCBObjName = getIntent().getStringExtra(
				"closeCBObjName");
		String closeDBMethodName = getIntent().getStringExtra(
				"closeDBMethodName");
        HashMap<String,String> userInfo = (HashMap<String, String>) getIntent().getSerializableExtra("userInfo");
		GLog.i("url " + url);
		GLog.i("closeCBObjName " + closeCBObjName);
		GLog.i("closeDBMethodName " + closeDBMethodName);
		// A missing user map is replaced with an empty one, so the call always receives a map.
		if(userInfo == null){
            userInfo = new HashMap<String,String>();
        }

		SingleAPI.showWebViewByDialog1(ShowH5Activty.this, url, userInfo, closeCBObjName,
				closeDBMethodName, null);
	}
}
