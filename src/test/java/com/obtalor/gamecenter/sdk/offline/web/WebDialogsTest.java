/*
 * Tests the SDK's web dialogs opened through SingleAPI, the splash activity and ShowH5Activty. It
 * covers URL decoration, the Unity message each close path sends, refresh, file-origin settings,
 * the portrait and framed variants, error pages and the file chooser. Unlike the utility tests it
 * does not extend UtilityTestBase. setUp only starts a GGameActivity and clears the Unity messages
 * and ParamControl params, and only the notice test starts GameServer. The tests open dialogs,
 * wait for them with shown(), and act for the page through the LTWebView's caller.
 */
package com.obtalor.gamecenter.sdk.offline.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.obtalor.gamecenter.sdk.R;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.ui.brower.LtWebviewPortDialog;
import com.obtalor.gamecenter.sdk.offline.ui.brower.NewBrowserDialogV2;
import com.obtalor.gamecenter.sdk.offline.ui.brower.ShowH5Activty;
import com.obtalor.gamecenter.sdk.offline.ui.widgets.LTWebView;
import com.obtalor.sdk.base.ParamControl;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.core.GGameActivity;
import com.obtalor.sdk.SplashActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

import stubs.server.GameServer;
import stubs.server.LaunchEndpoints;

@RunWith(RobolectricTestRunner.class)
public class WebDialogsTest {
    private GGameActivity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(GGameActivity.class).setup().get();
        UnityPlayer.messages.clear();
        // Null params keep zone data from earlier tests out of the URLs. Only
        // paramsDialogDecoratesTheUrl sets a server_id.
        ParamControl.setParams(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the looper first, because dialogs are shown by posted work. It then fails unless the
     * latest dialog is on screen.
     */
    private static Dialog shown() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Searches depth first, taking the first view of the type in child order. There is no text
     * filter, unlike the base class's find.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static LTWebView web(Dialog dialog) {
        return find(dialog.getWindow().getDecorView(), LTWebView.class);
    }

    /**
     * The URL last recorded for the plain WebView wrapped by the LTWebView.
     */
    private static String loaded(LTWebView web) {
        return shadowOf(web.getWebView()).getLastLoadedUrl();
    }

    /**
     * Requires exactly one message, matching object, method and payload.
     */
    private static void assertUnity(String... expected) {
        assertEquals(1, UnityPlayer.messages.size());
        assertArrayEquals(expected, UnityPlayer.messages.get(0));
    }

    private static String read(File f) throws Exception {
        try (Scanner s = new Scanner(f, "UTF-8")) {
            // The "\A" delimiter makes Scanner return the whole file as one token. An empty file
            // throws NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }

    /** W1: the consent dialog's link opens the bundled page; back-to-game closes only it, and Unity hears nothing. */
    @Test
    public void consentLinkOpensTheBundledPage() throws Exception {
        Field privacy = GameBaseConfig.class.getDeclaredField("privacypage");
        privacy.setAccessible(true);
        // Turning privacypage on makes the splash screen show the consent dialog. The finally
        // block turns it off for the other tests.
        privacy.set(GameBaseConfig.getInstance(), true);
        UnityPlayer.currentActivity = null;
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            Dialog consent = ShadowDialog.getLatestDialog();
            // The privacy text on the consent dialog is what opens the bundled page.
            consent.findViewById(com.obtalor.sdk.splashlogo.R.id.gsdk_splash_layout_privacy_tv_privacy).performClick();
            Dialog dialog = shown();
            assertEquals("file:///android_asset/useserverpage.html", loaded(web(dialog)));
            // The back-to-game button dismisses only the web dialog, so the consent dialog stays
            // on screen.
            dialog.findViewById(R.id.gsdk_webview_id_backgame).performClick();
            assertFalse(dialog.isShowing());
            assertTrue(consent.isShowing());
            assertTrue(UnityPlayer.messages.isEmpty());
        } finally {
            privacy.set(GameBaseConfig.getInstance(), false);
        }
    }

    /** W2: the callback dialog answers "0" on a page close, "1" on submit, and any text on closeAndRet. */
    @Test
    public void callbackDialogSendsWhatThePageAsks() {
        SingleAPI.showWebViewCallBackDialog("http://kf.test/q", new HashMap<String, String>(), "KF", "OnKf", null);
        Dialog dialog = shown();
        LTWebView web = web(dialog);
        // A close from the page with true both dismisses the dialog and sends "0".
        web.getCaller().onPageClose(true);
        idle();
        assertFalse(dialog.isShowing());
        assertUnity("KF", "OnKf", "0");

        UnityPlayer.messages.clear();
        // A null parameter map is accepted as well as an empty one.
        SingleAPI.showWebViewCallBackDialog("http://kf.test/q", null, "KF", "OnKf", null);
        dialog = shown();
        // closeAndRet sends its own text, and submitQuestionSuc then sends "1". The messages
        // arrive in call order, at index 0 and 1.
        web(dialog).getCaller().closeAndRet("{\"pick\":2}");
        web(dialog).getCaller().submitQuestionSuc();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("{\"pick\":2}", "1"),
                Arrays.asList(UnityPlayer.messages.get(0)[2], UnityPlayer.messages.get(1)[2]));
    }

    /** URL decoration: caller pairs first, then the fixed parameters in the code's order. */
    @Test
    public void paramsDialogDecoratesTheUrl() throws Exception {
        // The server_id kept in ParamControl comes out near the end of the URL. zone_id is empty
        // because no user data was uploaded.
        ParamControl.setParams(new JSONObject("{\"server_id\":\"s9\"}"));
        HashMap<String, String> param = new HashMap<>();
        param.put("from", "shop");
        SingleAPI.showWebViewByDialog("http://h5.test/a?x=1", param, "H5", "OnH5", null);
        String url = loaded(web(shown()));
        // The existing query x=1 is kept, so the caller's pairs are joined with & rather than a
        // second ?.
        assertTrue(url, url.startsWith("http://h5.test/a?x=1&from=shop&appid=307&app_id=307&api=1&"));
        List<String> keys = new ArrayList<>();
        // Collects the keys in order from the query after the first ?, to pin the full parameter
        // order.
        for (String pair : url.split("[?]")[1].split("&")) {
            keys.add(pair.split("=")[0]);
        }
        assertEquals(Arrays.asList("x", "from", "appid", "app_id", "api", "language", "country", "channel_id",
                "version", "versionCode", "width", "height", "densityDpi", "density", "opName", "regTime",
                "singing", "uid", "guid", "androidid", "aid", "server_id", "zone_id"), keys);
        // The width is the screen width minus a margin scaled to the shorter side. For example,
        // 1280x720 gives 80 * 720 / 720 = 80, so width=1200. The cast truncates any fraction.
        int w = game.getResources().getDisplayMetrics().widthPixels;
        int h = game.getResources().getDisplayMetrics().heightPixels;
        assertTrue(url, url.contains("&channel_id=0000001&version=1.0&versionCode=1&width="
                + (w - (int) (80 * Math.min(w, h) / 720f)) + "&"));
        assertTrue(url, url.endsWith("&server_id=s9&zone_id="));
    }

    /** W1-W3: refresh puts one new web view in place of the old one, which is destroyed. */
    @Test
    public void refreshReplacesTheWebView() {
        // This opens one dialog of each kind: plain, callback and with parameters and a Unity
        // target.
        SingleAPI.showWebViewByDialog("http://h5.test/r");
        Dialog plain = shown();
        SingleAPI.showWebViewCallBackDialog("http://kf.test/r", null, "KF", "OnKf", null);
        Dialog callback = shown();
        SingleAPI.showWebViewByDialog("http://h5.test/r", null, "H5", "OnH5", null);
        for (Dialog dialog : Arrays.asList(plain, callback, shown())) {
            LTWebView first = web(dialog);
            // Clicking refresh twice checks that replacements do not pile up. The container must
            // still hold a single child.
            dialog.findViewById(R.id.gsdk_webview_id_refresh).performClick();
            dialog.findViewById(R.id.gsdk_webview_id_refresh).performClick();
            assertEquals(1, ((ViewGroup) dialog.findViewById(R.id.gsdk_webview_context)).getChildCount());
            // The view from before the refresh must be destroyed, not just removed.
            assertTrue(shadowOf(first.getWebView()).wasDestroyCalled());
            assertTrue(loaded(web(dialog)).startsWith("http://"));
        }
    }

    /** W1: pages from files may not read other files or other origins. */
    @Test
    public void filePagesStayInTheirOwnOrigin() {
        // A bare name loads a bundled file page. Its settings must deny reading both other files
        // and other origins.
        SingleAPI.showWebViewByDialog("useserverpage");
        WebSettings settings = web(shown()).getWebView().getSettings();
        assertFalse(settings.getAllowFileAccessFromFileURLs());
        assertFalse(settings.getAllowUniversalAccessFromFileURLs());
    }

    /** W3: without buttons the page decides; close(false) only dismisses, close(true) answers {"status":"0"}. */
    @Test
    public void paramsDialogClosePaths() {
        // The last argument false hides the button bar, so only the page can close the dialog.
        SingleAPI.showWebViewByDialog("http://h5.test/b", null, "H5", "OnH5", null, false);
        Dialog dialog = shown();
        assertEquals(View.GONE, dialog.findViewById(R.id.gsdk_webview_but).getVisibility());
        web(dialog).getCaller().onPageClose(false);
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(UnityPlayer.messages.isEmpty());

        SingleAPI.showWebViewByDialog("http://h5.test/b", null, "H5", "OnH5", null, false);
        web(shown()).getCaller().onPageClose(true);
        idle();
        assertUnity("H5", "OnH5", "{\"status\":\"0\"}");
    }

    /** W3: the portrait page runs in ShowH5Activty, which finishes when the page is left. */
    @Test
    public void portraitPageFinishesItsActivity() {
        // This call starts ShowH5Activty instead of showing a dialog. The test builds that
        // activity from the recorded intent.
        SingleAPI.showPortWebViewByDialog("http://h5.test/p", "Port", "OnClose");
        Intent started = shadowOf(game).getNextStartedActivity();
        ShowH5Activty h5 = Robolectric.buildActivity(ShowH5Activty.class, started).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, h5.getRequestedOrientation());
        Dialog dialog = shown();
        assertTrue(loaded(web(dialog)).startsWith("http://h5.test/p?appid=307&"));
        // Back-to-game sends {"status":"0"}, dismisses the dialog and finishes the activity.
        dialog.findViewById(R.id.gsdk_webview_id_backgame).performClick();
        assertUnity("Port", "OnClose", "{\"status\":\"0\"}");
        assertTrue(h5.isFinishing());
        assertFalse(dialog.isShowing());
    }

    /** W8: the portrait dialog turns portrait and stays full screen. */
    @Test
    public void portDialogStaysFullScreen() {
        // Built directly rather than through SingleAPI, so only the dialog's own window settings
        // are tested.
        LtWebviewPortDialog dialog = new LtWebviewPortDialog(game, "http://h5.test/p", "Port", "OnClose");
        dialog.show();
        idle();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, lp.screenOrientation);
        // FLAG_FULLSCREEN is tested as a single bit, because other window flags may also be set.
        assertTrue((lp.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    /** W4: the framed browser's close icon answers Unity; the default page wraps the URL in the award page. */
    @Test
    public void framedBrowserCloseAndDefaultPage() throws Exception {
        // Starting from false shows that closing the framed browser sets isNeedFrame back to true.
        Constants.isNeedFrame = false;
        SingleAPI.showWebViewByDialog("http://act.test/c", null, true, "Act", "OnAct");
        Dialog dialog = shown();
        assertTrue(loaded(web(dialog)).startsWith("http://act.test/c?appid=307&"));
        // The close icon is the first ImageView in the dialog's view tree.
        find(dialog.getWindow().getDecorView(), ImageView.class).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(Constants.isNeedFrame);
        assertUnity("Act", "OnAct", "{\"status\":\"0\"}");

        Bundle extras = new Bundle();
        extras.putBoolean("is_show_default", true);
        extras.putString("default_page_url", "award");
        // is_show_default with default_page_url "award" swaps the page for a local award file. The
        // original URL follows its ? with flag=1 in front of the usual parameters.
        SingleAPI.showWebViewByDialog("http://act.test/d", null, extras);
        dialog = shown();
        String url = loaded(web(dialog));
        String page = url.split("[?]")[0];
        assertTrue(url, page.startsWith("file:///") && page.endsWith("/award/shiwu.html"));
        assertTrue(url, url.contains("?http://act.test/d?flag=1&appid=307&"));
        assertTrue(new File(page.substring(7)).isFile());
        web(dialog).getCaller().onPageClose(true);
        idle();
        assertFalse(dialog.isShowing());
        // Exactly one Unity message follows the page's close with true.
        assertEquals(1, UnityPlayer.messages.size());
    }

    /** W5: the launch opens the server notice unchanged; closing it from the page (not only the icon) goes on into the game. */
    @Test
    public void noticeCloseFromThePageContinuesTheLaunch() throws Exception {
        GameServer.start();
        // The launch-parameter endpoint is replaced so it adds a notice URL while copying
        // package_name from the request. The finally block puts back LaunchEndpoints::paramConfig
        // for other tests.
        GameServer.handle("paramconfigv2/gt", body -> GameServer.readData("launch_params.json")
                .put("package_name", body.optString("package_name")).put("notice", "http://notice.test/n.html"));
        UnityPlayer.currentActivity = null;
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            Dialog dialog = null;
            // Each of up to 2000 rounds advances the main looper clock by 100 ms and sleeps 10 ms
            // for background work, until the notice dialog is the latest.
            for (int i = 0; i < 2000 && !(dialog instanceof NewBrowserDialogV2); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                dialog = ShadowDialog.getLatestDialog();
                Thread.sleep(10);
            }
            assertEquals("http://notice.test/n.html", loaded(web(dialog)));
            // No activity has started while the notice shows, so the launch is waiting on it.
            assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
            // The close comes from the page with false, not from the icon. This is the path under
            // test.
            web(dialog).getCaller().onPageClose(false);
            Intent next = null;
            for (int i = 0; i < 2000 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                Thread.sleep(10);
            }
            assertFalse(dialog.isShowing());
            // The launch goes on by starting the activity with the splash action.
            assertEquals("joym.intent.action.SPLASH", next.getAction());
        } finally {
            GameServer.handle("paramconfigv2/gt", LaunchEndpoints::paramConfig);
        }
    }

    /** W6: a failed load shows the bundled error page, whose retry reloads the failed URL, query and all. */
    @Test
    public void errorPageRetryReloadsTheFailedUrl() throws Exception {
        SingleAPI.showWebViewByDialog("http://down.test/e?data=eyJhIjoxfQ==", null, "H5", "OnH5", null);
        LTWebView web = web(shown());
        WebView view = web.getWebView();
        String failed = loaded(web);
        // Calling the client's onReceivedError directly marks the current URL as failed, which
        // swaps in the bundled error page.
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "offline", failed);
        String error = loaded(web);
        assertTrue(error, error.startsWith("file:///") && error.endsWith("/error/error.html"));
        // The bundled error page calls reloadFailedUrl through the JavaScript interface, which is
        // the retry this test then invokes itself.
        assertTrue(read(new File(error.substring(7))).contains("jsi.reloadFailedUrl()"));
        web.getCaller().reloadFailedUrl();
        idle();
        assertEquals(failed, loaded(web));

        // a page flagged as an award page falls back to the local award page with its data
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "offline", "http://down.test/f?flag=1&data=k7");
        // With flag=1, the value after data= becomes the award page's query, so data=k7 ends in
        // shiwu.html?k7.
        assertTrue(loaded(web).endsWith("/award/shiwu.html?k7"));
    }

    /** W7: the page's file chooser gets the file picked through the game activity's result. */
    @Test
    public void fileChooserGetsTheResultFromTheGameActivity() {
        SingleAPI.showWebViewByDialog("http://up.test/u", null, "H5", "OnH5", null);
        WebView view = web(shown()).getWebView();
        final List<Uri[]> picked = new ArrayList<>();
        // The chrome client is called directly, with a callback that collects whatever is picked
        // and minimal chooser params.
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                picked.add(value);
            }
        }, new WebChromeClient.FileChooserParams() {
            // The intent from createIntent is what gets started, here GET_CONTENT for images.
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
        });
        // The chooser is started through the game activity's startActivityForResult, so its result
        // comes back there.
        Intent chooser = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        // Delivering the result to the game activity is what routes the picked URI to the page's
        // callback.
        shadowOf(game).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pics/1")));
        assertEquals(1, picked.size());
        assertEquals(Uri.parse("content://pics/1"), picked.get(0)[0]);
    }
}
