/*
 * Shows a fullscreen dialog with an LTWebView that loads the given URL, or a bundled asset page
 * when the URL is one of two keywords. The back button dismisses it. The refresh button destroys
 * the web view and rebuilds it through init. The back key cancels it only for TV games. The page's
 * own close callback takes no action.
 */
package com.obtalor.gamecenter.sdk.offline.ui.brower;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.obtalor.gamecenter.sdk.R;
import com.obtalor.gamecenter.sdk.offline.listener.CheckCodeListener;
import com.obtalor.gamecenter.sdk.offline.ui.widgets.LTWebView;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.config.GameBaseConfig;

import org.json.JSONObject;

public class LtWebviewDialog extends Dialog {

	private Context mContext;

	private LTWebView mWebView = null;

	private String mloadUrl;

	private JSONObject mobj;

	private int LOGIN_TYPE = -1;
	private boolean ischangeLogin = false;


	public LtWebviewDialog(Context context, String loadUrl, CheckCodeListener mCallback) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		//隐藏导航栏和状态栏，沉浸式全屏
		int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		getWindow().getDecorView().setSystemUiVisibility(uiOptions);
		setContentView(R.layout.gsdk_webview_dialog);

		mContext = context;
		// The back key closes the dialog only when GameBaseConfig reports a TV game; an outside
		// touch never does.
		setCancelable(GameBaseConfig.getInstance().isTVGame());
		mloadUrl = loadUrl;
		setCanceledOnTouchOutside(false);
		init();
		//延迟拉全屏
		GHandler.waitForSecondMillis(new Runnable(){
			@Override
			public void run() {
				GLog.i("延迟一秒拉全屏12");
				//窗口铺满全屏
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
					Window window = getWindow();
					if(window != null){
						WindowManager.LayoutParams	layoutParams = window.getAttributes();
						layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
						layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
						window.setAttributes(layoutParams);
                     	
					}
				}
			}

		}, 1);
	}

	private void init() {
		// The listener is empty, so a close requested by the page does not dismiss this dialog.
		mWebView = new LTWebView(mContext, new LTWebView.onPageClose() {
			@Override
			public void onClose(boolean sendcallback) {
			}
		});

		// These metrics are only logged here; the dp height subtracts 40 px before converting.
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		Log.i("BaseDialog", "px_width =" + dm.widthPixels);
		Log.i("BaseDialog", "px_height =" + dm.heightPixels);
		Log.i("BaseDialog", "dpi =" + dm.densityDpi);
		Log.i("BaseDialog", "density =" + dm.density);
		Log.i("BaseDialog", "dp_width =" + px2dip(mContext, dm.widthPixels));
		Log.i("BaseDialog", "dp_height =" + px2dip(mContext, dm.heightPixels - 40));


		// Two keywords map to bundled asset pages, and any other value loads as given. mloadUrl is
		// overwritten, so later init calls load the asset path directly.
		if ("useprivacyurl".equals(mloadUrl)) {
			mloadUrl = "file:///android_asset/useprivacyurl.html";
		}
		if ("useserverpage".equals(mloadUrl)) {
			mloadUrl = "file:///android_asset/useserverpage.html";
		}

		mWebView.getWebView().loadUrl(mloadUrl);

		RelativeLayout relativeLayout = (RelativeLayout) findViewById(Utils.getId(mContext, "gsdk_webview_context"));
		relativeLayout.addView(mWebView);
		Button backgame = (Button) findViewById(Utils.getId(mContext, "gsdk_webview_id_backgame"));
		backgame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		Button refreshgame = (Button) findViewById(Utils.getId(mContext, "gsdk_webview_id_refresh"));
		refreshgame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Replaces the web view with a new one that loads mloadUrl again. A name mapped
				// above is by now the asset path.
				relativeLayout.removeView(mWebView);
				mWebView.getWebView().destroy();
				init();
			}
		});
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
		// Example: 720 px at density 2.0 gives 720 / 2 + 0.5 = 360.5, which truncates to 360.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
