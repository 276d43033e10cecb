/*
 * Shows a given URL in a dimmed panel dialog that holds a WebView wrapper and an optional close
 * image, and reports every dismissal through a GAction callback. The constructor fixes the order:
 * the dismiss listener is registered, loadResource fetches the drawable helper, setupWidgets
 * builds the views, and init loads the page unchanged and wires the close image. Back presses walk
 * the WebView history and pass over local file pages, and dismiss clears the static instance.
 */
package com.obtalor.gamecenter.sdk.offline.ui.brower;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.obtalor.gamecenter.sdk.offline.ui.dialog.BaseDialog;
import com.obtalor.gamecenter.sdk.offline.ui.widgets.LTWebView;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.SDKDrawableUtil;
import com.obtalor.sdk.inf.GAction;

public class NewBrowserDialogV2 extends BaseDialog {

	public static final String PARAM_KEYS = "param_key";
	public static final String PARAM_VALUES = "param_values";
	public static final String HOME_PAGE_URL = "home_page_url";
	public static final String PARAM_IS_SHOW_DEFAULT_PAGE = "is_show_default";
	public static final String PARAM_DEFAULT_PAGE_URL = "default_page_url";

	private Context mContext;
	private LTWebView mWebView = null;
	private SDKDrawableUtil util = null;
	private String strPageUrl = null;
	private CookieManager manager = null;
	private ImageView ivClose = null;
	private boolean isLoadDefaultPage = false;
	private String defaultPage = null;
	public static boolean isShowErrorPage = true;
	/**
	 * Set at the end of the constructor and cleared in dismiss.
	 */
	public static Dialog instance = null;
	private boolean isNeedExitButton = false;
	/**
	 * Receives true from the dismiss listener.
	 */
	public GAction mcallback;

	/**
	 * Unlike the intent-based dialog, this one loads the URL as given, with no parameters
	 * appended.
	 */
	public NewBrowserDialogV2(Context context, String url, boolean isNeedExitButton, final GAction<Boolean> callback) {
		super(context, android.R.style.Theme_Panel); // 透明&没有标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Dims whatever lies behind the panel to 0.8, in place of the full-screen flag that the
		// other dialog sets.
		getWindow().setDimAmount(0.8f);
		mcallback = callback;
		// 任何方式关闭（关闭按钮、页面、返回键）都继续回调
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Runs for every dismissal path, so the caller gets one true result per dismiss;
				// callback must be non-null.
				mcallback.onResult(true);
			}
		});
		mContext = context;
		this.isNeedExitButton = isNeedExitButton;
		strPageUrl = url;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// loadResource must come before setupWidgets, which draws the close image through util.
		loadResource();
		setupWidgets();
		instance = this;
		// init runs last: it loads into mWebView and wires ivClose, and setupWidgets makes both.
		init();
	}

	protected void init() {
		util = SDKDrawableUtil.getInstance(mContext);
		CookieSyncManager.createInstance(mContext);
		manager = CookieManager.getInstance();
		manager.setAcceptCookie(true);
		mWebView.getWebView().loadUrl(strPageUrl);
		setFunction();
	}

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
			// Uses fixed 60-unit margins on every side; this dialog has no frame option.
			centerParams.setMargins(getWidth(60), getWidth(60), getWidth(60),
					getWidth(60));
			rlCenter.setLayoutParams(centerParams);
		}

		// 创建关闭按钮
		ivClose = new ImageView(mContext);
		{
			RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			closeParams.setMargins(getWidth(20), getWidth(10),
					getWidth(10), 0);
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
		}
		// 创建WebView核心
		if (mWebView != null) {
			mWebView.getWebView().stopLoading();
			mWebView = null;
		}
		// A close request from the page goes through dismiss, so the callback still fires.
		mWebView = new LTWebView(mContext, new LTWebView.onPageClose() {
			@Override
			public void onClose(boolean sendcallback) {
				NewBrowserDialogV2.this.dismiss();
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
		// Added last, this empty full-size layer sits above the center layer.
		rlRoot.addView(rlBg);
		setContentView(rlRoot);

		Window window = getWindow();
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		WindowManager.LayoutParams param = window.getAttributes();

		param.width = dm.widthPixels;
		param.height = dm.heightPixels;
	}

	public void loadResource() {
		util = SDKDrawableUtil.getInstance(mContext);
	}

	/* 设置按钮的功能 */
	private void setFunction() {
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing this way also triggers the callback in the dismiss listener.
				NewBrowserDialogV2.this.dismiss();
			}
		});
	}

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
				// Uses the same history walk as the first dialog. On a file page with more than
				// two entries, findStepShouldBack picks the jump; a remote page preceded by a file
				// page jumps back two.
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
	 * Counts back in pairs of entries while they are file pages. For example, index 3 with file
	 * pages at 3 and 1 gives -4, which the WebView cannot perform, so the back key falls through
	 * to the base handler.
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
	 * Unlike the first dialog, this leaves Constants.isNeedFrame untouched; super.dismiss then
	 * fires the dismiss listener.
	 */
	@Override
	public void dismiss() {
		if (mWebView.getWebView() != null) {
			mWebView.getWebView().stopLoading();
		}
		instance = null;
		super.dismiss();
	}
}
