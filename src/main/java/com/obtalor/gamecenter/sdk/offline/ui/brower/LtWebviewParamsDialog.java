/*
 * Shows a full-screen, non-cancelable dialog that hosts an LTWebView, loading a home-page URL from
 * the launching Intent with many query parameters added. The constructor reads the URL and the
 * button flag from the intent, then calls init. init builds the web view, loads formatUrl's result
 * and wires the close, back and refresh handlers. formatUrl adds the Bundle's paired key/value
 * lists first, then app, locale, version, screen, user and server fields, each through addParam.
 * Closing with a callback, or the back button, sends {"status":"0"} to the named Unity object and
 * method, may finish the host Activity, and then dismisses.
 */
package com.obtalor.gamecenter.sdk.offline.ui.brower;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.obtalor.gamecenter.sdk.R;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.BaseDialog;
import com.obtalor.gamecenter.sdk.offline.ui.widgets.LTWebView;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.ParamControl;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.UnityHelper;
import com.obtalor.sdk.base.utils.TelephonyUtil;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class LtWebviewParamsDialog extends BaseDialog{

	private LTWebView mWebView = null;
	private Context mContext;
	private String mloadUrl;
	private String mObjectName;
	private String mMethodName;
	private int LOGIN_TYPE = -1;
	private JSONObject mobj;
	/**
	 * When true, the Unity callback paths cast mContext to Activity and finish it after sending; a
	 * failed cast is caught with the other exceptions, so dismiss still runs.
	 */
	private boolean iscloseActivity;
	private Intent mintent;
	private boolean isshowbutton = false;
	
	/**
	 * Intent extras keys: PARAM_KEYS and PARAM_VALUES hold string ArrayLists paired by index, and
	 * HOME_PAGE_URL holds the base URL that formatUrl extends.
	 */
	public static final String PARAM_KEYS = "param_key";
	public static final String PARAM_VALUES = "param_values";
	public static final String PARAM_FRAME_BG_BOOL = "param_frame_bg";
	public static final String HOME_PAGE_URL = "home_page_url";
	
	/**
	 * The intent must carry HOME_PAGE_URL, since formatUrl calls contains on it and a missing
	 * extra fails with a NullPointerException; "showbutton" defaults to true when absent.
	 */
	public LtWebviewParamsDialog(Context context,Intent intent,String objectName,String methodName,boolean closeActivity) {
		
		super(context,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		iscloseActivity = closeActivity;
		int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY| View.SYSTEM_UI_FLAG_FULLSCREEN;
		getWindow().getDecorView().setSystemUiVisibility(uiOptions);
		setContentView(R.layout.gsdk_webview_dialog);
		mContext = context;
		mintent = intent;
		mObjectName = objectName;
		mMethodName = methodName;
		// With cancel disabled, the back key does not dismiss; only the page-close callback or the
		// back-to-game button end the dialog.
		setCancelable(false);
		mloadUrl = intent.getStringExtra(HOME_PAGE_URL);
		isshowbutton = intent.getBooleanExtra("showbutton", true);
		setCanceledOnTouchOutside(false);
		// init runs last because it reads mloadUrl, mintent and isshowbutton, which are set just
		// above.
		init();

		// Runs later through GHandler. On Android P and up it lets the content extend into
		// short-edge display cutouts and adds the layout flags to the full-screen ones set above.
		GHandler.waitForSecondMillis(new Runnable() {
			@Override
			public void run() {
				GLog.i("延迟一秒拉全屏");
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
					Window window = getWindow();
					WindowManager.LayoutParams lp = window.getAttributes();
					lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
					window.setAttributes(lp);
					window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE|uiOptions);
				}

			}
		}, 1);
	}

	protected boolean canDismissAfterHome(){
		return false;
	}

	/**
	 * Adds "&" unless the string already ends with "&" or "?". Keys are appended as given,
	 * values URL-encoded. Example: "h?" plus a=1 gives "h?a=1", then b=2 gives "h?a=1&b=2".
	 */
	private String addParam(String source, String key, String v) {
		String src = source;
		if (!src.endsWith("&") && !src.endsWith("?")) {
			src += "&";
		}
		src += key + "=" + Uri.encode(v);
		return src;
	}

	private String formatUrl(String url, Bundle bundle) {
		String result = url;
		if (!result.contains("?")) {
			result += "?";
		}
		
		if(bundle != null && bundle.containsKey(PARAM_KEYS) && bundle.containsKey(PARAM_VALUES)){
			ArrayList<String> keys = bundle.getStringArrayList(PARAM_KEYS);
			ArrayList<String> values = bundle.getStringArrayList(PARAM_VALUES);
			// Only the shorter list's length is used, so unmatched entries are dropped: with 3
			// keys and 2 values, only the first 2 pairs are added.
			int len = 0;
			if(keys.size() > values.size()){
				len = values.size();
			}else{
				len = keys.size();
			}
			for(int i=0; i< len; i++){
				String k = keys.get(i);
				String v = values.get(i);
				result = addParam(result, k, v);
			}
		}	
	
		// The app id is sent under both "appid" and "app_id", and below the uid goes under both
		// "uid" and "guid".
		result = addParam(result, "appid", "" + SdkAPI.getAppId());
		result = addParam(result, "app_id", "" + SdkAPI.getAppId());
		result = addParam(result, "api", Constants.api + "");
		
		result = addParam(result, "language", Locale.getDefault().getLanguage());
		result = addParam(result, "country", Locale.getDefault().getCountry());
		
		result = addParam(result, "channel_id", Utils.getChannelId(mContext));
		result = addParam(result, "version", Utils.getVersion(mContext));
		result = addParam(result, "versionCode", "" + Utils.getVersionCode(mContext));
		

		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// Reported width and height are the display size minus getWidth(80) when
		// Constants.isNeedFrame is set, else minus getWidth(120).
		if (Constants.isNeedFrame) {
			result = addParam(result, "width", "" + (dm.widthPixels - getWidth(80)));
			result = addParam(result, "height", "" + (dm.heightPixels - getWidth(80)));
		} else {
			result = addParam(result, "width", "" + (dm.widthPixels - getWidth(120)));
			result = addParam(result, "height", "" + (dm.heightPixels - getWidth(120)));
		}
		result = addParam(result, "densityDpi", dm.densityDpi + "");
		result = addParam(result, "density", dm.density + "");

		result = addParam(result, "opName", Utils.getOpName(mContext));
		result = addParam(result, "regTime", Global.getRegTime()+"");
		result = addParam(result, "singing", getSignNumber());
		result = addParam(result, "uid", SdkAPI.getUid());	
		result = addParam(result, "guid", SdkAPI.getUid());
		result = addParam(result, "androidid", TelephonyUtil.getAndroidId());
		// Reads "AID" from shared preferences through SDKConfig's activity, defaulting to an empty
		// string; that activity must be set when the URL is built.
		result = addParam(result, "aid", SharePreSaver.get(SDKConfig.getActivity().getApplicationContext(), "AID", ""));
		// Any exception while reading ParamControl's params is swallowed, so the URL is still
		// returned, just without server_id and zone_id; optString gives "" for a missing key.
		try {
			JSONObject params = ParamControl.getParams();
			if(params != null){
				String serverid = params.optString("server_id");
				result = addParam(result,"server_id", TextUtils.isEmpty(serverid)?"":serverid);
				String zone_id = params.optString("zone_id");
				result = addParam(result,"zone_id", TextUtils.isEmpty(zone_id)?"":zone_id);
			}		
		}catch (Exception e){}
		Log.i("UnityAA", "url="+result);
		return result;
	}

	/**
	 * Reads the first signing signature of the app's own package and returns parseSignature's
	 * result; any failure, including an empty signature array, yields "".
	 */
	public String getSignInfo(Context act) {
		try {

			PackageInfo packageInfo = act.getPackageManager().getPackageInfo(act.getPackageName(), PackageManager.GET_SIGNATURES);

			Signature[] signatures = packageInfo.signatures;
			Signature sign = signatures[0];
			return parseSignature(sign.toByteArray());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	private String getSignNumber() {
		return getSignInfo(mContext);
	}

	/**
	 *初始化
	 */
	private void init() {
		// Each call builds and loads a new LTWebView and adds it to the container. Refresh removes
		// and destroys the old one, then calls this again.
		mWebView = new LTWebView(mContext, new LTWebView.onPageClose() {
			@Override
			public void onClose(boolean sendcallback) {
				// With sendcallback false the Unity message is skipped and the dialog only
				// dismisses.
				if (sendcallback) {
					if (!TextUtils.isEmpty(mMethodName) && !TextUtils.isEmpty(mObjectName)) {
						try {
							JSONObject params = new JSONObject();
							params.put("status", "0");
							UnityHelper.sendMessageToUnity(mObjectName, mMethodName, params.toString());
							if (iscloseActivity){
									((Activity) mContext).finish();
								}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				dismiss();
			}
		});
		// The Intent's extras are re-read on each init, so a refresh rebuilds the same
		// parameterised URL, with current screen and user values.
		mWebView.getWebView().loadUrl(formatUrl(mloadUrl, mintent.getExtras()));
		
		RelativeLayout rl_context = (RelativeLayout) this.findViewById(Utils.getId(mContext, "gsdk_webview_context"));
		RelativeLayout rl_but = (RelativeLayout) this.findViewById(Utils.getId(mContext, "gsdk_webview_but"));
		rl_context.addView(mWebView);
		// When the button row is hidden, no back or refresh listeners are attached.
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
							if (iscloseActivity){
								((Activity) mContext).finish();
							}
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
					// Order matters: the old view leaves the container and is destroyed before
					// init creates, loads and adds a new one and binds the listeners again.
					rl_context.removeView(mWebView);
					mWebView.getWebView().destroy();
					init();
				}
			});
		}
		
		

	}

	/**
	 * 将签名信息转为数字
	 */
	public String parseSignature(byte[] signature) {
		try {
			CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature));
			String signNumber = cert.getSerialNumber().toString();
			System.out.println("signNumber:" + signNumber);
			return signNumber;
		} catch (CertificateException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	private int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
