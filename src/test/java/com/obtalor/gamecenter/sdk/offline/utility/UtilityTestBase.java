/*
 * Shared setup for the utility tests. Before each test it starts GameServer and a GGameActivity,
 * clears Unity messages, and notes how many requests the server already holds, so that queries see
 * only this test's requests. awaitUnity and awaitRequest poll, running the main looper between
 * tries, because the SDK answers from posted tasks and other threads. requested and countRequests
 * count once without waiting and serve negative checks. find, click and loadedUrl search a
 * dialog's view tree.
 */
package com.obtalor.gamecenter.sdk.offline.utility;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obtalor.sdk.core.GGameActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;

import stubs.server.GameServer;

/** Starts the game activity and the server stand-in; waits for Unity messages and server requests. */
public abstract class UtilityTestBase {
    /**
     * The activity started for the current test. Subclasses use it for shadows, files and system
     * services.
     */
    protected GGameActivity game;
    /**
     * Index into the shared GameServer.requests list where this test's requests begin. Older
     * entries stay in the list but are skipped.
     */
    private int requestsBefore;

    @Before
    public void startGame() {
        GameServer.start();
        game = Robolectric.buildActivity(GGameActivity.class).setup().get();
        // Clearing the messages here means awaitUnity sees only those sent after setup. Requests
        // are not cleared; they are skipped by index instead.
        UnityPlayer.messages.clear();
        requestsBefore = GameServer.requests.size();
    }

    /**
     * Runs every main-looper task that is due, which is when posted dialogs, toasts and callbacks
     * happen.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first message sent to obj.method since the test began. */
    protected static String awaitUnity(String obj, String method) throws Exception {
        // 400 tries with a 10 ms sleep give about four seconds before the test fails.
        for (int i = 0; i < 400; i++) {
            idle();
            // The list is locked while it is scanned, because messages may be added from another
            // thread.
            synchronized (UnityPlayer.messages) {
                for (String[] m : UnityPlayer.messages) {
                    // Each message holds the object, the method and the payload, in that order.
                    if (m[0].equals(obj) && m[1].equals(method)) {
                        return m[2];
                    }
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("Unity got nothing on " + obj + "." + method);
    }

    /** The body of the first request to a path ending with suffix since the test began. */
    protected JSONObject awaitRequest(String suffix) throws Exception {
        for (int i = 0; i < 400; i++) {
            idle();
            synchronized (GameServer.requests) {
                // Starting at requestsBefore skips earlier tests' requests. Each entry holds the
                // path, then the body.
                for (int k = requestsBefore; k < GameServer.requests.size(); k++) {
                    // A suffix match lets "gamelog/upload" match whatever base URL comes before
                    // it.
                    if (GameServer.requests.get(k)[0].endsWith(suffix)) {
                        return new JSONObject(GameServer.requests.get(k)[1]);
                    }
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("server got nothing on " + suffix);
    }

    protected boolean requested(String suffix) {
        return countRequests(suffix) > 0;
    }

    /**
     * Counts once, without waiting, so callers sleep first when the request would come from the
     * background.
     */
    protected int countRequests(String suffix) {
        int n = 0;
        synchronized (GameServer.requests) {
            for (int k = requestsBefore; k < GameServer.requests.size(); k++) {
                if (GameServer.requests.get(k)[0].endsWith(suffix)) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The view of class type, or the TextView showing text, in the dialog. */
    protected static <T extends View> T find(Dialog dialog, Class<T> type, String text) {
        return find(dialog.getWindow().getDecorView(), type, text);
    }

    /**
     * Searches depth first and returns the first match in child order. A non-null text needs a
     * TextView type, or the cast throws.
     */
    private static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(String.valueOf(((TextView) v).getText())))) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Throws NullPointerException if no TextView shows the text. The idle() afterwards runs
     * whatever the click posted.
     */
    protected static void click(Dialog dialog, String text) {
        find(dialog, TextView.class, text).performClick();
        idle();
    }

    /**
     * The URL the shadow recorded for the first WebView found in the dialog.
     */
    protected static String loadedUrl(Dialog dialog) {
        return shadowOf(find(dialog, WebView.class, null)).getLastLoadedUrl();
    }
}
