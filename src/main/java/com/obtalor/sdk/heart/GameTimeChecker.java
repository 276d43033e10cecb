/*
 * Tracks how long the game activity stays in the foreground and reports it once per second to
 * registered tickers. doInitialize loads the stored today and total milliseconds, then posts a
 * main-thread task that calls callback every 1000 ms. It also hooks the activity lifecycle:
 * pausing the game activity stops the task after counting the time up to the pause, and resuming
 * restarts the clock. callback is where the three counters grow; it first rolls today's count over
 * on a day change, then saves today and total to shared preferences and passes the tick to
 * listeners. All state is static and shared across the process.
 */
package com.obtalor.sdk.heart;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.obtalor.sdk.base.utils.ShareHelper;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 游戏在线时间计算处理类
 *
 */
public class GameTimeChecker
{
    /**
     * 游戏时间回调接口
     *
     */
    public interface OnTimeTicker
    {
        public void ticker(int ms, long curGameTime, long todayGameTime, long totalGameTime);
    }

    /**
     * Listeners are notified in the order they were added; a listener added twice is called twice,
     * and null entries are skipped in callback.
     */
    private static ArrayList<OnTimeTicker> listeners = new ArrayList<OnTimeTicker>();

    /**
     * Wall-clock time of the last counted moment; callback measures elapsed time from here, and
     * resume resets it so paused time is not counted.
     */
    private static long lastTimer = -1;

    private static long curGameRunningTime = 0; // 当次运行累计
    private static long mTodayGameRunningTime = 0; // 当天累计
    private static long mTotalGameRunningTime = 0; // 历史累计

    /**
     * Tells the resume right after doInitialize, when the task is already posted, apart from later
     * resumes that must post it again.
     */
    private static boolean isFirstResume = true;

    public static long getCurrentGameRunningTime()
    {
        return curGameRunningTime;
    }
    
    public static long getTodayGameRunningTime() {
    	return mTodayGameRunningTime;
    }
    
    public static long getTotalGameRunningTime() {
    	return mTotalGameRunningTime;
    }

    private static Runnable task = null;

    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized void addGameChecker(OnTimeTicker listener)
    {
        listeners.add(listener);
    }

    public static synchronized void removeGameChecker(OnTimeTicker listener)
    {
        listeners.remove(listener);
    }

    /**
     * The elapsed time since lastTimer becomes ms. For example, with lastTimer 1000 ms ago and
     * today at 5000, ms is 1000, today becomes 6000, and the current and total counters also grow
     * by 1000. lastTimer is updated only after the listeners return, so time spent inside tickers
     * is counted in the next tick.
     */
    static synchronized void callback(Context context) {

        _checkGameTimeToday(context);

        int ms = (int) (System.currentTimeMillis() - lastTimer);
        curGameRunningTime += ms;
        // _addTodayGameTime also adds ms to the total, so the total must not be added to here as
        // well.
        mTodayGameRunningTime = _addTodayGameTime(context, ms);

        OnTimeTicker ot = null;
        for (int i = 0; i < listeners.size(); i++) {

            ot = listeners.get(i);

            if (ot != null) {
                ot.ticker(ms, curGameRunningTime, mTodayGameRunningTime, mTotalGameRunningTime);
            }
        }
        lastTimer = System.currentTimeMillis();
    }

    /**
     * Walks up the superclass chain, so subclasses of the named activity also count as the game;
     * an empty name falls back to the Unity player activity. The match on the fully qualified name
     * ignores case.
     */
    private static boolean isGameActivity(Class c, String gameActivityClassName) {

        if (TextUtils.isEmpty(gameActivityClassName)) {
            gameActivityClassName = "com.unity3d.player.UnityPlayerActivity";
        }

        if (c.getName().equalsIgnoreCase(gameActivityClassName)) {
            return true;
        }

        Class supCls = c.getSuperclass();

        if (supCls == null) {
            return false;
        }

        return isGameActivity(supCls, gameActivityClassName);
    }

    /**
     * Only the first call has an effect, since task stays non-null afterwards; a different
     * gameActivityClassName passed later is ignored.
     */
    public static void doInitialize(final Application app, final String gameActivityClassName) {

        if (task != null) {
            return;
        }

        // Set before the first post so the first tick measures from now rather than from the
        // initial -1.
        lastTimer = System.currentTimeMillis();

        // 读取累计在线时间
        mTodayGameRunningTime = _getTodayGameTime(app);
        mTotalGameRunningTime = _getTotalGameTime(app);

        task = new Runnable() {

            @Override
            public void run() {
                callback(app);
                mHandler.postDelayed(this, 1000);
            }
        };

        // Removing before posting keeps a single pending run of the task in the queue.
        mHandler.removeCallbacks(task);
        mHandler.post(task);

        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (isGameActivity(activity.getClass(), gameActivityClassName)) {

                    Log.i("Unity", "onActivityResumed");

                    // Restarting the clock here keeps the paused interval out of the next
                    // measurement.
                    lastTimer = System.currentTimeMillis();

                    // A resume with no pause before it does not post the task, because
                    // doInitialize already posted it.
                    if (!isFirstResume) {
                        mHandler.removeCallbacks(task);
                        mHandler.post(task);
                    }

                    isFirstResume = false;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

                if (isGameActivity(activity.getClass(), gameActivityClassName)) {
                    Log.i("Unity", "onActivityPaused");

                    // Removing the task stops the periodic loop; callback then counts the time
                    // from the last tick up to this pause.
                    mHandler.removeCallbacks(task);
                    callback(activity);
                    // The next resume must post the task again.
                    isFirstResume = false;
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }
        });

    }

    private static String lastDayKey = "";

    /**
     * Uses the month as Calendar returns it, zero-based, with no padding and the default time
     * zone; the key only has to differ from one day to the next.
     */
    private static String _getDayKey() {
        Calendar cal = Calendar.getInstance();
        return  cal.get(Calendar.YEAR) + "_" +
                cal.get(Calendar.MONTH) + "_" +
                cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Compares today's key with the stored one, which is read from preferences on first use. On a
     * change it stores the new key, resets the stored last game time to "0", zeroes today's
     * in-memory counter and returns false; otherwise, or if anything throws, it returns true.
     */
    private static boolean _checkGameTimeToday(Context context) {
        try {

            if (TextUtils.isEmpty(lastDayKey)) {
                lastDayKey = _get(context, "last_game_day");
            }

            String today = _getDayKey();

            if (today.equals(lastDayKey) == false) {

                _set(context, "last_game_day", today);
                _set(context, "last_game_time", "0");

                lastDayKey = today;
                mTodayGameRunningTime = 0;

                return false;
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Returns 0 when nothing is stored and -1 if the read throws; "value" holds today's
     * milliseconds.
     */
    private static long _getTodayGameTime(Context context) {
        try {
            return context.getSharedPreferences("____gtc____", Activity.MODE_PRIVATE).getLong(ShareHelper.formatSpKey("value"), 0);
        }catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Same as _getTodayGameTime, but for the all-time total under "value4".
     */
    private static long _getTotalGameTime(Context context) {
        try {
            return context.getSharedPreferences("____gtc____", Activity.MODE_PRIVATE).getLong(ShareHelper.formatSpKey("value4"), 0);
        }catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Starts from the in-memory today value rather than the stored one, so mTodayGameRunningTime
     * must be current. The total grows in memory even if the write throws, and apply writes
     * asynchronously.
     */
    private static long _addTodayGameTime(Context context, long ms) {
        long val = mTodayGameRunningTime;
        try {
            mTotalGameRunningTime += ms;
            val += ms;

            SharedPreferences.Editor edit = context.getSharedPreferences("____gtc____", Activity.MODE_PRIVATE).edit();

            edit.putLong(ShareHelper.formatSpKey("value"), val);
            edit.putLong(ShareHelper.formatSpKey("value4"), mTotalGameRunningTime);
            edit.apply();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * Returns an empty string both when the key is absent and when the read fails.
     */
    private static String _get(Context context, String key) {
        try {
            return context.getSharedPreferences("____gtc____", Activity.MODE_PRIVATE).getString(ShareHelper.formatSpKey(key), "");
        }catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static void _set(Context context, String key, String val) {

        try {
            context.getSharedPreferences("____gtc____", Activity.MODE_PRIVATE).edit().putString(ShareHelper.formatSpKey(key), val).apply();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored as a decimal string; NetConnection passes today's whole seconds after each heartbeat.
     */
    public static void setLastGameTime(Context context, Long time) {
        _set(context, "last_game_time", time + "");
    }

    public static String getLastGameTime(Context context) {
        return _get(context, "last_game_time");
    }
}
