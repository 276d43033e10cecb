/*
 * Shows the shared web-view dialog layout for a URL loaded exactly as given, then shortly after
 * turns the window to portrait. The constructor sets isshowbutton to false before init, so the
 * button row is always hidden and only LTWebView's close callback ends the dialog. With
 * sendcallback true and both Unity names non-empty, that callback sends {"status":"0"} to Unity,
 * then dismisses without finishing any Activity.
 */
package com.obtalor.gamecenter.sdk.offline.ui.brower;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.obtalor.gamecenter.sdk.R;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.BaseDialog;
import com.obtalor.gamecenter.sdk.offline.ui.widgets.LTWebView;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.UnityHelper;

import org.json.JSONObject;

public class LtWebviewPortDialog extends BaseDialog {

	private LTWebView mWebView = null;
	private Context mContext;
	private String mloadUrl;
	private String mObjectName;
	private String mMethodName;
	private boolean isshowbutton = false;

	public LtWebviewPortDialog(Context context,String url,String objectName, String methodName) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		setContentView(R.layout.gsdk_webview_dialog);
		mContext = context;
		mObjectName = objectName;
		mMethodName = methodName;
		setCancelable(false);
		mloadUrl = url;
		// Forced to false so init always takes the branch that hides gsdk_webview_but.
		isshowbutton = false;
		setCanceledOnTouchOutside(false);
		init();
		// Posted through GHandler rather than run at once, and it skips the orientation change if
		// the dialog has no window.
		GHandler.waitForSecondMillis(new Runnable() {
			@Override
			public void run() {
				GLog.i("延迟一秒拉全屏");
				Window window = getWindow();
				if (window!=null){
					// Keeps the window's attributes (full screen from the theme) and turns it
					// portrait.
					WindowManager.LayoutParams windowParams = window.getAttributes();
					windowParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
					window.setAttributes(windowParams);
				}
			}
		},1);
	}



	/**
	 *初始化
	 */
	private void init() {
		// Unlike the parameter dialog, this callback never finishes the host Activity; a failed
		// send is only printed, and dismiss still runs.
		mWebView = new LTWebView(mContext, new LTWebView.onPageClose() {
			@Override
			public void onClose(boolean sendcallback) {
				if (sendcallback) {
					if (!TextUtils.isEmpty(mMethodName) && !TextUtils.isEmpty(mObjectName)) {
						try {
							JSONObject params = new JSONObject();
							params.put("status", "0");
							UnityHelper.sendMessageToUnity(mObjectName, mMethodName, params.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				dismiss();
			}
		});
		// No query parameters are added, so the page gets only what the caller put in the URL.
		mWebView.getWebView().loadUrl(mloadUrl);

		RelativeLayout rl_context = (RelativeLayout) this.findViewById(Utils.getId(mContext, "gsdk_webview_context"));
		RelativeLayout rl_but = (RelativeLayout) this.findViewById(Utils.getId(mContext, "gsdk_webview_but"));
		rl_context.addView(mWebView);
		if(!isshowbutton){
			GLog.i("wqwqwqwq");
			rl_but.setVisibility(View.GONE);
		}else{
			GLog.i("wqwqwqwq2222");
			Button bt_refresh = (Button) this.findViewById(Utils.getId(mContext, "gsdk_webview_id_refresh"));
			Button bt_backgame = (Button) this.findViewById(Utils.getId(mContext, "gsdk_webview_id_backgame"));
			bt_backgame.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(mMethodName) && !TextUtils.isEmpty(mObjectName)) {
						try {
							JSONObject params = new JSONObject();
							params.put("status", "0");
							UnityHelper.sendMessageToUnity(mObjectName, mMethodName, params.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					dismiss();
				}
			});
			bt_refresh.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					init();
				}
			});
		}


	}
}
