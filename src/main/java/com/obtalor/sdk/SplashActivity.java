/*
 * Launch activity that decides how the app enters the game. It sets up a fullscreen window, copies
 * the launch extras, applies sandbox and log switches from the intent and runs SDK module init,
 * then goes straight to gotoGame when Unity is already running or for two fixed channels. On other
 * channels it may require a stored privacy consent, given through one of three dialogs, before the
 * logo step. The logo step optionally requests permissions, shows the "begin_logo" entry from
 * joy_logo.chg, then calls gotoGame. gotoGame may first wait for a TV user id, then runs the
 * update check and, once the update is done, starts the in-package SPLASH action and finishes.
 */
package com.obtalor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fxlib.util.android.FAToast;
import com.obtalor.PaymentSdkV2.ChannelManager;
import com.obtalor.gamecenter.sdk.offline.utils.NFCManager;
import com.obtalor.sdk.account.inf.IChannelLoginResult;
import com.obtalor.sdk.applog.AppLog;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.UnityHelper;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.event.GEventsDispatcher;
import com.obtalor.sdk.base.utils.PermissionUtils;
import com.obtalor.sdk.base.utils.ShareHelper;
import com.obtalor.sdk.base.utils.Utils;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction3;
import com.obtalor.sdk.splashlogo.AbsLogo;
import com.obtalor.sdk.splashlogo.LogoConfig;
import com.obtalor.sdk.splashlogo.LogoManager;

import java.util.Arrays;
import java.util.Set;

import org.json.JSONObject;

public class SplashActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private Activity mActivity = null;
    /**
     * Stays null when the launch intent has no extras, and in that case the GameIntent report is
     * skipped.
     */
    private JSONObject mExtras;
    // 资源下载进度框
    private UpdateGameDialog updateGameDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // requestWindowFeature has to run before any content is set on the window, so it sits
        // ahead of all other window setup.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //Android 9适配适配刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // SHORT_EDGES lets the layout extend into a display cutout, and the stable and
            // fullscreen UI flags keep it laid out as if the system bars were absent.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        //判断是否已经进入unity
        if (SDKConfig.getActivity() != null && UnityHelper.getUnityPlayerActivity() != null) {
            // When both the SDK activity and the Unity player activity already exist, privacy,
            // logo and extras logging are all skipped.
            gotoGame();
            return;
        }

        //获取intent，这个是系统进行分发的
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Every extra is copied for the GameIntent log. If a put fails, mExtras keeps the keys
        // copied so far and is still reported.
        if (bundle != null) {
            // If a put throws, the exception is swallowed and mExtras keeps only the keys copied
            // before it.
            try {
                mExtras = new JSONObject();
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    Object object = bundle.get(key);
                    mExtras.put(key, object);
                }
            } catch (Exception ex) {
                ex.getMessage();
            }
        }

        Log.i("Unity", "2222222");
        //从Intent获取参数，日志开关、沙箱开关
        if (intent != null) {
            // The extra is read exactly under the key "startSanbox" and defaults to false; the
            // launcher must send that spelling.
            boolean isSandbox = intent.getBooleanExtra("startSanbox", false);
            Utils.setIsSanBoxB(isSandbox);
            if (Utils.isSanBox()) {
                FAToast.show(getApplicationContext(), "当前是沙箱测试模式");
            }
            boolean isLogOn = intent.getBooleanExtra("openLog", false);
            Utils.setLogOn(isLogOn ? 1 : 0);
        } else {
            Utils.setLogOn(0);
        }

        SDKConfig.doModuleInit(this);
        String channelId = GameBaseConfig.getInstance().getChannelId();
        //是否为电信TV渠道
        if ("7000000".equals(channelId) || "7000004".equals(channelId)) {
            // For these two channel ids the permission step is recorded as finished in preferences
            // and the privacy dialog, the logo and the GameIntent report are all skipped.
            SharePreSaver.set(mActivity, "isRequestPermissionFinish", 1);
            GLog.i("电信TV渠道 直接进游戏");
            gotoGame();
            return;
        }

        // Consent is stored as the int 1 under "__allow_privacy__"; the default 0 means not yet
        // agreed, so after one agreement later launches go straight to showLogoActivity.
        if (GameBaseConfig.getInstance().showprivacypage()) {
            GLog.i("显示隐私界面");
            boolean isAllowPri = SharePreSaver.get(SplashActivity.this, "__allow_privacy__", 0) == 1;
            if (isAllowPri) {
                showLogoActivity(getIntent());
            } else {
                if (GameBaseConfig.getInstance().isTVGame()) {
                    // TV games on channels 0000699 and 0002000 get PrivacyConfirmTV2Dialog, other
                    // TV games get PrivacyConfirmTVDialog, and non-TV games get
                    // PrivacyConfirmDialog; all three callbacks behave the same way.
                    if ("0000699".equals(channelId) || "0002000".equals(channelId)) {
                        new PrivacyConfirmTV2Dialog(SplashActivity.this, new GAction<Boolean>() {
                            @Override
                            public void onResult(Boolean agreed) {
                                if (agreed) {
                                    // The flag is saved before moving on, and an
                                    // "__allow_privacy__" event with an empty JSON object is
                                    // dispatched afterwards; a refusal ends the whole process with
                                    // System.exit(0).
                                    SharePreSaver.set(SplashActivity.this, "__allow_privacy__", 1);
                                    showLogoActivity(getIntent());
                                    JSONObject jsonObject = new JSONObject();
                                    GEventsDispatcher.dispatchEvent("__allow_privacy__", jsonObject);
                                } else {
                                    System.exit(0);
                                }
                            }
                        }).show();
                    } else {
                        new PrivacyConfirmTVDialog(SplashActivity.this, new GAction<Boolean>() {
                            @Override
                            public void onResult(Boolean agreed) {
                                if (agreed) {
                                    SharePreSaver.set(SplashActivity.this, "__allow_privacy__", 1);
                                    showLogoActivity(getIntent());
                                    JSONObject jsonObject = new JSONObject();
                                    GEventsDispatcher.dispatchEvent("__allow_privacy__", jsonObject);
                                } else {
                                    System.exit(0);
                                }
                            }
                        }).show();
                    }
                } else {
                    new PrivacyConfirmDialog(SplashActivity.this, new GAction<Boolean>() {
                        @Override
                        public void onResult(Boolean agreed) {
                            if (agreed) {
                                SharePreSaver.set(SplashActivity.this, "__allow_privacy__", 1);
                                showLogoActivity(getIntent());
                                JSONObject jsonObject = new JSONObject();
                                GEventsDispatcher.dispatchEvent("__allow_privacy__", jsonObject);
                            } else {
                                System.exit(0);
                            }
                        }
                    }).show();
                }
            }
        } else {
            GLog.i("不显示隐私界面");
            showLogoActivity(getIntent());
        }
    }

    private void checkReqPermission() {
        // The grant callback continues to the logo step; onRequestPermissionsResult in this
        // activity also leads to showLogoActivity1.
        PermissionUtils.requestMultiPermissions(mActivity, new PermissionUtils.PermissionGrant() {
            @Override
            public void onPermissionGranted(int requestCode) {
                GLog.i("onPermissionGranted requestCode=" + requestCode);
                showLogoActivity1();
            }
        });

    }

    private void showLogoActivity(final Intent intent) {
        // The "isorq" property read from "orq" must be exactly "1" to request permissions first;
        // any other value, including a missing one, goes straight to the logo step.
        String requestPermission = Utils.getFilePro(mActivity, "orq", "isorq");
        if ("1".equals(requestPermission)) {
            GLog.i("配置了请求权限");
            checkReqPermission();
        } else {
            GLog.i("未配置了请求权限");
            showLogoActivity1();
        }
        // NFC setup and the GameIntent report run after either branch has been started, not after
        // the logo or permissions finish.
        NFCManager.initModule(this, SplashActivity.class);
        NFCManager.disposeIntent(intent);
        try {
            if (null != mExtras) {
                JSONObject json_extra = new JSONObject();
                // The copied extras are nested as one JSON string under the key "intent".
                json_extra.put("intent", mExtras.toString());
                AppLog.reportSDKLog("GameIntent", json_extra.toString());
            }

        } catch (Exception e) {

        }

    }

    private void showLogoActivity1() {
        try {
            // Errors thrown here or in initLogos are reported with code "5"; errors while fetching
            // or showing the logo are reported with code "4" by the inner catch.
            LogoConfig.getInstance().loadConfigFile("joy_logo.chg", mActivity);
            LogoManager.initLogos();
            // Without a "begin_logo" entry the game is entered straight away.
            if (!LogoManager.getInstance().getLogoMap().containsKey("begin_logo")) {
                gotoGame();
                return;
            }
            try {
                AbsLogo logo = LogoManager.getInstance().getLogoMap().get("begin_logo");
                logo.showLogo(mActivity, new GAction<Object>() {
                    @Override
                    public void onResult(Object result) {
                        gotoGame();
                        return;
                    }
                });
            } catch (Throwable e) {
                gotoGame("4", e.getMessage(), e);
                e.printStackTrace();
            }
        } catch (Throwable e) {
            gotoGame("5", e.getMessage(), e);
            e.printStackTrace();
        }
    }

    /**
     * Reports a GameStep entry of type splash_error and then always enters the game, even when
     * building the report fails; e must be non-null because its stack trace is read.
     */
    private void gotoGame(String from, String msg, Throwable e) {
        try {
            JSONObject json_step = new JSONObject();
            json_step.put("from", from);
            json_step.put("msg", msg);
            json_step.put("type", "splash_error");
            // deepToString turns the StackTraceElement array into one bracketed, comma-separated
            // string.
            json_step.put("stack", Arrays.deepToString(e.getStackTrace()));
            AppLog.reportSDKLog("GameStep", json_step.toString());
        } catch (Exception e1) {

        }
        gotoGame();
    }


    private void gotoGame() {
        // 渠道7000016 且 tvUid 为空时，先在后台等待 tvUid
        String channelId = GameBaseConfig.getInstance().getChannelId();
        // On channel 7000016 with no tvUid yet, a channel login is shown and a poll is started,
        // and this call returns without checking for updates; the poll calls gotoGame again once a
        // tvUid appears.
        if ("7000016".equals(channelId)) {
            if(TextUtils.isEmpty(ShareHelper.getTvUid())) {
                // 渠道登录得到的 TV 用户即 tvUid
                ChannelManager.showChannelLogin(new GAction<IChannelLoginResult>() {
                    @Override
                    public void onResult(IChannelLoginResult result) {
                        // Only a non-null, successful login result stores its username as the
                        // tvUid that the poll is waiting for.
                        if (result != null && result.isSuccess) {
                            ShareHelper.setTvUid(result.username);
                        }
                    }
                });
                this.checkTvUidInBackground();
                return;
            }
        }
        if (updateGameDialog == null) {
            updateGameDialog = new UpdateGameDialog(mActivity, new Runnable() {
                @Override
                public void run() {
                    gotoGame();
                }
            });
        }
        // The first action reports progress until isFinish is true; the second action runs on
        // download failure and only updates the dialog text, leaving the retry to the dialog's
        // Runnable.
        UnityUpdateUtil.getInstance().checkUpdate(new GAction3<Boolean, Integer, Integer>() {
            @Override
            public void onResult(Boolean isFinish, final Integer downloadSize, final Integer totalSize) {
                if (isFinish) {
                    updateGameDialog.sendHandText("下载完成， 等待进入游戏");
                    Intent intent = new Intent();
                    // Starts an implicit SPLASH action limited to this package with setPackage and
                    // carrying the original launch extras, then finishes this activity so it
                    // leaves the back stack.
                    intent.setAction("joym.intent.action.SPLASH");
                    intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    Bundle bundle = mActivity.getIntent().getExtras();
                    if (bundle != null) {
                        intent.putExtras(bundle);
                    }
                    intent.setPackage(mActivity.getPackageName());
                    mActivity.startActivity(intent);
                    mActivity.finish();
                } else {
                    updateGameDialog.sendHand(downloadSize, totalSize);
                }
            }
        }, new GAction<Object>() {
            @Override
            public void onResult(Object result) {
                Log.i("Unity", "下载失败");
                updateGameDialog.sendHandText("下载异常， 请重新点击按钮尝试");
            }
        });
    }

    // 后台检查 tvUid，最多15次，每次间隔2秒
    public void checkTvUidInBackground() {
        // The worker sleeps 2 s before each read, so a tvUid stored 5 s in is first seen by the
        // third read at 6 s. An interrupt re-sets the thread's interrupt flag and stops polling
        // early with whatever value was last read.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int maxRetry = 15;
                final long intervalMillis = 2000;
                String tvUid = "";

                for (int i = 0; i < maxRetry && TextUtils.isEmpty(tvUid); i++) {
                    try {
                        Thread.sleep(intervalMillis);
                        tvUid = ShareHelper.getTvUid();
                        Log.d("TvUidChecker", "第 " + (i + 1) + " 次检查，tvUid: " + tvUid);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        Log.e("TvUidChecker", "线程被中断");
                        break;
                    }
                }

                // An effectively final copy is needed so the posted Runnable can capture the
                // value.
                final String finalTvUid = tvUid;
                // The outcome is posted to the main looper because onTvUidReady leads to gotoGame,
                // which builds a dialog and starts an activity.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(finalTvUid)) {
                            onTvUidReady(finalTvUid);
                        } else {
                            onTvUidTimeout();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Re-entering gotoGame now passes the channel gate, because ShareHelper returned a non-empty
     * tvUid to the poll.
     */
    private void onTvUidReady(String tvUid) {
        Log.i("TvUidChecker", "suc tvUid: " + tvUid);
        gotoGame();
    }

    /**
     * Ending the process is the only outcome when no tvUid arrives within the polling window.
     */
    private void onTvUidTimeout() {
        Log.w("TvUidChecker", "wait tvUid end");
        System.exit(0);
    }

    /**
     * The logo step continues whatever the grant results are.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        GLog.i("onRequestPermissionsResult arg0=" + requestCode + ",arg1=" + permissions.toString());
        showLogoActivity1();
    }


    @Override
    protected void onResume() {
        super.onResume();
        NFCManager.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NFCManager.onPause(this);
    }

    /**
     * A new intent delivered to this existing activity is passed to NFCManager; getIntent() still
     * returns the launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NFCManager.disposeIntent(intent);
    }
}
