/*
 * Shows a fullscreen dialog that cannot be cancelled and hosts an LTWebView. The view loads the
 * intent's home page URL after formatUrl appends query parameters: extra key/value pairs, app,
 * locale and display values, the signing certificate serial, user ids and game server ids. Two
 * paths close it: the page's close callback with sendcallback true, or the back button. Either one
 * sends "0" to the Unity object and method when both names are non-empty, then dismisses. The
 * refresh button destroys the web view and runs init again, so the URL is rebuilt from current
 * values.
 */
package com.obtalor.gamecenter.sdk.offline.ui.brower;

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

/**
 * 带Unity回调的webview视图
 */
public class LtWebviewCallBackDialog extends BaseDialog {
	
	/**
	 * 首页地址键
	 */
	public static final String HOME_PAGE_URL = "home_page_url";
	/**
	 * 边框背景布尔值键
	 */
	public static final String PARAM_FRAME_BG_BOOL = "param_frame_bg";
	/**
	 * 扩展参数key
	 */
	public static final String PARAM_KEYS = "param_key";
	/**
	 * 扩展参数值
	 */
	public static final String PARAM_VALUES = "param_values";

	/**
	 * Context used for resources, system services and the web view, and passed to getSignInfo for
	 * the package signature.
	 */
	private Context mContext;

	private LTWebView mWebView = null;

	private String mloadUrl;

	private Intent mintent;
	/**
	 * Unity target for the "0" message; if either name is empty no message is sent, but the dialog
	 * still dismisses.
	 */
	private String mObjectName;
	private String mMethodName;

	private JSONObject mobj;

	private int LOGIN_TYPE = -1;
	private boolean ischangeLogin = false;

	public LtWebviewCallBackDialog(Context context, Intent intent, String objectName, String methodName) {
		// Fullscreen theme; the sticky immersive flags below hide the navigation and status bars
		// and hide them again after a transient swipe.
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		//隐藏导航栏和状态栏，沉浸式全屏
		int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		getWindow().getDecorView().setSystemUiVisibility(uiOptions);
		
		setContentView(R.layout.gsdk_webview_dialog);

		mContext = context;
		mintent = intent;
		mObjectName = objectName;
		mMethodName = methodName;
		// Neither the back key nor an outside touch closes the dialog, so it ends through the page
		// close callback or the back button, both of which call dismiss.
		setCancelable(false);
		// Read before init(), which formats this URL; the extra must be present because formatUrl
		// calls contains on it.
		mloadUrl = intent.getStringExtra(HOME_PAGE_URL);
		setCanceledOnTouchOutside(false);
		init();
		//延迟拉全屏
		GHandler.waitForSecondMillis(new Runnable(){
			@Override
			public void run() {
				GLog.i("延迟一秒拉全屏");
				//刘海屏全屏显示
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
					Window window = getWindow();
					WindowManager.LayoutParams lp = window.getAttributes();
					lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
					window.setAttributes(lp);

					int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE  ///防止系统栏隐藏时内容区域大小发生变化
					|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;  //需要将你的应用内容全屏显示并自行管理如何与系统窗口交互的条件
					
					
					// OR-ing with uiOptions keeps the bars hidden; passing only the layout flags
					// would replace the hide flags.
					window.getDecorView().setSystemUiVisibility(flags | uiOptions);
				}
			}

		}, 1);

		
	}
	
	
	
	/**
	 * Adds "&" unless the URL already ends with "&" or "?". Example: "a?" becomes "a?k=v", and
	 * "a?x=1" becomes "a?x=1&k=v". The value is URL-encoded, the key is joined as given.
	 */
	private String addParam(String url, String key, String value){
		String and = "";
		if(!url.endsWith("&") && !url.endsWith("?")){
			and = "&";
		}
		return url + and + key + "=" + Uri.encode(value);
	}

	private String formatUrl(String url, Bundle bundle) {
		
		if(!url.contains("?")){
			url = url + "?";
		}
		
		//如果有扩展参数
		if(bundle != null && bundle.containsKey(PARAM_KEYS) && bundle.containsKey(PARAM_VALUES)){
			ArrayList<String> keys = bundle.getStringArrayList(PARAM_KEYS);
			ArrayList<String> values = bundle.getStringArrayList(PARAM_VALUES);
			int len;
			// Pairs are matched by index and stop at the shorter list: 3 keys and 2 values give 2
			// parameters, and the third key is dropped.
			if(keys.size() > values.size()){
				len = values.size();
			}else{
				len = keys.size();
			}
			
			for (int i = 0; i < len; i++) {
				String key = keys.get(i);
				String value = values.get(i);
				//增加进去
				url = addParam(url, key, value);
			}
			
		}
		
		//基础参数
		url = addParam(url, "appid", String.valueOf(SdkAPI.getAppId()));
		url = addParam(url, "app_id", String.valueOf(SdkAPI.getAppId()));
		url = addParam(url, "api", String.valueOf(Constants.api));
		url = addParam(url, "language", Locale.getDefault().getLanguage());
		url = addParam(url, "country", Locale.getDefault().getCountry());
		url = addParam(url, "channel_id", Utils.getChannelId(mContext));
		url = addParam(url, "version", Utils.getVersion(mContext));
		url = addParam(url, "versionCode", String.valueOf(Utils.getVersionCode(mContext)));
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// The width and height sent are the screen pixels minus getWidth(80) when
		// Constants.isNeedFrame is set, otherwise minus getWidth(120).
		if (Constants.isNeedFrame) {
			url = addParam(url, "width", String.valueOf((dm.widthPixels) - getWidth(80)));
			url = addParam(url, "height", String.valueOf((dm.heightPixels) - getWidth(80)));
		} else {
			url = addParam(url, "width", String.valueOf((dm.widthPixels) - getWidth(120)));
			url = addParam(url, "height", String.valueOf((dm.heightPixels) - getWidth(120)));
		}
		url = addParam(url, "densityDpi", String.valueOf(dm.densityDpi));
		url = addParam(url, "density", String.valueOf(dm.density));
		url = addParam(url, "opName", Utils.getOpName(mContext));
		url = addParam(url, "regTime", Global.getRegTime()+"");

		///公用参数
		url = addParam(url, "singing", getSignNumber());
		url = addParam(url, "uid", SdkAPI.getUid());
		// guid carries the same value as uid.
		url = addParam(url, "guid", SdkAPI.getUid());
		url = addParam(url, "aid", SharePreSaver.get(SDKConfig.getActivity().getApplicationContext(),"AID",""));
		url = addParam(url, "androidid", TelephonyUtil.getAndroidId());

		//游戏参数
		try {
			// When the object is non-null, optString returns "" for a missing key, so server_id
			// and zone_id are still appended, empty. Any exception skips the rest of this block,
			// and the URL built so far is returned.
			JSONObject result = ParamControl.getParams();
			if(result != null){
				String serverid = result.optString("server_id");
				url = addParam(url, "server_id", TextUtils.isEmpty(serverid)?"":serverid);

				String zone_id = result.optString("zone_id");
				url = addParam(url, "zone_id", TextUtils.isEmpty(zone_id)?"":zone_id);
			}

		}catch(Exception e){
			
		}
		
		Log.i("UnityAA", "url="+url);
		
		return url;
	}
	/**
	 * Reads the first signing certificate of the context's own package and passes its bytes to
	 * parseSignature; any exception gives "".
	 */
	public String getSignInfo(Context act) {
		try {
			PackageInfo packageInfo = act.getPackageManager().getPackageInfo(act.getPackageName(),
					PackageManager.GET_SIGNATURES);
			Signature sign = packageInfo.signatures[0];
			return parseSignature(sign.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	private String getSignNumber() {
		return getSignInfo(mContext);
	}

	private void init() {

		// Each init builds a fresh LTWebView and listener. A close with sendcallback false
		// dismisses without messaging Unity.
		mWebView = new LTWebView(mContext, new LTWebView.onPageClose() {

			@Override
			public void onClose(boolean sendcallback) {
				if (sendcallback) {
					if (!TextUtils.isEmpty(mMethodName) && !TextUtils.isEmpty(mObjectName)) {
						try {
							UnityHelper.sendMessageToUnity(mObjectName, mMethodName, "0");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
				dismiss();
			}
		});

		// The stored intent's extras supply the optional parameter lists, and the URL is formatted
		// again on every init.
		mWebView.getWebView().loadUrl(formatUrl(mloadUrl, mintent.getExtras()));

		// Layout ids are resolved by name through Utils.getId rather than through R.id.
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(Utils.getId(mContext, "gsdk_webview_context"));
		relativeLayout.addView(mWebView);
		Button refreshgame = (Button) findViewById(Utils.getId(mContext, "gsdk_webview_id_refresh"));
		Button backgame = (Button) findViewById(Utils.getId(mContext, "gsdk_webview_id_backgame"));

		backgame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!TextUtils.isEmpty(mMethodName) && !TextUtils.isEmpty(mObjectName)) {
					UnityHelper.sendMessageToUnity(mObjectName, mMethodName, "0");
				}

				dismiss();
			}
		});
		refreshgame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes and destroys the current view before init creates, loads and adds a new
				// one and sets fresh listeners on both buttons.
				relativeLayout.removeView(mWebView);
				mWebView.getWebView().destroy();
				init();
			}
		});

	}
	/**
	 * Parses the bytes as an X.509 certificate and returns its serial number in decimal; on
	 * CertificateException it returns "".
	 */
	public String parseSignature(byte[] signature) {  
        try {
            CertificateFactory certFactory = CertificateFactory  
                    .getInstance("X.509");  
            X509Certificate cert = (X509Certificate) certFactory  
                    .generateCertificate(new ByteArrayInputStream(signature));  
            String signNumber = cert.getSerialNumber().toString();  
            System.out.println("signNumber:" +     signNumber);  
            return signNumber;  
        } catch (CertificateException e) {  
            e.printStackTrace();  
        }  
        return "";  
    } 
	/**
	 * 将px值转换为dip或dp值，保证尺寸大小不变
	 * 
	 * @param context
	 *            上下文
	 * @param pxValue
	 *            px值
	 * @return int dp值
	 */
	private int px2dip(Context context, float pxValue) {
		// Example: 1080 px at density 3.0 gives 1080 / 3 + 0.5 = 360.5, which truncates to 360.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

}
