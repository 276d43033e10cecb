/*
 * Sends a heartbeat for every heartRate minutes of foreground game time, counted from
 * GameTimeChecker ticks, and runs the network call on ThreadPool instead of the main thread.
 */
package com.obtalor.sdk.heart;

import android.app.Application;

import com.obtalor.sdk.base.utils.ThreadPool;

/**
 * 心跳包发送
 * */
public class HeartManager {

	private static Application application;
	private static long timeCount = 0;

	private static GameTimeChecker.OnTimeTicker _listener;

	public static void startHeart(final Application app, final Integer heartRate)
	{
		if (heartRate <= 0) {
			return;
		}

		application = app;

		// Loads today's stored time first (only the first call does), so the carry-over below sees it.
		GameTimeChecker.doInitialize(app, "");

		// Carries over the part of today's time past the last full period. With heartRate 5 the
		// period is 300000 ms, so 420000 ms today seeds 120000, and the next beat comes after
		// 180000 more.
		timeCount = GameTimeChecker.getTodayGameRunningTime() % (heartRate * 60000);

		GameTimeChecker.addGameChecker(_listener = new GameTimeChecker.OnTimeTicker() {
			@Override
			public void ticker(int ms, final long curGameTime, final long todayGameTime, final long totalGameTime) {

				timeCount += ms;

				// Any time beyond the period is dropped when timeCount resets to 0.
				if (timeCount >= heartRate * 60000) {
					final long addTime = timeCount;
					ThreadPool.getThreadPool().execute(new Runnable() {

						@Override
						public void run() {
							NetConnection.heart(application, addTime, curGameTime, todayGameTime, totalGameTime);
						}
					});

					timeCount = 0;
				}
			}
		});
	}

	/**
	 * Removes only the listener from the latest startHeart call.
	 */
	public static void stop()
	{
		if (_listener == null) {
			return;
		}
		GameTimeChecker.removeGameChecker(_listener);
	}
}
