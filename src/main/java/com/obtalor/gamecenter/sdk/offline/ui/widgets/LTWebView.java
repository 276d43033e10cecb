package com.obtalor.gamecenter.sdk.offline.ui.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obtalor.gamecenter.sdk.offline.ui.brower.JavaScriptInterface;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.Tools;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.event.GEvents;
import com.obtalor.sdk.base.event.GEventsDispatcher;

import org.json.JSONObject;

public class LTWebView extends RelativeLayout {
    private String failedUrl = null;
    private WebView ltWebView;
    /**
     * Created in init with this view and bound to the page as "jsi"; it is public and also
     * returned by getCaller.
     */
    public JavaScriptInterface caller = null;
    private Context mContext = null;
    private onPageClose listener;
    private CookieManager manager = null;
    private ProgressBar pbLoading;
    /**
     * Holds the page's pending file-chooser callback from onShowFileChooser until the matching
     * activity result arrives, and is cleared after the result is delivered.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Request code passed to startActivityForResult; the activity event handler answers the file
     * chooser only when a result carries this same code.
     */
    private final static int REQUEST_CODE_FILE_CHOOSER = 88888 ;

    public WebView getWebView() {
        return ltWebView;
    }

    public JavaScriptInterface getCaller() {
        return caller;
    }

    public LTWebView(Context context, onPageClose listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
        // Cookie setup and acceptance happen before init, so the WebView created there starts with
        // cookies already accepted.
        CookieSyncManager.createInstance(context);
        manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        init();

    }

    @SuppressLint({"SetJavaScriptEnabled", "InlinedApi"})
    private void init() {

        // 加载得条动画
        pbLoading = new ProgressBar(mContext, null,
                android.R.attr.progressBarStyleLarge);
        LayoutParams progress_per_lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The same params object is changed after it is set, so the centering rule still applies
        // to the bar.
        pbLoading.setLayoutParams(progress_per_lp);
        progress_per_lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        ltWebView = new WebView(mContext);

        ltWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ltWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }


        WebSettings webSettings = ltWebView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setEnableSmoothTransition(false);
        // 让WebView支持显示vp不同的html页面内容
        webSettings.setUseWideViewPort(true);
        // 让WebView支持自动页面缩放
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false); // 显示/隐藏android内置的缩放控件
        webSettings.setSupportZoom(false); // 不支持缩放功能
        // 支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        // 支持JavaScript 打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        // 不允许本地文件中的页面访问其他本地文件和外网url
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        // 设置装载得滚动条
        ltWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        ltWebView.setVerticalScrollBarEnabled(true);
        ltWebView.setHorizontalScrollBarEnabled(false);
        ltWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ltWebView.setNestedScrollingEnabled(true);
        }

        // Console messages and alerts are only logged, with alerts still getting default handling;
        // the file chooser launches the system picker through the SDK's current activity.
        ltWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Log.d("GSDK",
                        cm.message() + " at " + cm.sourceId() + ":" + cm.lineNumber());
                // Returning true marks the message as handled, so WebView does not log it again
                // itself.
                return true;
            }
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Log.d("GSDK", "JS Alert: " + message);
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Log.d("GSDK", "onShowFileChooser: ");
                // Stored before launching so the result handler can answer it; on
                // ActivityNotFoundException the method returns false, which tells WebView that no
                // chooser was shown.
                mFilePathCallback = filePathCallback;
                Intent intent = null;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    intent = fileChooserParams.createIntent();
                }
                try {
                    SDKConfig.getActivity().startActivityForResult(intent, REQUEST_CODE_FILE_CHOOSER);
                } catch (ActivityNotFoundException e) {
                    return false;
                }
                return true;
            }

            // Only logs; the callback is never stored, so no file is returned through this path.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                Log.d("GSDK", "openFileChooser: ");
            }

        });

        ltWebView.setWebViewClient(ltWebViewClient);
        // 创建js调用对象
        caller = new JavaScriptInterface(mContext, this);
        // 绑定一个js对象，可以让JAVA和JS相互调用
        ltWebView.addJavascriptInterface(caller, "jsi");
        LayoutParams webViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ltWebView.setLayoutParams(webViewParams);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(params);

        // Adding the bar after the WebView draws it above the page.
        this.addView(ltWebView);
        this.addView(pbLoading);
        // 给WebView窗口获得焦点
        ltWebView.requestFocus();

        //接收activity的生命周期函数
        GEventsDispatcher.registerEvents("GGameActivity_EVENT", new GEvents() {
            @Override
            public void onEvent(final String eventName, final JSONObject params) {
                if (params == null) {
                    return;
                }
                String action = params.optString("name", "");
                if ("onActivityResult".equalsIgnoreCase(action)) {
                    GLog.i("onActivityResult 111111");
                    int requestCode = params.optInt("requestCode", 0);
                    if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
                        // Without a pending callback, because none was requested or it was already
                        // answered, the result is dropped.
                        if (null == mFilePathCallback){
                            return;
                        }

                        Uri[] results = null;

                        int resultCode = params.optInt("resultCode", 0);
                        Intent data = (Intent) params.opt("data");
                        // Check that the response is a good one
                        if (resultCode == Activity.RESULT_OK && data != null) {
                            String dataString = data.getDataString();
                            ClipData clipData = data.getClipData();
                            // Multi-select pickers return ClipData, so three picked items give a
                            // three-element array of their URIs; a single pick comes back as the
                            // data string instead.
                            if (clipData != null) {
                                results = new Uri[clipData.getItemCount()];
                                for (int i = 0; i < clipData.getItemCount(); i++) {
                                    ClipData.Item item = clipData.getItemAt(i);
                                    results[i] = item.getUri();
                                }
                            } else if (dataString != null) {
                                results = new Uri[]{ Uri.parse(dataString) };
                            }
                        }
                        mFilePathCallback.onReceiveValue(results);
                        // Cleared so that a repeated result event cannot deliver twice to the same
                        // callback.
                        mFilePathCallback = null;
                    }
                }
            }
        });
    }

    /**
     * Page client that toggles the progress bar around each load and replaces failed pages with
     * local fallbacks.
     */
    private  WebViewClient ltWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url,
                                  Bitmap favicon) {

            Log.d("debug", "to : " + url);
            pbLoading.setVisibility(View.VISIBLE);
            // bringToFront keeps the bar above the WebView even if the children were reordered.
            pbLoading.bringToFront();
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            Log.d("debug", "errorCode : " + errorCode+ " failingUrl : " + failingUrl);
            try {
                // Errors on local file pages are ignored, so failedUrl keeps the last failing
                // remote URL and no fallback is loaded over a local page.
                if (failingUrl.contains("file:///")) {
                    return;
                }
                failedUrl = failingUrl;
                Log.d("GSDK", "errorCode : " + errorCode+ " failingUrl : " + failingUrl);
                if (getUrlParam(failingUrl, "flag") != null) {
                    String loadUrl = Tools.getLocalUrl(mContext, "award.zip", "award/shiwu.html", true);
                    String data = getUrlParamValue(failingUrl, "data");
                    loadUrl = loadUrl + "?" + (data == null ? "" : data);
                    view.loadUrl(loadUrl);
                }else {
                    Tools.openWebPage(mContext, ltWebView,
                            "error.zip", "error/error.html",
                            false);
                }
            } catch (Exception e) {
                // Any exception here, including one from a null failingUrl, is printed and
                // swallowed.
                e.printStackTrace();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            pbLoading.setVisibility(View.GONE);

        }

    };

    public void reloadFailedUrl() {
        try {
            String param = null;
            String urlParts[] = failedUrl.split("[?]");

            String pairs[] = new String[]{};
            String args[][] = new String[][]{};

            if (urlParts.length > 1) {
                String query = urlParts[1];
                if (query.startsWith("&")) {
                    query = query.substring(1);
                }
                if (query.endsWith("&")) {
                    query = query.substring(0, query.length() - 1);
                }
                pairs = query.split("[&]");
            }
            args = new String[pairs.length][2];
            if (pairs != null && pairs.length > 0) {
                for (int i = 0; i < pairs.length; i++) {
                    param = pairs[i];
                    // The limit of 2 keeps any further '=' inside the value.
                    String[] ps = param.split("[=]", 2);

                    args[i][0] = ps[0];
                    args[i][1] = ps.length > 1 ? ps[1] : "";
                }
                String newUrl = formatUrl(urlParts[0], args);

                if (newUrl != null) {
                    ltWebView.loadUrl(newUrl);
                    return;
                }
            }
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
        ltWebView.loadUrl(failedUrl);
    }

    public String formatUrl(String url, String[][] para) {

        if (para != null && para.length > 0) {
            if (!url.contains("?")) {
                url += "?";
            }
            for (int i = 0; i < para.length; i++) {
                String[] s = para[i];
                String name = s[0];
                String value = "";
                if (s.length > 1) {
                    value = s[1];
                }

                if (!url.endsWith("?") && !url.endsWith("&"))
                    url += "&";

                url += name + "=" + value;
            }
        }
        return url;
    }

    /**
     * Returns the whole "name=value" text of the last query pair whose name equals paramName. It
     * returns null when there is no '?', no match or an exception, and only the text between the
     * first and second '?' is searched.
     */
    private String getUrlParam(String url, String paramName) {
        String result = null;
        try {
            if (!url.contains("?")) {
                return null;
            }
            String params[] = url.split("[?]")[1].split("[&]");
            for (int i = 0; i < params.length; i++) {
                String s = params[i];
                if (s.split("[=]")[0].equals(paramName)) {
                    result = s;
                }
            }
        } catch (Exception e) {
        }
        return result;
    }



    /**
     * Like getUrlParam, but returns only the text after the first '=' up to any next '=', so
     * "data=x" gives "x". A match with no '=' gives null, and so does a missing name, through the
     * caught exception.
     */
    private String getUrlParamValue(String url, String paramName) {
        String result = null;
        try {
            if (!url.contains("?")) {
                return null;
            }
            String params[] = url.split("[?]")[1].split("[&]");
            for (int i = 0; i < params.length; i++) {
                String s = params[i];
                if (s.split("[=]")[0].equals(paramName)) {
                    result = s;
                }
            }
            String[] ps = result.split("[=]");
            result = ps.length > 1 ? ps[1] : null;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Forwards exitFlg to the listener given to the constructor, and does nothing when that
     * listener is null.
     */
    public void onPageClose(boolean exitFlg) {
        if (listener != null) {
            listener.onClose(exitFlg);
        }

    }

    public interface onPageClose {
        void onClose(boolean exitFlg);
    }
}
