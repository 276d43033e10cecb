/*
 * Opens web pages in dialogs or in a separate activity for a Unity game, and relays results back
 * to Unity objects through UnitySendMessage. The public showWebView methods use at most the first
 * Bundle of their array or varargs and delegate to private builders. Those builders flatten a
 * String map into two parallel lists, store the URL as home_page_url, merge the extras and post
 * the dialog's creation to the UI thread. Four builders also remember a Unity object and method
 * name in static fields, which submitQuestionSuc and closeAndRet later use to answer the game. The
 * three direct senders return at once when Global.isTest is set.
 */
package com.obtalor.gamecenter.sdk.offline.inner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.listener.CheckCodeListener;
import com.obtalor.gamecenter.sdk.offline.ui.brower.LtWebviewCallBackDialog;
import com.obtalor.gamecenter.sdk.offline.ui.brower.LtWebviewDialog;
import com.obtalor.gamecenter.sdk.offline.ui.brower.LtWebviewParamsDialog;
import com.obtalor.gamecenter.sdk.offline.ui.brower.NewBrowserDialog;
import com.obtalor.gamecenter.sdk.offline.ui.brower.NewBrowserDialogV2;
import com.obtalor.gamecenter.sdk.offline.ui.brower.ShowH5Activty;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.sdk.base.UnityHelper;
import com.obtalor.sdk.inf.GAction;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * [单机联运API相关接口]
 *
 */
public class SingleAPI {

    /**
     * The last dialog shown by openWebViewCallBackDialog, which submitQuestionSuc dismisses. It is
     * assigned inside the posted runnable, so until that runs it still holds the previous dialog
     * or null.
     */
    private static Dialog mDialog;
    /**
     * The Unity target used by submitQuestionSuc and closeAndRet. It is overwritten synchronously
     * by openWebViewCallBackDialog, openWebViewDialog1 and both openWebViewDialog overloads, so
     * the latest such call decides where answers go; openUrlWithDialog and showPortWebViewByDialog
     * leave it untouched.
     */
    private static String mMethodName;
    private static String mObjectName;


    /**
     * The plain variant: NewBrowserDialog gets no exit button and empty Unity object and method
     * names.
     */
    private static void openUrlWithDialog(final String url, HashMap<String, String> param, Bundle extras) {
        openUrlWithDialog(url, param, extras, false, "", "");
    }

    /**
     * Unlike the other openers this builds no Intent. The URL goes straight to NewBrowserDialogV2,
     * which reports through the GAction callback rather than to a saved Unity target.
     */
    public static void openUrlWithDialog(final String url, final boolean isNeedExitButton, final GAction<Boolean> callback) {
        final Activity activity = SdkAPI.getActivity();
        activity.runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       NewBrowserDialogV2 dialog = new NewBrowserDialogV2(activity,
                                               url,
                                               isNeedExitButton,
                                               callback);
                                       dialog.show();
                                   }
                               }
        );

    }

    /**
     * Builds the Intent on the calling thread and creates NewBrowserDialog on the UI thread. The
     * intent is final so that the posted runnable can capture it.
     */
    private static void openUrlWithDialog(final String url, HashMap<String, String> param, Bundle extras,
                                          final boolean isNeedExitButton, final String objName,
                                          final String methodName) {
        final Intent intent = new Intent();
        // The map is flattened into two lists filled in the same loop pass, so index i of
        // param_key pairs with index i of param_values. Example: {a=1, b=null} yields keys [a] and
        // values [1], because an entry with a null key or value is dropped from both lists.
        if (param != null && !param.isEmpty()) {
            ArrayList<String> keys = new ArrayList<String>();
            ArrayList<String> values = new ArrayList<String>();
            Set<String> keySet = param.keySet();
            if (keySet != null) {
                Iterator<String> i = keySet.iterator();
                while (i.hasNext()) {
                    try {
                        String key = i.next();
                        String value = param.get(key);
                        if (key != null && value != null) {
                            keys.add(key);
                            values.add(value);
                        }
                    } catch (Exception e) {
                        Log.e("debug", e.toString());
                    }
                }
            }
            // If every entry was skipped, neither list is put, so the intent carries no param
            // extras at all rather than empty lists.
            if (keys.size() > 0 && values.size() > 0) {
                intent.putStringArrayListExtra("param_key", keys);
                intent.putStringArrayListExtra("param_values", values);
            }
        }
        intent.putExtra("home_page_url", url);
        // Extras are merged after home_page_url, so a bundle carrying that key replaces the url
        // argument.
        if (extras != null) {
            intent.putExtras(extras);
        }
        final Activity activity = SdkAPI.getActivity();
        // Dialog creation is posted to the activity's UI thread, where Android views must be
        // built. This method therefore returns before the dialog exists.
        activity.runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       NewBrowserDialog dialog = new NewBrowserDialog(activity, intent, isNeedExitButton, objName, methodName);
                                       dialog.show();
                                   }
                               }
        );
    }

    /**
     * Dismisses the last callback dialog, if any, and reports "1" to the saved Unity object and
     * method. The names come from whichever builder ran last, which need not be the one that
     * opened mDialog.
     */
    public static void submitQuestionSuc() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        UnityHelper.sendMessageToUnity(mObjectName, mMethodName, "1");

    }

    /**
     * Sends msg to the saved Unity target without closing any dialog.
     */
    public static void closeAndRet(String msg) {
        UnityHelper.sendMessageToUnity(mObjectName, mMethodName, msg);
    }

    private static void openWebViewCallBackDialog(String url, HashMap<String, String> param,
                                                  Bundle extras, final String objName, final String methodName) {
        final Intent intent = new Intent();
        // The target is saved before the dialog exists, so a submitQuestionSuc or closeAndRet call
        // in between already goes to these names.
        mObjectName = objName;
        mMethodName = methodName;
        // Same flattening as in openUrlWithDialog: entries with a null key or value are skipped,
        // and the lists are put only when non-empty.
        if (param != null && !param.isEmpty()) {
            ArrayList<String> keys = new ArrayList<String>();
            ArrayList<String> values = new ArrayList<String>();
            Set<String> keySet = param.keySet();
            if (keySet != null) {
                Iterator<String> i = keySet.iterator();
                while (i.hasNext()) {
                    try {
                        String key = i.next();
                        String value = param.get(key);
                        if (key != null && value != null) {
                            keys.add(key);
                            values.add(value);
                        }
                    } catch (Exception e) {
                        Log.e("debug", e.toString());
                    }
                }
            }
            if (keys.size() > 0 && values.size() > 0) {
                intent.putStringArrayListExtra("param_key", keys);
                intent.putStringArrayListExtra("param_values", values);
            }
        }
        intent.putExtra("home_page_url", url);
        if (extras != null) {
            intent.putExtras(extras);
        }

        final Activity activity = SdkAPI.getActivity();
        activity.runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       // Kept in mDialog so that submitQuestionSuc can dismiss it
                                       // later.
                                       mDialog = new LtWebviewCallBackDialog(activity, intent, objName, methodName);
                                       mDialog.show();
                                   }
                               }
        );
    }

    /**
     * Runs on the caller-supplied activity instead of SdkAPI.getActivity(), and passes true as the
     * last LtWebviewParamsDialog argument where openWebViewDialog passes false.
     */
    private static void openWebViewDialog1(final Activity act, String url, HashMap<String, String> param,
                                           Bundle extras, final String objName, final String methodName,
                                           final boolean isShowButton) {
        final Intent intent = new Intent();
        mObjectName = objName;
        mMethodName = methodName;
        if (param != null && !param.isEmpty()) {
            ArrayList<String> keys = new ArrayList<String>();
            ArrayList<String> values = new ArrayList<String>();
            Set<String> keySet = param.keySet();
            if (keySet != null) {
                Iterator<String> i = keySet.iterator();
                while (i.hasNext()) {
                    try {
                        String key = i.next();
                        String value = param.get(key);
                        if (key != null && value != null) {
                            keys.add(key);
                            values.add(value);
                        }
                    } catch (Exception e) {
                        Log.e("debug", e.toString());
                    }
                }
            }
            if (keys.size() > 0 && values.size() > 0) {
                intent.putStringArrayListExtra("param_key", keys);
                intent.putStringArrayListExtra("param_values", values);
            }
        }
        intent.putExtra("home_page_url", url);
        if (isShowButton) {
            intent.putExtra("showbutton", true);
        } else {
            intent.putExtra("showbutton", false);
        }
        // Merged after showbutton, so a bundle with a showbutton key wins over isShowButton.
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Posted to the UI thread of act, so the dialog appears on the caller's activity even if
        // SdkAPI holds a different one.
        act.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        LtWebviewParamsDialog ltDialog = new LtWebviewParamsDialog(act, intent, objName, methodName, true);
                        ltDialog.show();
                    }
                }
        );
    }

    /**
     * Same as openWebViewDialog1, but it uses SdkAPI.getActivity() and passes false as the
     * dialog's last argument.
     */
    private static void openWebViewDialog(String url, HashMap<String, String> param, Bundle extras,
                                          final String objName, final String methodName,
                                          final boolean isShowButton) {
        final Intent intent = new Intent();
        mObjectName = objName;
        mMethodName = methodName;
        if (param != null && !param.isEmpty()) {
            ArrayList<String> keys = new ArrayList<String>();
            ArrayList<String> values = new ArrayList<String>();
            Set<String> keySet = param.keySet();
            if (keySet != null) {
                Iterator<String> i = keySet.iterator();
                while (i.hasNext()) {
                    try {
                        String key = i.next();
                        String value = param.get(key);
                        if (key != null && value != null) {
                            keys.add(key);
                            values.add(value);
                        }
                    } catch (Exception e) {
                        Log.e("debug", e.toString());
                    }
                }
            }
            if (keys.size() > 0 && values.size() > 0) {
                intent.putStringArrayListExtra("param_key", keys);
                intent.putStringArrayListExtra("param_values", values);
            }
        }
        intent.putExtra("home_page_url", url);
        if (isShowButton) {
            intent.putExtra("showbutton", true);
        } else {
            intent.putExtra("showbutton", false);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        final Activity activity = SdkAPI.getActivity();
        activity.runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       LtWebviewParamsDialog ltDialog = new LtWebviewParamsDialog(activity, intent, objName, methodName, false);
                                       ltDialog.show();
                                   }
                               }
        );
    }

    /**
     * This overload writes no showbutton extra, so only the extras bundle can supply one.
     */
    private static void openWebViewDialog(String url, HashMap<String, String> param, Bundle extras,
                                          final String objName, final String methodName) {
        final Intent intent = new Intent();
        mObjectName = objName;
        mMethodName = methodName;
        if (param != null && !param.isEmpty()) {
            ArrayList<String> keys = new ArrayList<String>();
            ArrayList<String> values = new ArrayList<String>();
            Set<String> keySet = param.keySet();
            if (keySet != null) {
                Iterator<String> i = keySet.iterator();
                while (i.hasNext()) {
                    try {
                        String key = i.next();
                        String value = param.get(key);
                        if (key != null && value != null) {
                            keys.add(key);
                            values.add(value);
                        }
                    } catch (Exception e) {
                        Log.e("debug", e.toString());
                    }
                }
            }
            if (keys.size() > 0 && values.size() > 0) {
                intent.putStringArrayListExtra("param_key", keys);
                intent.putStringArrayListExtra("param_values", values);
            }
        }
        intent.putExtra("home_page_url", url);
        if (extras != null) {
            intent.putExtras(extras);
        }
        final Activity activity = SdkAPI.getActivity();
        activity.runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       LtWebviewParamsDialog ltDialog = new LtWebviewParamsDialog(activity, intent, objName, methodName, false);
                                       ltDialog.show();
                                   }
                               }
        );
    }

    /**
     * 打开网页
     */
    public static void showWebViewByDialog(final String url) {
        // The activity is fetched again inside the runnable, so SdkAPI.getActivity() is read on
        // the UI thread when the dialog is built.
        SdkAPI.getActivity().runOnUiThread(new Runnable() {
                                               @Override
                                               public void run() {
                                                   // The result passed to this listener is discarded.
                                                   LtWebviewDialog ltDialog = new LtWebviewDialog(SdkAPI.getActivity(), url, new CheckCodeListener() {
                                                       @Override
                                                       public void onResult(boolean isSuccess) {
                                                       }
                                                   });
                                                   ltDialog.show();
                                               }
                                           }
        );
    }

    /**
     * Only bundles[0] is used and any further bundles are ignored. With no bundles, bundle stays
     * null and no extras are merged.
     */
    public static void showWebViewByDialog(String url, HashMap<String, String> param, boolean isNeedExit, final String objName,
                                           final String methodName, Bundle... bundles) {
        Bundle bundle = null;
        if (bundles != null && bundles.length > 0) {
            bundle = bundles[0];
        }
        openUrlWithDialog(url, param, bundle, isNeedExit, objName, methodName);
    }

    /**
     * Reaches the plain openUrlWithDialog, with no exit button and no Unity target.
     */
    public static void showWebViewByDialog(String url, HashMap<String, String> param, Bundle... bundles) {
        Bundle bundle = null;
        if (bundles != null && bundles.length > 0) {
            bundle = bundles[0];
        }
        openUrlWithDialog(url, param, bundle);
    }

    /**
     * Routes to openWebViewCallBackDialog, the only path whose dialog is stored for
     * submitQuestionSuc to dismiss.
     */
    public static void showWebViewCallBackDialog(String url, HashMap param, String objName, String methodName, Bundle[] bundles) {
        Bundle bundle = null;
        if (bundles != null && bundles.length > 0) {
            bundle = bundles[0];
        }
        openWebViewCallBackDialog(url, param, bundle, objName, methodName);
    }

    /**
     * Passes true for isShowButton, so showbutton is written as true unless the extras bundle
     * overrides it.
     */
    public static void showWebViewByDialog1(Activity act, String url, HashMap param, String objName, String methodName,
                                            Bundle[] bundles) {
        Bundle bundle = null;
        if (bundles != null && bundles.length > 0) {
            bundle = bundles[0];
        }
        openWebViewDialog1(act, url, param, bundle, objName, methodName, true);
    }

    /**
     * Reaches the openWebViewDialog overload that writes no showbutton extra.
     */
    public static void showWebViewByDialog(String url, HashMap param, String objName, String methodName, Bundle[] bundles) {
        Bundle bundle = null;
        if (bundles != null && bundles.length > 0) {
            bundle = bundles[0];
        }
        openWebViewDialog(url, param, bundle, objName, methodName);
    }

    /**
     * Forwards isShowButton, which the builder writes as the showbutton extra before merging the
     * bundle.
     */
    public static void showWebViewByDialog(String url, HashMap param, String objName, String methodName, Bundle[] bundles, boolean isShowButton) {
        Bundle bundle = null;
        if (bundles != null && bundles.length > 0) {
            bundle = bundles[0];
        }
        openWebViewDialog(url, param, bundle, objName, methodName, isShowButton);
    }

    /**
     * [向U3D的SDKLinkUI对象发送信息]
     */
    public static void sendMessageToUnity(String methodName, String msg) {
        // In test mode nothing is sent and nothing is logged.
        if (Global.isTest) {
            return;
        }
        try {
            // A null or empty method name is logged and dropped, while a null message is sent as
            // an empty string.
            if (methodName == null || "".equals(methodName)) {
                log("callbackName is null");
                return;
            }
            if (msg == null) {
                msg = "";
            }
            log("send msg to " + methodName + " and message is " + msg);
            // The receiver is always the Unity GameObject named SDKLinkUI. Any exception from
            // UnitySendMessage is logged and swallowed.
            UnityPlayer.UnitySendMessage("SDKLinkUI", methodName, msg);
        } catch (Exception e) {
            log("send error " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * [向U3D指定对象的OnResult方法发送信息]
     *
     * @param objectName U3D对象名
     * @param msg     消息内容
     */
    public static void sendDyamicObjectMessageToUnity(String objectName, String msg) {
        if (Global.isTest) {
            return;
        }
        try {
            // Same checks as the two-argument sendMessageToUnity, but here the object varies and
            // the method is always OnResult.
            if (objectName == null || "".equals(objectName)) {
                log("objectName is null");
                return;
            }
            if (msg == null) {
                msg = "";
            }
            log("send msg to " + objectName + " and message is " + msg);
            UnityPlayer.UnitySendMessage(objectName, "OnResult", msg);
        } catch (Exception e) {
            log("send error " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * [向U3D指定对象的指定方法发送信息]
     */
    public static void sendMessageToUnity(String objectName, String methodName, String msg) {
        if (Global.isTest) {
            return;
        }
        try {
            // Unlike the two-argument form, objectName is not checked, and a null msg is passed on
            // unchanged.
            if (methodName == null || "".equals(methodName)) {
                log("callbackName is null");
                return;
            }
            log("send msg to " + objectName + " on method " + methodName + " and message is " + msg);
            UnityPlayer.UnitySendMessage(objectName, methodName, msg);
            // Logged only when UnitySendMessage returns without throwing.
            log("send finish ");
        } catch (Exception e) {
            log("send error " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Routes this class's diagnostic messages to Log.i under the label "Unity".
     */
    private static void log(String msg) {
        Log.i("Unity", msg);
    }

    /**
     * 单机模式下开启WEBVIEW
     */
    public static void showPortWebViewByDialog(final String url, final String closeCBObjName, final String closeDBMethodName) {
        // Launches ShowH5Activty as a separate activity instead of a dialog. The close-callback
        // object and method names travel only as extras, so mObjectName and mMethodName keep their
        // previous values.
        Intent intent = new Intent(SdkAPI.getActivity(), ShowH5Activty.class);
        intent.putExtra("url", url);
        intent.putExtra("closeCBObjName", closeCBObjName);
        intent.putExtra("closeDBMethodName", closeDBMethodName);
        SdkAPI.getActivity().startActivity(intent);

    }


}
