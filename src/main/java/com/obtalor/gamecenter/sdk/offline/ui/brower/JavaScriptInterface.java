/*
 * Bridges calls from the page's script to the hosting LTWebView and to SingleAPI. WebView delivers
 * @JavascriptInterface calls on a background thread, so each method logs the call and posts the
 * real work to the main thread through GHandler, where view and game callbacks can run.
 */
package com.obtalor.gamecenter.sdk.offline.ui.brower;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.ui.widgets.LTWebView;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.sdk.base.GHandler;

/**
 * 网页调用的js对象（页面中名为 jsi），调用在js线程到达，统一转到主线程执行
 */
public class JavaScriptInterface {

	private LTWebView mWebView;

	/**
	 * Only the web view is kept, and the queued runnables use it later on the main thread.
	 */
	public JavaScriptInterface(Context context, LTWebView webView) {
		mWebView = webView;
	}

	/**
	 * 关闭页面，exitFlg为true时回调游戏
	 */
	@android.webkit.JavascriptInterface
	public void onPageClose(final boolean exitFlg) {
		// exitFlg is final so that the runnable can capture it; the close happens later, after
		// this method has already returned to the page.
		Log.i("jsi", "onPageClose " + exitFlg);
		GHandler.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				mWebView.onPageClose(exitFlg);
			}
		});
	}

	/**
	 * 错误页重试：重新加载失败的地址
	 */
	@android.webkit.JavascriptInterface
	public void reloadFailedUrl() {
		Log.i("jsi", "reloadFailedUrl");
		GHandler.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				mWebView.reloadFailedUrl();
			}
		});
	}

	/**
	 * 问题提交成功：关闭客服页并回调游戏"1"
	 */
	@android.webkit.JavascriptInterface
	public void submitQuestionSuc() {
		Log.i("jsi", "submitQuestionSuc");
		GHandler.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				SingleAPI.submitQuestionSuc();
			}
		});
	}

	/**
	 * 把页面结果回调游戏
	 */
	@android.webkit.JavascriptInterface
	public void closeAndRet(final String msg) {
		Log.i("jsi", "closeAndRet " + msg);
		GHandler.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				SingleAPI.closeAndRet(msg);
			}
		});
	}
}
