// The start command (README "Start"): not part of the program. It plays the Android host under Robolectric:
// starts the server stand-in, launches the app's launcher activity, runs the main thread and waits for the
// background work, starts each activity an Intent names (Robolectric does not), and prints what a user would
// see (activity in front, dialog texts and [buttons], toasts; UnityPlayer prints every message sent to Unity)
// until com.obtalor.sdk.core.GGameActivity is in front. -Dstart.press=<button text> presses that button
// when a dialog shows it (e.g. the consent dialog's accept); -Dstart.seconds=<n> limits the wait (default 90).
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class Start {
    private final Map<Dialog, String> seen = new IdentityHashMap<>();
    private int toasts;
    private static volatile boolean finished;
    private int requests;
    private String screen = "";

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in at " + GameServer.start());
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            if (!finished) {
                System.out.println("[host] the app ended the process");
            }
        }));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity front = startActivity(launch);
        String press = System.getProperty("start.press", "");
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 90);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            showRequests();
            showScreen(front);
            showToasts();
            showDialogs(press);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                Activity started = startActivity(next);
                front = started != null ? started : front;
            }
            if (front != null && front.isFinishing() && next == null) {
                System.out.println("[host] " + name(front) + " finished");
                front = null;
            }
            if (front != null && "com.obtalor.sdk.core.GGameActivity".equals(front.getClass().getName())) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                showToasts();
                showDialogs(press);
                finished = true;
                System.out.println("[host] the game activity is in front; " + UnityPlayer.messages.size()
                        + " message(s) sent to Unity");
                return;
            }
        }
        finished = true;
        System.out.println("[host] stopped after the time limit; GGameActivity was not reached");
    }

    /** The host's part: find the activity the Intent names and start it. */
    private Activity startActivity(Intent intent) throws Exception {
        String cls = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        if (cls == null) {
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
            if (found.isEmpty()) {
                System.out.println("[host] no activity answers " + intent);
                return null;
            }
            cls = found.get(0).activityInfo.name;
        }
        System.out.println("[host] starting " + cls + " for " + intent);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(cls);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("[screen] activity in front: " + name(activity));
        return activity;
    }

    private void showRequests() {
        for (; requests < GameServer.requests.size(); requests++) {
            System.out.println("[net] POST " + GameServer.requests.get(requests)[0]);
        }
    }

    /** What the front activity's own window shows: its views' texts, images as (image). */
    private void showScreen(Activity front) {
        if (front == null || front.getWindow() == null) {
            return;
        }
        List<String> texts = new ArrayList<>();
        collect(front.findViewById(android.R.id.content), texts, new ArrayList<Button>());
        String text = String.join(" | ", texts);
        if (!text.isEmpty() && !text.equals(screen)) {
            System.out.println("[screen] " + front.getClass().getSimpleName() + " shows: " + text);
        }
        screen = text;
    }

    private void showToasts() {
        for (; toasts < ShadowToast.shownToastCount(); toasts++) {
            System.out.println("[screen] toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void showDialogs(String press) {
        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (!dialog.isShowing() || dialog.getWindow() == null) {
                continue;
            }
            List<String> texts = new ArrayList<>();
            List<Button> buttons = new ArrayList<>();
            collect(dialog.getWindow().getDecorView(), texts, buttons);
            String text = String.join(" | ", texts);
            if (text.equals(seen.get(dialog))) {
                continue;
            }
            seen.put(dialog, text);
            System.out.println("[screen] dialog " + dialog.getClass().getSimpleName() + ": " + text);
            for (Button b : buttons) {
                if (!press.isEmpty() && press.contentEquals(b.getText())) {
                    System.out.println("[user] presses [" + press + "]");
                    b.performClick();
                    return;
                }
            }
        }
    }

    private static void collect(View v, List<String> texts, List<Button> buttons) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof Button) {
            texts.add("[" + ((Button) v).getText() + "]");
            buttons.add((Button) v);
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        } else if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            texts.add("(image)");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts, buttons);
            }
        }
    }

    private static String name(Activity a) {
        return a.getClass().getName();
    }
}
