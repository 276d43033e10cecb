/*
 * Bridges a Unity game to a cloud-archive backend. Most public methods start a background thread
 * that asks the lazily fetched ICloudArchive to upload, download, notify or report status, then
 * send the returned string to a named Unity object and callback method. When no implementation is
 * available, those threads return without any callback. BdLoginCloudArchive chains three steps: an
 * account login dialog, a bind request posted on the thread pool, and per-uid flags in
 * SharePreSaver that hasBindCloudArchive reads later. The remaining methods read or copy
 * SharedPreferences files and report archive paths as JSON.
 */
package com.obtalor.gamecenter.sdk.p307;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.ThreadPool;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.gamecenter.sdk.pbase.ICloudArchive;
import com.obtalor.gamecenter.sdk.pbase.SDKHelper;
import com.obtalor.gamecenter.sdk.tmp.ImplGet;
import com.obtalor.sdk.account.AccountAPI;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.UnityHelper;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;
import com.support.utils.HttpClientSupport;

import java.util.Map;

import org.json.JSONObject;

public class CloudArchiveAPI {
    /**
     * Filled on first use by getCloudArchive. While ImplGet returns null it stays null and is
     * asked for again on the next call.
     */
    private static ICloudArchive impl = null;
    /**
     * Time in milliseconds of the last accepted BdLoginCloudArchive call. It starts at -1, so the
     * first call always passes the one-second check because now minus -1 is far above 1000.
     */
    private static long lastPlatLoginTime = -1;

    private static ICloudArchive getCloudArchive() {
        if (impl == null) {
            impl = ImplGet.getCloudArchive();
        }
        return impl;
    }

    public static boolean hasBindCloudArchive() {
        // The flag key is the current uid followed by "_bindcloudarchive". A missing entry
        // defaults to "0" and reads as false. Any other stored value, such as the "1" written
        // after a successful bind, reads as true.
        return !"0".equals(SharePreSaver.get(SDKConfig.getActivity(), SdkAPI.getUid() + "_bindcloudarchive", "0"));
    }

    // Copies every entry of the source preferences file into the target file as strings.
    public static boolean rewriteArchive(String source, String target) {
        try {
            GLog.i("source=" + source);
            GLog.i("target=" + target);
            Context context = SDKConfig.getActivity();
            SharedPreferences sourcePreference = context.getSharedPreferences(source, Context.MODE_PRIVATE);
            SharedPreferences.Editor targetEditor = context.getSharedPreferences(target, Context.MODE_PRIVATE).edit();
            Map<String, ?> all = sourcePreference.getAll();
            for (String key : all.keySet()) {
                // Every value goes through toString, so numbers, booleans and string sets land in
                // the target as plain strings. Reading them back with getInt or getBoolean on the
                // target would throw ClassCastException. Keys already in the target but absent
                // from the source are kept.
                targetEditor.putString(key, all.get(key).toString());
            }
            // apply only queues the write to disk, so true means the edits were committed in
            // memory, not yet persisted.
            targetEditor.apply();
            return true;
        } catch (Exception e) {
            // Any exception before apply, for example when no activity is set, returns false and
            // leaves the target file untouched.
            return false;
        }
    }

    public static String getGameArchivePath() {
        return SDKHelper.getGameArchivePath();
    }

    public static String getGameArchivePathWithSDK() {
        JSONObject object = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null path is simply left out;
            // at worst the result is "{}".
            object.put("game_archive", SDKHelper.getGameArchivePath());
            object.put("sdk_base", SDKHelper.getGameUIDPath());
        } catch (Exception e) {
        }
        return object.toString();
    }

    public static void uploadCloudArchive(final String filePath, final int isForce, final String ObjectName, final String callbackName) {
        // Each call gets its own thread. isForce is forwarded unchanged and the implementation's
        // reply is handed to Unity as is.
        new Thread() {
            public void run() {
                if (CloudArchiveAPI.getCloudArchive() == null) {
                    return;
                }
                UnityHelper.sendMessageToUnity(ObjectName, callbackName, CloudArchiveAPI.getCloudArchive().uploadGameArchiveFile(filePath, isForce));
            }
        }.start();
    }

    public static String getSDKArchive() {
        JSONObject ret = new JSONObject();
        // The file is named after the package. It is the same file updateSDKArchive writes to.
        final SharedPreferences preference = SDKConfig.getActivity().getSharedPreferences(SDKConfig.getActivity().getPackageName(), Context.MODE_PRIVATE);
        preference.getAll();
        // Each value is read under a key produced by HttpClientSupport.parse with 200, and a
        // missing entry becomes "". The output JSON reuses the same three keys, so it mirrors what
        // is stored.
        String userData = preference.getString(HttpClientSupport.parse("Q8SqFaO0trIMbc5UsIapCw==", 200), "");
        String uuid = preference.getString(HttpClientSupport.parse("7IZpgiA7fXoeblzTM3TOag==", 200), "");
        String guestGuid = preference.getString(HttpClientSupport.parse("cpClBdkgYoMtf4LRGDV8uA==", 200), "");
        try {
            ret.put(HttpClientSupport.parse("Q8SqFaO0trIMbc5UsIapCw==", 200), userData);
            ret.put(HttpClientSupport.parse("7IZpgiA7fXoeblzTM3TOag==", 200), uuid);
            ret.put(HttpClientSupport.parse("cpClBdkgYoMtf4LRGDV8uA==", 200), guestGuid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    public static void updateSDKArchive(String key, String value) {
        GLog.i("3-1-" + key + "," + value);
        // Writes into the package-named file that getSDKArchive reads. apply is asynchronous, so a
        // read right after may see the new value in memory before it reaches disk.
        SDKConfig.getActivity().getSharedPreferences(SDKConfig.getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void uploadCloudArchiveV2(final String filecontent, final String mTxt, final String ObjectName, final String callbackName) {
        new Thread() {
            public void run() {
                if (CloudArchiveAPI.getCloudArchive() == null) {
                    return;
                }
                UnityHelper.sendMessageToUnity(ObjectName, callbackName, CloudArchiveAPI.getCloudArchive().uploadGameArchiveFileContent(filecontent, mTxt));
            }
        }.start();
    }

    public static void downloadClourArchiveV2(final String key, final String ObjectName, final String callbackName) {
        new Thread() {
            public void run() {
                if (CloudArchiveAPI.getCloudArchive() == null) {
                    return;
                }
                String result = CloudArchiveAPI.getCloudArchive().downloadGameArchiveFileContent(key);
                JSONObject ret = null;
                // When the reply parses as a JSON object, the request key is added so the Unity
                // side can match replies to requests. For example, {"status":1} for key "slot1"
                // becomes {"status":1,"key":"slot1"}. When parsing fails, as with null or non-JSON
                // text, the raw reply is sent instead.
                try {
                    ret = new JSONObject(result);
                    ret.put("key", key);
                } catch (Exception e) {
                }
                UnityHelper.sendMessageToUnity(ObjectName, callbackName, ret == null ? result : ret.toString());
            }
        }.start();
    }

    public static void setLoginRecord(String txt) {
    }

    public static void downloadClourArchive(final String fileurl, final String ObjectName, final String callbackName) {
        new Thread() {
            public void run() {
                if (CloudArchiveAPI.getCloudArchive() == null) {
                    return;
                }
                String result = CloudArchiveAPI.getCloudArchive().downloadGameArchiveFile(fileurl);
                JSONObject ret = null;
                // Same wrapping as downloadClourArchiveV2, except that the file url is what goes
                // under "key".
                try {
                    ret = new JSONObject(result);
                    ret.put("key", fileurl);
                } catch (Exception e) {
                }
                UnityHelper.sendMessageToUnity(ObjectName, callbackName, ret == null ? result : ret.toString());
            }
        }.start();
    }

    public static void notifyCloudArchiveResult(final String fileurl, final String ObjectName, final String callbackName) {
        new Thread() {
            public void run() {
                if (CloudArchiveAPI.getCloudArchive() == null) {
                    return;
                }
                UnityHelper.sendMessageToUnity(ObjectName, callbackName, CloudArchiveAPI.getCloudArchive().notifyGameArchiveFile(fileurl));
            }
        }.start();
    }

    /**
     * uploadArchiveType is passed straight to getArchiveStatus, and the reply goes to Unity
     * unchanged.
     */
    public static void getClourArchiveStatus(final int uploadArchiveType, final String ObjectName, final String callbackName) {
        new Thread() {
            public void run() {
                if (CloudArchiveAPI.getCloudArchive() == null) {
                    return;
                }
                UnityHelper.sendMessageToUnity(ObjectName, callbackName, CloudArchiveAPI.getCloudArchive().getArchiveStatus(uploadArchiveType));
            }
        }.start();
    }

    public static void BdLoginCloudArchive(final String ObjectName, final String callbackName) {
        // Marks login as in progress until the account login answers and writes "0". Because it is
        // written before the debounce check, a rejected repeat call also sets it.
        SharePreSaver.set(SDKConfig.getActivity(), "CloudArchiveStats", "1");
        GLog.i("BdLoginCloudArchive " + ObjectName);
        long nowTime = System.currentTimeMillis();
        // Ignore repeated calls within one second.
        if (nowTime - lastPlatLoginTime <= 1000) {
            // Only accepted calls move the mark. After an accepted call at 5000 ms, a call at 5800
            // is rejected (800 <= 1000) and a call at 6001 is accepted.
            Utils.tryShowToast("BdLoginCloudArchive接口连续调用");
            return;
        }
        lastPlatLoginTime = nowTime;
        doAccountLogin(new GAction<String>() {
            public void onResult(String result) {
                GLog.i("游戏中心登录：" + result);
                SharePreSaver.set(SDKConfig.getActivity(), "CloudArchiveStats", "0");
                // doAccountLogin passes null when the login returned no token.
                if (TextUtils.isEmpty(result)) {
                    SingleAPI.sendMessageToUnity(ObjectName, callbackName, "" + CloudArchiveAPI.sendJson(0, "账号登录失败"));
                    return;
                }
                String token = "";
                int appcode = 0;
                try {
                    JSONObject json = new JSONObject(result);
                    // If "data" is missing, optJSONObject returns null and optString throws. The
                    // exception is caught before status is read, so token stays "" and appcode
                    // stays 0, which ends in "account login fail". The token is stored before the
                    // status check, so a failed status still overwrites the saved token.
                    token = json.optJSONObject("data").optString("token", "");
                    SharePreSaver.set(SDKConfig.getActivity(), "token", token);
                    appcode = json.optInt("status", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only status 1 goes on to the bind request; 0 or any other value stops here.
                if (appcode != 1) {
                    SingleAPI.sendMessageToUnity(ObjectName, callbackName, "" + CloudArchiveAPI.sendJson(0, "account login fail"));
                    return;
                }
                // The bind request runs on the thread pool, and this callback also runs on a pool
                // thread.
                CloudArchiveAPI.doBindCloudArchive(token, new GAction<String>() {
                    public void onResult(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Only status 1 stores data.aid and the per-uid bind flag. If
                            // getJSONObject or getString throws, neither flag is written. The raw
                            // bind reply is always forwarded to Unity, including "" after a failed
                            // request.
                            if (jsonObject.optInt("status", 0) == 1) {
                                SharePreSaver.set(SDKConfig.getActivity(), "bindCloudArchive_aid", jsonObject.getJSONObject("data").getString("aid"));
                                SharePreSaver.set(SDKConfig.getActivity(), SdkAPI.getUid() + "_bindcloudarchive", "1");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        SingleAPI.sendMessageToUnity(ObjectName, callbackName, result);
                    }
                });
            }
        });
    }

    private static String bindCloudArchive(String token) {
        String url = "https://netapi.gamebackend.example/user/adcBind";
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            // Any failure, including a network error, yields "", which the bind callback fails to
            // parse and forwards as is.
            return HttpClientUtil.postJSON(url, params);
        } catch (Exception e) {
            Log.printStackTrace(e);
            return "";
        }
    }

    private static void doBindCloudArchive(final String token, final GAction<String> callback) {
        // Moves the network call off the caller's thread. callback may be null, in which case the
        // result is dropped.
        ThreadPool.getThreadPool().execute(new Runnable() {
            public void run() {
                String result = CloudArchiveAPI.bindCloudArchive(token);
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    private static void doAccountLogin(final GAction<String> callback) {
        GLog.i("doAccountLogin ");
        // An empty or null token gives callback null. Otherwise callback receives the whole ret
        // JSON, which BdLoginCloudArchive parses for status and data.token.
        AccountAPI.showLogin(SDKConfig.getActivity(), new GAction2<String, JSONObject>() {
            public void onResult(String token, JSONObject ret) {
                if (TextUtils.isEmpty(token)) {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                } else if (callback != null) {
                    callback.onResult(ret.toString());
                }
            }
        });
    }

    /**
     * Builds the failure replies sent to Unity. For example, sendJson(0, "account login fail")
     * gives {"status":0,"msg":"account login fail"}, and "" is returned if building fails.
     */
    private static String sendJson(int status, String msg) {
        try {
            JSONObject json = new JSONObject();
            json.put("status", status);
            json.put("msg", msg);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
