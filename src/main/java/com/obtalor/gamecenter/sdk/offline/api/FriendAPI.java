/*
 * Static friend operations that run on the shared thread pool and report each result string to a
 * caller-named Unity object and method. Each public method wraps one ICFriend call in an Executor.
 * execute runs it on a pool thread and sends the return value through
 * SingleAPI.sendMessageToUnity, so the caller only sees the outcome as a Unity message. The
 * ICFriend implementation is fetched lazily from ImplGet and cached for all methods; when it is
 * unavailable, Unity receives an empty string.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.utils.ThreadPool;
import com.obtalor.gamecenter.sdk.pbase.ICFriend;
import com.obtalor.gamecenter.sdk.tmp.ImplGet;

public class FriendAPI {
	/**
	 * Shared cache for the implementation; while it is null, each lookup asks ImplGet again.
	 */
	private static ICFriend mIcFriendBaseImpl;

	/**
	 * May return null; every Executor below checks for that and returns "" instead of calling
	 * through.
	 */
	private static ICFriend getICFriend() {
		if (null == mIcFriendBaseImpl) {
			mIcFriendBaseImpl = ImplGet.getIcFriend();
		}
		return mIcFriendBaseImpl;
	}

	private static void sendMessageToUnity(String objectName, String methodName, String data) {
		SingleAPI.sendMessageToUnity(objectName, methodName, data);
	}

	/**
	 * doLogic runs on a pool thread and its string, even "", is always forwarded; an exception
	 * from doLogic means no message reaches Unity.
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

	private interface Executor {
		String doLogic();
	}


	public static void addFriend(final String fuid, String objectName, String methodName) {
		execute(new Executor() {

			@Override
			public String doLogic() {
				// Null check first so a missing implementation yields an empty reply rather than a
				// NullPointerException on the pool thread.
				if (null == getICFriend()) {
					return "";
				}
				return getICFriend().addFriend(fuid);
			}
		}, objectName, methodName);
	}

	/**
	 * Takes the same fuid argument as addFriend and reports the result of
	 * ICFriend.agreenAddFriend.
	 */
	public static void agreenAddFriend(final String fuid, String objectName, String methodName) {
		execute(new Executor() {

			@Override
			public String doLogic() {
				if (null == getICFriend()) {
					return "";
				}
				return getICFriend().agreenAddFriend(fuid);
			}
		}, objectName, methodName);
	}

	public static void refuseAddFriend(final String fuid, String objectName, String methodName) {
		execute(new Executor() {

			@Override
			public String doLogic() {
				if (null == getICFriend()) {
					return "";
				}
				return getICFriend().refuseAddFriend(fuid);
			}
		}, objectName, methodName);
	}

	public static void delFriend(final String fuid, String objectName, String methodName) {
		execute(new Executor() {

			@Override
			public String doLogic() {
				if (null == getICFriend()) {
					return "";
				}
				return getICFriend().delFriend(fuid);
			}
		}, objectName, methodName);
	}

	/**
	 * The only operation without a friend id; the whole result of getFriendInfo is sent as the
	 * data.
	 */
	public static void getFriendInfo(String objectName, String methodName) {
		execute(new Executor() {

			@Override
			public String doLogic() {
				if (null == getICFriend()) {
					return "";
				}
				return getICFriend().getFriendInfo();
			}
		}, objectName, methodName);

	}
}
