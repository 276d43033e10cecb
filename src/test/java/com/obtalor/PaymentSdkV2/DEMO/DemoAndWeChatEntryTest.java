/*
 * Robolectric tests for the demo GameActivity and for WXEntryActivity. The demo test walks the
 * window's view tree, expects exactly two buttons in layout order, clicks the first and reads the
 * last "UnityAD" log line. The entry test starts WXEntryActivity with a marked intent and checks
 * that YSDKWXEntryActivity recorded that intent and that the activity is finishing.
 */
package com.obtalor.PaymentSdkV2.DEMO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obtalor.armorbear.yyb.wxapi.WXEntryActivity;
import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DemoAndWeChatEntryTest {

    /**
     * Depth-first walk in child order, so list indices follow layout order. A Button's own
     * children are never visited, and views that are neither Buttons nor ViewGroups are ignored.
     */
    private static void buttons(View v, List<Button> out) {
        if (v instanceof Button) {
            out.add((Button) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                buttons(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void demoShowsLoginAndPayAndTheLoginReachesTheListener() {
        GameActivity demo = Robolectric.buildActivity(GameActivity.class).setup().get();
        List<Button> list = new ArrayList<>();
        buttons(demo.getWindow().getDecorView(), list);
        assertEquals(2, list.size());
        assertEquals("登录", list.get(0).getText().toString());
        assertEquals("支付", list.get(1).getText().toString());

        list.get(0).performClick();
        // Idling the main looper runs anything the click posted before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UnityAD");
        // Only the newest "UnityAD" entry is checked, so earlier log lines with that tag do not
        // matter.
        assertEquals("OnLoginNotify: ret=0", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void weChatEntryStartsWithWeChatsIntentAndCloses() {
        Intent intent = new Intent("wechat.answer").putExtra("_wxapi_command_type", 1);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        // lastIntent is static, so it holds the intent of the most recently created entry
        // activity; the action string identifies it as this test's intent.
        assertEquals("wechat.answer", YSDKWXEntryActivity.lastIntent.getAction());
        assertTrue(entry.isFinishing());
    }
}
