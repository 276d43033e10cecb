/*
 * Static entry points that run a free-rank query or score update on the shared thread pool and
 * deliver the resulting string to a named Unity object and method. Each public method wraps one
 * ICFree call in an anonymous Executor. execute runs that Executor on a pool thread and forwards
 * its return value through SingleAPI.sendMessageToUnity, so callers return at once and get their
 * answer only as a Unity message. The ICFree implementation comes lazily from ImplGet and is
 * shared by every method; if none is available, the reply is an empty string.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.utils.ThreadPool;
import com.obtalor.gamecenter.sdk.pbase.ICFree;
import com.obtalor.gamecenter.sdk.tmp.ImplGet;

public class FreeRankAPI {
	/**
	 * Cached implementation shared by all methods; it stays null, and ImplGet is asked again on
	 * the next lookup, until ImplGet returns a non-null value.
	 */
	private static ICFree mIcFreeBaseImpl;

	/**
	 * Returns the cached instance, or fetches it on first use; it can return null, which every
	 * Executor below checks before calling through.
	 */
	private static ICFree getICFree() {
		if (null == mIcFreeBaseImpl) {
			mIcFreeBaseImpl = ImplGet.getIcFree();
		}
		return mIcFreeBaseImpl;
	}

	private static void sendMessageToUnity(String objectName, String methodName, String data) {
		SingleAPI.sendMessageToUnity(objectName, methodName, data);
	}

	/**
	 * Runs doLogic off the caller's thread and always forwards its result, including "", to
	 * objectName.methodName; if doLogic throws, no message is sent.
	 */
	private static void execute(final Executor executor, final String objectName, final String methodName) {

		ThreadPool.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				String data = executor.doLogic();
				sendMessageToUnity(objectName, methodName, data);
			}
		});
	}

	/**
	 * One-method callback whose returned string becomes the data sent to Unity.
	 */
	private interface Executor {
		String doLogic();
	}


	public static void getConfig(String objectName, String methodName) {
		execute(new Executor() {

			@Override
			public String doLogic() {
				// The first lookup may trigger the fetch; once it is non-null, the second lookup
				// reads the same cached instance.
				if (null == getICFree()) {
					return "";
				}
				return getICFree().getConfig();
			}
		}, objectName, methodName);
	}

	/**
	 * Arguments pass to ICFree unchanged; for example rankType "week", startRank 0, limit 20
	 * reaches getRanksT("week", 0, 20) and its string goes to Unity.
	 */
	public static void getRanksT(final String rankType, final int startRank, final int limit, String objectName, String methodName) {
		execute(new Executor() {

			@Override
			public String doLogic() {
				if (null == getICFree()) {
					return "";
				}
				return getICFree().getRanksT(rankType, startRank, limit);
			}
		}, objectName, methodName);
	}

	public static void getNearRank(final String rankType, final int nearLimit, String objectName, String methodName) {
		execute(new Executor() {

			@Override
			public String doLogic() {
				if (null == getICFree()) {
					return "";
				}
				return getICFree().getNearRank(rankType, nearLimit);
			}
		}, objectName, methodName);
	}

	public static void submitScore(final String rankType, final int score, final String ext, final long time, final String nonce, String objectName, String methodName) {
		execute(new Executor() {

			@Override
			public String doLogic() {
				if (null == getICFree()) {
					return "";
				}
				return getICFree().submitScore(rankType, score, ext, time, nonce);
			}
		}, objectName, methodName);
	}

	/**
	 * Same flow as submitScore, with the same arguments passed to increaseScore instead.
	 */
	public static void increaseScore(final String rankType, final int score, final String ext, final long time, final String nonce, String objectName, String methodName) {
		execute(new Executor() {

			@Override
			public String doLogic() {
				if (null == getICFree()) {
					return "";
				}
				return getICFree().increaseScore(rankType, score, ext, time, nonce);
			}
		}, objectName, methodName);
	}
}
