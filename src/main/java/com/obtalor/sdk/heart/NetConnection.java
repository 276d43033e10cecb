/*
 * Builds the heartbeat JSON from the three game-time counters and certification values, posts it,
 * then records today's seconds as the last game time.
 */
package com.obtalor.sdk.heart;

import android.content.Context;

import com.obtalor.sdk.base.utils.Utils;
import com.support.utils.Support;

import org.json.JSONObject;

/**
 * 发送心跳数据
 * 
 * 
 */
public class NetConnection {

	private static final long MILLIS_ONE_SECOND = 1000;

	private static final String url = "https://analytics.heartbeat.example/HeartBeat/hb";

	/**
	 * 发送心跳包
	 * 
	 * @param millis
	 *            时间轴
	 * @return 服务器返回的数据
	 */
	static String heart(Context context, long millis, long curGameTime, long todayGametime, long totalGameTime) {

		// Integer division truncates, so 1999 ms is reported as 1 second.
		long seconds = curGameTime / MILLIS_ONE_SECOND;

		long second_today = todayGametime / MILLIS_ONE_SECOND;

		long second_total = totalGameTime / MILLIS_ONE_SECOND;

		JSONObject json = new JSONObject();

		// A failing put is logged, and the post still goes out with the fields set so far.
		try {
			json.put("ct", seconds);
			json.put("dt", second_today);
			json.put("tt", second_total);

			json.put("lt_realname", Utils.getParamKey(context, "certiPi", "lt_realname"));
			json.put("pi", Utils.getParamKey(context, "certiPi", "certifiaction_pi_"));
			json.put("type", "2");
		} catch (Exception e) {
			e.printStackTrace();
		}


		// 上传数据
		String response = Support.post2(url, json);

		// 写入时间
		try {
			// Runs after the post whatever the response, and stores seconds rather than
			// milliseconds.
			GameTimeChecker.setLastGameTime(context, second_today);
		}catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}
}
