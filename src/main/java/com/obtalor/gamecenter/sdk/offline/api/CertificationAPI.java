/*
 * Runs the real-name certification flow for Unity: checking and claiming the reward over
 * CertificationNet, and opening the certification page. Network calls run on ThreadPool, and their
 * JSON reply goes to the Unity object's OnResult. A reply whose status is "1" is remembered in
 * SharedPreferences under the current user's uid, after which checkIsGetRealNameReward answers
 * locally without the network. SdkAPI must already supply a context and uid before these methods
 * run.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.gamecenter.sdk.offline.inner.RealNameHelper;
import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.net.CertificationNet;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.ThreadPool;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.certification.item.Params;
import com.obtalor.sdk.certification.item.RealNameResult;
import com.obtalor.sdk.inf.GAction;

import org.json.JSONObject;

public class CertificationAPI {
    /**
     * Opened from the "certification_info" file on the first __get or __set and reused afterwards;
     * its keys are user uids.
     */
    private static SharedPreferences mPreferences = null;
    private static CertificationNet mCertificationNet;

    private static CertificationNet getCertificationNet()
    {
        if (mCertificationNet == null) {
            mCertificationNet = new CertificationNet();
        }
        return mCertificationNet;
    }

    /**
     * Missing keys read as "0", so a user never seen here counts as not certified.
     */
    private static String __get(Context context, String key) {
        if (mPreferences == null) {
            mPreferences = context.getSharedPreferences("certification_info", Context.MODE_PRIVATE);
        }
        return mPreferences.getString(key, "0");
    }

    private static void __set(Context context, String key, String value) {
        if (mPreferences == null) {
            mPreferences = context.getSharedPreferences("certification_info", Context.MODE_PRIVATE);
        }
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * State is kept per uid, so switching accounts reads a different entry. For example, with uid
     * 1001 certified and uid 1002 new, the reads give "1" and "0".
     */
    private static String __getCertificationState(Context context) {
        return __get(context, SdkAPI.getUid());
    }

    private static void __setCertificationState(Context context, String value) {
        __set(context, SdkAPI.getUid(), value);
    }

    /**
     * Builds {"status":status,"msg":msg}, and returns "" only if building the JSON throws.
     */
    private static String setJsonString(int status, String msg){
        try {
            JSONObject json = new JSONObject();
            json.put("status",status);
            json.put("msg",msg);
            return json.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    private static void sendMessageToUnity(String callbackObjectName, String data) {
        SingleAPI.sendMessageToUnity(callbackObjectName, "OnResult", data);
    }

    /**
     * Unlike the other API classes, this execute inspects the reply before forwarding it.
     */
    private static void execute(final Executor executor, final String callbackObjectName) {
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String data = executor.doLogic();
                try {
                    // getString also accepts a numeric status, so both "1" and 1 match. An empty
                    // or non-JSON reply throws here, is logged, and is still forwarded unchanged.
                    String status = new JSONObject(data).getString("status");
                    if("1".equals(status)){
                        // Only status 1 is cached, and nothing here writes the state back to "0",
                        // so once set the check skips the network for that uid.
                        __setCertificationState(SdkAPI.getContext(), "1");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                sendMessageToUnity(callbackObjectName, data);
            }
        });
    }

    private interface Executor {
        String doLogic();
    }

    //check is can get real name reward
    public static void checkIsGetRealNameReward(String callbackObjectName) {

        Log.i("Payment", "checkIsGetRealNameReward");

        // Read on the calling thread, before any background work starts.
        final String state = __getCertificationState(SdkAPI.getContext());

        if ("1".equals(state)){
            // A cached success answers immediately on the caller's thread with status 1 and a
            // fixed message, without contacting the server.
            sendMessageToUnity(callbackObjectName, setJsonString(1,"已经实名"));
        }else {
            execute(new Executor() {
                @Override
                public String doLogic() {
                    return getCertificationNet().checkRealNameIsGetReward();
                }
            }, callbackObjectName);
        }
    }

    //get real name reward
    public static void getRealNameReward(String callbackObjectName) {

        Log.i("Payment", "getRealNameReward");

        // Also goes through execute, so a reward reply with status 1 marks the user certified as
        // well.
        execute(new Executor() {
            @Override
            public String doLogic() {
                return getCertificationNet().getRealNameReward();
            }
        }, callbackObjectName);
    }

    //show real name page
    public static void showRealNamePage(final String callbackObjectName) {
        try {
            Log.i("Payment", "showRealName");
            // Reuses the last Params that RealNameHelper stored, or an empty Params if none exist,
            // so the page opens even before any have been recorded.
            Params params = RealNameHelper.mLastParams;
            if (params == null) {
                params = new Params();
            }
            com.obtalor.sdk.certification.CertificationAPI.realNameAward(SDKConfig.getActivity(), params, new GAction<RealNameResult>() {
                @Override
                public void onResult(RealNameResult data) {
                    // This result does not pass through execute, so a successful page result
                    // leaves the cached state unchanged. On success the age becomes the msg text;
                    // for example, age 18 gives {"status":1,"msg":"18"}.
                    if (data.isSuccess) {
                        sendMessageToUnity(callbackObjectName, setJsonString(1, data.age + ""));
                    } else {
                        sendMessageToUnity(callbackObjectName, setJsonString(0, ""));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while launching the page sends an empty string rather than JSON.
            sendMessageToUnity(callbackObjectName, "");
        }
    }
}
