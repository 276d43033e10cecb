package com.obtalor.gamecenter.sdk.offline.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.ui.widgets.LTWebView;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.inf.GAction;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebDialogsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKConfig.setActivity(activity);
        UnityPlayer.messages.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LTWebView webOf(Dialog dialog) {
        return find(dialog.getWindow().getDecorView());
    }

    private static LTWebView find(View v) {
        if (v instanceof LTWebView) {
            return (LTWebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                LTWebView w = find(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    private static String loaded(LTWebView web) {
        return shadowOf(web.getWebView()).getLastLoadedUrl();
    }

    /** W5: the server notice opens unchanged; a page close (not only the icon) continues the launch. */
    @Test
    public void noticeCloseFromThePageContinuesTheLaunch() {
        final List<Boolean> results = new ArrayList<>();
        SingleAPI.openUrlWithDialog("http://notice.test/n.html", true, new GAction<Boolean>() {
            @Override
            public void onResult(Boolean data) {
                results.add(data);
            }
        });
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        LTWebView web = webOf(dialog);
        assertEquals("http://notice.test/n.html", loaded(web));
        web.getCaller().onPageClose(false);
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, results.size());
        assertTrue(results.get(0));
    }

    /** W1: the consent link opens the bundled privacy page. */
    @Test
    public void privacyLinkOpensTheBundledPage() {
        com.obtalor.gamecenter.sdk.offline.api.SdkAPI.jumpUserprivacyPage();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("file:///android_asset/useprivacyurl.html", loaded(webOf(dialog)));
    }
}
