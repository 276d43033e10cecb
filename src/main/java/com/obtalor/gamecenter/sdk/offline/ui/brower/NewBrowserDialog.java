/*
 * Shows a web page inside a full-screen dialog built from a WebView wrapper, an optional close
 * image and a background layer. The constructors run a fixed order: loadResource reads the page
 * URL from the intent, setupWidgets builds the views, and init loads the page and wires the close
 * image, so each step relies on fields set by the one before it. Before loading, formatUrl appends
 * pairs from the intent, then device, app, user and server values, as query parameters. The static
 * instance points at the open dialog until dismiss clears it. Back presses walk the WebView
 * history and pass over local file pages.
 */
package com.obtalor.gamecenter.sdk.offline.ui.brower;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebBackForwardList;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.BaseDialog;
import com.obtalor.gamecenter.sdk.offline.ui.widgets.LTWebView;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.SDKDrawableUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Tools;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.ParamControl;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.utils.TelephonyUtil;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class NewBrowserDialog extends BaseDialog {

	/**
	 * Intent extras read by formatUrl: two string lists that are paired by index into query
	 * parameters.
	 */
	public static final String PARAM_KEYS = "param_key";
	public static final String PARAM_VALUES = "param_values";
	public static final String HOME_PAGE_URL = "home_page_url";
	/**
	 * init considers the bundled local page only when both of these extras are present.
	 */
	public static final String PARAM_IS_SHOW_DEFAULT_PAGE = "is_show_default";
	public static final String PARAM_DEFAULT_PAGE_URL = "default_page_url";
	public static final String HOME_PAGE_SHOWBUTTON = "showbutton";

	private Context mContext;
	private Intent intent;
	private LTWebView mWebView = null;
	private SDKDrawableUtil util = null;
	private String strPageUrl = null;
	private CookieManager manager = null;
	private ImageView ivClose = null;
	private String mObjName = "";
	private String mMethodName = "";
	private boolean isLoadDefaultPage = false;
	private String defaultPage = null;
	/**
	 * Static, so every instance shares it; init clears it when the local page is chosen, and
	 * dismiss does not restore it.
	 */
	public static boolean isShowErrorPage = true;
	/**
	 * Set to the newest dialog at the end of either constructor and cleared in dismiss.
	 */
	public static Dialog instance = null;
	/**
	 * The close image is added to the layout only when this is true; the first constructor leaves
	 * it false.
	 */
	private boolean isNeedExitButton = false;

	/**
	 * Uses a translucent full-screen theme and sets no Unity callback names, and the close image
	 * is left out of the layout.
	 */
	public NewBrowserDialog(Context context, Intent intent) {
		super(context,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mContext = context;
		this.intent = intent;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// loadResource must run first: setupWidgets needs util for the close image, and init needs
		// strPageUrl.
		loadResource();
		setupWidgets();
		instance = this;
		// init comes last because it loads into mWebView and sets a listener on ivClose, and
		// setupWidgets creates both.
		init();
	}

	/**
	 * Panel-themed variant; ObjName and MethodName are the target that the close image messages
	 * through SingleAPI.sendMessageToUnity.
	 */
	public NewBrowserDialog(Context context, Intent intent,
			boolean isNeedExitButton, String ObjName, String MethodName) {
		super(context, android.R.style.Theme_Panel); // 透明&没有标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mContext = context;
		this.intent = intent;
		this.isNeedExitButton = isNeedExitButton;
		this.mObjName = ObjName;
		this.mMethodName = MethodName;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadResource();
		setupWidgets();
		instance = this;
		init();
	}

	protected void init() {
		util = SDKDrawableUtil.getInstance(mContext);
		CookieSyncManager.createInstance(mContext);
		manager = CookieManager.getInstance();
		manager.setAcceptCookie(true);
		Bundle bundle = intent.getExtras();
		// A flag whose URL extra is null is forced off, while any non-null URL forces the flag on
		// whatever its own value.
		if (bundle != null && bundle.containsKey(PARAM_IS_SHOW_DEFAULT_PAGE)
				&& bundle.containsKey(PARAM_DEFAULT_PAGE_URL)) {
			isLoadDefaultPage = bundle.getBoolean(PARAM_IS_SHOW_DEFAULT_PAGE);
			defaultPage = bundle.getString(PARAM_DEFAULT_PAGE_URL);
			if (defaultPage == null) {
				isLoadDefaultPage = false;
			} else {
				isShowErrorPage = false;
				isLoadDefaultPage = true;
			}
		}
		// Local-page path: the page from the bundled archive gets the real page URL, with flag=1
		// added, plus its parameters as its own query string. For example, 'p?a=1' becomes
		// 'p?a=1&flag=1', formatUrl then appends appid and the rest, and the whole result follows
		// the local page's '?'.
		if (isLoadDefaultPage) {
			String loadUrl = Tools.getLocalUrl(mContext, "award.zip",
					"award/shiwu.html", true);
			if (!strPageUrl.contains("?")) {
				strPageUrl += "?flag=1";
			} else {
				strPageUrl += "&flag=1";
			}
			loadUrl = loadUrl + "?" + formatUrl(strPageUrl, bundle);
			mWebView.getWebView().loadUrl(loadUrl);
			GLog.i("loadUrl =" + loadUrl);
		} else {
			// Otherwise the remote page is loaded directly, carrying the parameters from
			// formatUrl.
			String url = formatUrl(strPageUrl, bundle);
			mWebView.getWebView().loadUrl(url);
			GLog.i("strPageUrl =" + url);
		}
		// Wires the close image last; the view already exists because setupWidgets ran in the
		// constructor.
		setFunction();
	}

	/**
	 * Builds the view tree: the root holds the center layer (the WebView plus the optional close
	 * image), and after it a full-size background layer that draws the frame image when
	 * Constants.isNeedFrame is set.
	 */
	public void setupWidgets() {
		// 建立顶层的界面容器
		RelativeLayout rlRoot = new RelativeLayout(mContext);
		{
			rlRoot.setPadding(0, 0, 0, 0); // 设置容器间隔
			RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			rlRoot.setLayoutParams(rootParams);
		}

		// 中间容器层
		RelativeLayout rlCenter = new RelativeLayout(mContext);
		{
			RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			// Center margins are 40 on each side with a frame and 60 without; formatUrl subtracts
			// the matching 80 or 120 from the width and height it reports.
			if (Constants.isNeedFrame) {
				centerParams.setMargins(getWidth(40), getWidth(40), getWidth(40),
						getWidth(40));
			} else {
				centerParams.setMargins(getWidth(60), getWidth(60), getWidth(60),
						getWidth(60));
			}
			rlCenter.setLayoutParams(centerParams);
		}

		// 创建关闭按钮
		ivClose = new ImageView(mContext);
		{
			RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			closeParams.setMargins(getWidth(20), getWidth(10),
					getWidth(70), 0);
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			ivClose.setLayoutParams(closeParams);
			ivClose.setImageDrawable(util.getDrawable("assets/adImg/chacha.png",
					scale));
		}

		RelativeLayout rlBg = new RelativeLayout(mContext);
		{
			RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			rlBg.setLayoutParams(bgParams);
			if (Constants.isNeedFrame) {
				Drawable dbg = util.getDrawable(
						"assets/adImg/draw_browser_bg.png", scale);
				rlBg.setBackgroundDrawable(dbg);
			}
		}
		// 创建WebView核心
		if (mWebView != null) {
			mWebView.getWebView().stopLoading();
			mWebView = null;
		}
		// The page can close the dialog through this callback; sendcallback is ignored, and
		// dismiss runs in every case.
		mWebView = new LTWebView(mContext, new LTWebView.onPageClose() {
			@Override
			public void onClose(boolean sendcallback) {
				NewBrowserDialog.this.dismiss();
			}
		});
		{
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			mWebView.setLayoutParams(lp);
		}

		rlCenter.addView(mWebView);
		if (isNeedExitButton) {
			rlCenter.addView(ivClose);
		}
		rlRoot.addView(rlCenter);
		// Added after the center layer, so the background layer is drawn on top of it.
		rlRoot.addView(rlBg);
		setContentView(rlRoot);

		Window window = getWindow();
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		WindowManager.LayoutParams param = window.getAttributes();

		// Writes the display's pixel size into the window attributes object.
		param.width = dm.widthPixels;
		param.height = dm.heightPixels;
	}

	/**
	 * The constructors call this before setupWidgets; init fetches util again later.
	 */
	public void loadResource() {
		util = SDKDrawableUtil.getInstance(mContext);
		strPageUrl = intent.getStringExtra(HOME_PAGE_URL);
	}

	/* 设置按钮的功能 */
	private void setFunction() {
		// The Unity message {"status":"0"} is sent only when both names are non-empty. Any failure
		// while building or sending it is printed, and the dialog still closes.
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((!TextUtils.isEmpty(mMethodName))
						&& (!TextUtils.isEmpty(mObjName))) {
					try {
						JSONObject obj = new JSONObject();
						obj.put("status", "0");
						SingleAPI.sendMessageToUnity(mObjName, mMethodName,
								obj.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				NewBrowserDialog.this.dismiss();
			}
		});
	}

	/*
	 * 组拼URL
	 */
	private String formatUrl(String url, Bundle bundle) {
		// Ensures a '?' so that addParam can append without a leading '&'; a URL that already
		// holds '?' is left as is. For example, 'page' becomes 'page?', the first addParam gives
		// 'page?appid=...', and each later one adds '&key=value'.
		if (!url.contains("?"))
			url += "?";
		if (bundle != null && bundle.containsKey(PARAM_KEYS)
				&& bundle.containsKey(PARAM_VALUES)) {
			ArrayList<String> keys = bundle.getStringArrayList(PARAM_KEYS);
			ArrayList<String> values = bundle.getStringArrayList(PARAM_VALUES);
			int len;
			// Pairs entries only up to the shorter list, so 3 keys with 2 values give 2 parameters
			// and the third key is dropped.
			if (keys.size() > values.size())
				len = values.size();
			else
				len = keys.size();
			for (int i = 0; i < len; i++) {
				String key = keys.get(i);
				String value = values.get(i);
				url = addParam(url, key, value);
			}
		}
		// These fixed parameters come after the intent pairs, so a key given in both places
		// appears twice in the query.
		url = addParam(url, "appid", String.valueOf(SdkAPI.getAppId()));
		url = addParam(url, "app_id", String.valueOf(SdkAPI.getAppId()));
		url = addParam(url, "api", String.valueOf(Constants.api));
		url = addParam(url, "language", Locale.getDefault().getLanguage());// 添加语言名
		url = addParam(url, "country", Locale.getDefault().getCountry()); // 国家名
		url = addParam(url, "channel_id", Utils.getChannelId(mContext));// 渠道
		url = addParam(url, "version", Utils.getVersion(mContext));// 版本
		url = addParam(url, "versionCode",
				String.valueOf(Utils.getVersionCode(mContext)));// 版本
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// Width and height describe the center area: the display size minus both side margins. For
		// example, a 1080-pixel-wide display with a frame reports 1080 - getWidth(80).
		if (Constants.isNeedFrame) {
			url = addParam(url, "width", String.valueOf(dm.widthPixels
					- getWidth(80)));
			url = addParam(url, "height", String.valueOf(dm.heightPixels
					- getWidth(80)));
		} else {
			url = addParam(url, "width", String.valueOf(dm.widthPixels
					- getWidth(120)));
			url = addParam(url, "height", String.valueOf(dm.heightPixels
					- getWidth(120)));
		}
		url = addParam(url, "densityDpi", String.valueOf(dm.densityDpi));
		url = addParam(url, "density", String.valueOf(dm.density));
		url = addParam(url, "opName", getOpName());
		long regTime = Global.getRegTime();
		url = addParam(url, "regTime", regTime + "");// 添加regTime
		// Carries the certificate serial number from getSignInfo, or an empty value when it cannot
		// be read.
		url = addParam(url, "singing", getSignNumber());
		url = addParam(url, "uid", SdkAPI.getUid());// 添加uid
		url = addParam(url, "guid", SdkAPI.getUid());// 添加uid
		// The stored AID defaults to an empty string and is read through the application context
		// of SDKConfig's activity, not through mContext.
		String aid = SharePreSaver.get(SDKConfig.getActivity()
				.getApplicationContext(), "AID", "");
		url = addParam(url, "aid", aid);// 添加aid
		String androidId = TelephonyUtil.getAndroidId();
		url = addParam(url, "androidid", androidId);// 添加androidid
		// Server and zone ids come from ParamControl; a null result adds neither key, and any
		// exception skips both silently.
		try {
			JSONObject result = ParamControl.getParams();
			if (result != null) {
				String serverid = result.optString("server_id");
				url = addParam(url, "server_id",
						TextUtils.isEmpty(serverid) ? "" : serverid);// 添加server_id
				String zone_id = result.optString("zone_id");
				url = addParam(url, "zone_id",
						TextUtils.isEmpty(zone_id) ? "" : zone_id);// 添加zone_id
			}
		} catch (Exception e) {

		}
		Log.i("UnityAA", "url=" + url);

		return url;
	}

	private String getSignNumber() {
		return getSignInfo(mContext);
	}

	/**
	 * Reads the first signature of the app's own package and returns its certificate serial
	 * number; any failure is printed and yields an empty string.
	 */
	public String getSignInfo(Context act) {
		try {
			PackageInfo packageInfo = act.getPackageManager().getPackageInfo(
					act.getPackageName(), PackageManager.GET_SIGNATURES);
			// 获取当前正在运行的程序的签名信息
			Signature sign = packageInfo.signatures[0];
			return parseSignature(sign.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	// 解析签名信息的方法
	public String parseSignature(byte[] signature) {
		// Parses the bytes as an X.509 certificate and returns the serial number as a decimal
		// string; a parsing error returns an empty string.
		try {
			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");

			// 通过证书工厂解析签名的数据
			X509Certificate cert = (X509Certificate) certFactory
					.generateCertificate(new ByteArrayInputStream(signature));

			// 获取签名数字串
			String signNumber = cert.getSerialNumber().toString();

			System.out.println("signNumber:" + signNumber);

			return signNumber;

		} catch (CertificateException e) {
			e.printStackTrace();
		}

		return "";
	}

	public String getOpName() {
		return Utils.getOpName(mContext);
	}

	/*
	 * 为URL添加参数
	 */
	private String addParam(String url, String key, String value) {
		// Adds '&' only when the URL does not already end in '?' or '&'. The value is
		// percent-encoded but the key is not.
		if (!url.endsWith("&") && !url.endsWith("?")) {
			url += "&";
		}
		url += key + "=" + Uri.encode(value);
		return url;
	}

	/**
	 * Handles back-key presses by moving through the WebView history; every other key, and each
	 * case it cannot handle, goes to the base dialog.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {// 重写返回键
			WebBackForwardList list = mWebView.getWebView()
					.copyBackForwardList();
			int cur_index = list.getCurrentIndex();
			if (null == list || list.getSize() == 0
					|| list.getCurrentItem() == null
					|| list.getCurrentItem().getUrl() == null) {
				return super.onKeyDown(keyCode, event);
			}

			try {
				int step;
				// On a local file page, a history of two entries or fewer is left to the base
				// handler; otherwise findStepShouldBack works out how far to jump.
				if (list.getCurrentItem().getUrl().contains("file:///")) {
					if (list.getSize() <= 2) {
						return super.onKeyDown(keyCode, event);
					}
					step = findStepShouldBack();
				} else if (cur_index >= 1) {
					if (list.getItemAtIndex(cur_index - 1).getUrl()
							.contains("file:///"))
						step = -2;
					else
						step = -1;
				} else {
					step = -1;
				}

				// A jump the WebView cannot perform, such as -4 from index 2, falls back to the
				// base handler.
				if (step < 0) {
					if (mWebView.getWebView().canGoBack()
							&& mWebView.getWebView().canGoBackOrForward(step)) {
						mWebView.getWebView().goBackOrForward(step);
						return true;
					} else {
						return super.onKeyDown(keyCode, event);
					}
				} else {
					if (mWebView.getWebView().canGoBack()) {
						mWebView.getWebView().goBack();
						return true;
					}
				}
			} catch (Exception e) {
				Log.printStackTrace(e);

				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Walks back from the current index in steps of two and subtracts 2 for each file page until
	 * it meets a non-file entry. For example, index 4 with file pages at 4 and 2 and a remote page
	 * at 0 gives -4, which lands on index 0.
	 */
	private int findStepShouldBack() {
		int step = 0;
		WebBackForwardList list = mWebView.getWebView().copyBackForwardList();
		int cur_index = list.getCurrentIndex();
		for (int i = cur_index; i >= 0; i -= 2) {
			if (list.getItemAtIndex(i).getUrl().contains("file:///"))
				step -= 2;
			else
				break;
		}
		return step;
	}

	/**
	 * Stops loading, clears the static instance and sets Constants.isNeedFrame back to true, so a
	 * later dialog uses the framed layout unless something clears the flag again.
	 */
	@Override
	public void dismiss() {
		if (mWebView.getWebView() != null) {
			mWebView.getWebView().stopLoading();
		}
		instance = null;
		Constants.isNeedFrame = true;
		super.dismiss();
	}
}
