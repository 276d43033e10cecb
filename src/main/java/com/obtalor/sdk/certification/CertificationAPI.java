/*
 * After login, settles real-name status, then limits daily play time and payments from the server
 * Params. realname and doInit query the account through CertificationHelper, show the real-name
 * form when needed, and end in answer. On success, answer starts one GameTimeChecker ticker that
 * calls checkPlayTime. Limits use CertifiactionConfig's real-name flag and age together with the
 * stored Params. doBillingPayment checks a price against per-account day and month totals, which
 * addGamePrice adds to. All state is static, so the latest login's Params and username apply to
 * every check.
 */
package com.obtalor.sdk.certification;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obtalor.PaymentSdkV2.config.CertifiactionConfig;
import com.obtalor.certification.api.R;
import com.obtalor.certification.certification.CertificationHelper;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.certification.item.LoginResult;
import com.obtalor.sdk.certification.item.Params;
import com.obtalor.sdk.certification.item.RealNameResult;
import com.obtalor.sdk.heart.GameTimeChecker;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 实名认证与防沉迷（时长与充值限制）
 */
public class CertificationAPI {
    // 登录后设置，未登录时为 null（不做限制）
    private static Params mParams = null;
    /**
     * Part of the payment storage keys and of RealNameResult; empty before any login.
     */
    private static String mUsername = "";
    /**
     * Once set it is kept, so later successful answers do not add a second ticker.
     */
    private static GameTimeChecker.OnTimeTicker mTimeTicker = null;
    /**
     * These two flags limit the warning toast and the limit dialog to one showing each per
     * process.
     */
    private static boolean mTipShown = false;
    private static boolean mLimitShown = false;
    // 单机实名进行中（查询中或实名框未关闭）的页面，同一页面再次登录不再重复查询与弹框
    private static Activity mRealNamingAct = null;

    /**
     * 网游登录后实名：查询账号实名状态，未实名时弹实名框（强制或可关闭），之后开始时长控制
     */
    public static void realname(final Activity act, LoginResult loginResult, final Params params, final GAction<RealNameResult> cb) {
        mParams = params;
        mUsername = loginResult.username;
        // With the master switch off, the player is reported as a passing adult. startTimeControl
        // then also finds isPreventOn false, so no limits start.
        if (!params.AZSMRZcontrol) {
            GLog.i("实名防沉迷总开关关闭");
            answer(act, cb, true, 18, true);
            return;
        }
        doRealName(act, params, mUsername, true, cb);
    }

    /**
     * 单机登录后初始化防沉迷
     */
    public static void doInit(final Activity act, Params params) {
        // Compared by identity. answer clears it, so the same Activity may run a new check once
        // the previous one has answered.
        if (mRealNamingAct == act) {
            GLog.i("实名进行中");
            return;
        }
        mParams = params;
        mUsername = params.quickRegUserName;
        if (!params.AZSMRZcontrol) {
            return;
        }
        // Set before the query so that a second doInit for this Activity during the query returns
        // early.
        mRealNamingAct = act;
        doRealName(act, params, mUsername, false, null);
    }

    /**
     * 实名奖励页：已实名直接返回年龄，否则弹出可关闭的实名框
     */
    public static void realNameAward(final Activity act, Params params, final GAction<RealNameResult> cb) {
        // Relies on CertifiactionConfig already holding the status from an earlier check.
        if (CertifiactionConfig.isIsRealName()) {
            answer(act, cb, true, CertifiactionConfig.getAge(), true);
            return;
        }
        // Falls back to the offline quick-register name when no login has set a username.
        String username = mUsername == null || mUsername.length() == 0 ? params.quickRegUserName : mUsername;
        CertificationHelper.showCertificationUI(act, username, false, params.realNameBindDevice, new GAction2<Boolean, Integer>() {
            @Override
            public void onResult(Boolean ok, Integer age) {
                // A closed or failed form gives success false and age 0, so no play-time ticker
                // starts.
                answer(act, cb, ok, ok ? age : 0, true);
            }
        });
    }

    private static void doRealName(final Activity act, final Params params, final String username, boolean showtips, final GAction<RealNameResult> cb) {
        // showtips is true when called from realname and false when called from doInit.
        CertificationHelper.checkCertificationAccountStatus(act, username, params.realNameBindDevice, new GAction2<Boolean, Integer>() {
            @Override
            public void onResult(Boolean ok, Integer age) {
                if (ok) {
                    answer(act, cb, true, age, true);
                } else if (age == -1000) {
                    // 获取实名结果失败
                    answer(act, cb, false, 0, false);
                } else if (CertifiactionConfig.isIsRealing()) {
                    // 实名认证中，按未实名（游客时长）处理
                    answer(act, cb, !params.isForceCertifiction, 0, true);
                } else {
                    // Reached only when the account is not verified, the query did not fail, and
                    // verification is not in progress.
                    CertificationHelper.showCertificationUI(act, username, params.isForceCertifiction, params.realNameBindDevice, new GAction2<Boolean, Integer>() {
                        @Override
                        public void onResult(Boolean ok, Integer age) {
                            // 非强制实名可关闭实名框继续游戏
                            answer(act, cb, ok || !params.isForceCertifiction, ok ? age : 0, true);
                        }
                    });
                }
            }
        }, showtips);
    }

    private static void answer(Activity act, GAction<RealNameResult> cb, boolean success, int age, boolean netSuccess) {
        // Cleared first, so doInit may run again for that Activity.
        mRealNamingAct = null;
        RealNameResult result = new RealNameResult();
        result.isSuccess = success;
        result.age = age;
        result.realname = mUsername;
        result.isNetSuccess = netSuccess;
        if (success) {
            // Play-time control starts before the callback, so limits apply as soon as the game
            // continues. When success is false, as with a closed forced form, no ticker starts.
            startTimeControl(act);
        }
        if (cb != null) {
            cb.onResult(result);
        }
    }

    /**
     * 防沉迷是否生效：登录后且两个开关都打开
     */
    private static boolean isPreventOn() {
        // A null mParams means no login yet, so nothing is limited.
        return mParams != null && mParams.openPreventAddiction && mParams.AZSMRZcontrol;
    }

    /**
     * 今日可玩分钟数，不限制返回 -1：成年人不限，未实名为游客时长，未成年人节假日(周六、周日)与平时分开
     */
    static int getTimeLimitMinutes(Calendar day) {
        if (!isPreventOn()) {
            return -1;
        }
        // The real-name check comes before the age check, so an unverified user gets guestTime
        // whatever age is stored.
        if (!CertifiactionConfig.isIsRealName()) {
            return mParams.guestTime;
        }
        if (CertifiactionConfig.getAge() >= 18) {
            return -1;
        }
        // Only Saturday and Sunday count as holidays: a Saturday gives holidayTimeLimit and a
        // Monday gives normalTimeLimit.
        int week = day.get(Calendar.DAY_OF_WEEK);
        boolean holiday = week == Calendar.SATURDAY || week == Calendar.SUNDAY;
        return holiday ? mParams.holidayTimeLimit : mParams.normalTimeLimit;
    }

    private static void startTimeControl(final Activity act) {
        // An unlimited player at this moment gets no ticker; a later call can still start one once
        // a limit applies.
        if (mTimeTicker != null || getTimeLimitMinutes(Calendar.getInstance()) < 0) {
            return;
        }
        mTimeTicker = new GameTimeChecker.OnTimeTicker() {
            @Override
            public void ticker(int ms, long curGameTime, long todayGameTime, long totalGameTime) {
                // The ticker holds the Activity it started with, so later toasts and dialogs
                // attach to that Activity.
                checkPlayTime(act, todayGameTime);
            }
        };
        GameTimeChecker.addGameChecker(mTimeTicker);
    }

    /**
     * 按今日累计时长提示：剩余 tipTimeBefore 分钟时提示一次，到时弹出不可关闭的防沉迷提示
     */
    static void checkPlayTime(final Activity act, long todayGameTime) {
        // Recomputed on each tick from the current date, so crossing into Saturday switches to the
        // holiday limit without restarting the ticker.
        int limit = getTimeLimitMinutes(Calendar.getInstance());
        if (limit < 0) {
            return;
        }
        // Whole minutes by truncation: for example, 5,399,000 ms gives 89.
        long minutes = todayGameTime / 60000;
        // Example with limit 90 and tipTimeBefore 10: the first tick between 80 and 89 minutes
        // shows the toast once with the minutes left. From 90 the dialog shows once.
        if (minutes >= limit) {
            if (!mLimitShown) {
                mLimitShown = true;
                showPreventDialog(act, "防沉迷提示", "根据国家防沉迷规定，您今日的游戏时长(" + limit + "分钟)已用完，请合理安排游戏时间。");
            }
        } else if (minutes >= limit - mParams.tipTimeBefore && !mTipShown) {
            mTipShown = true;
            GHandler.showToast("根据国家防沉迷规定，您今日的游戏时间还剩" + (limit - minutes) + "分钟");
        }
    }

    private static void showPreventDialog(final Activity act, final String title, final String content) {
        GHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(act);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.ltpay_layout_tips);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Not cancellable; the confirm button is the only way out, and it closes the
                // dialog and finishes the Activity.
                dialog.setCancelable(false);
                ((TextView) dialog.findViewById(R.id.ltprevent_title)).setText(title);
                ((TextView) dialog.findViewById(R.id.ltprevent_content)).setText(content);
                dialog.findViewById(R.id.ltprevent_commit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        act.finish();
                    }
                });
                dialog.show();
            }
        });
    }

    private static SharedPreferences paySp(Context context) {
        // Payment totals live in their own preferences file, apart from SharePreSaver's.
        return context.getSharedPreferences("certification_pay", Context.MODE_PRIVATE);
    }

    private static String dayKey() {
        // Keys combine the username with the local date, so totals start over each day and month.
        // For example, user "a" uses day_a_ plus the eight-digit date and month_a_ plus the
        // six-digit month.
        return "day_" + mUsername + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static String monthKey() {
        return "month_" + mUsername + "_" + new SimpleDateFormat("yyyyMM", Locale.US).format(new Date());
    }

    /**
     * 防沉迷充值检查：cb(true, "") 允许；cb(false, 提示) 拒绝
     * 16岁以下 单笔与单日不超过 dayPayLimitLower、每月不超过 monthPayLimitLower；16-18岁用 Higher
     */
    public static void doBillingPayment(Activity act, float price, GAction2<Boolean, String> cb) {
        // With either switch off, or before any login, every payment is allowed.
        if (!isPreventOn()) {
            cb.onResult(true, "");
            return;
        }
        if (!CertifiactionConfig.isIsRealName()) {
            cb.onResult(false, "根据国家规定，未实名认证的用户无法充值");
            return;
        }
        int age = CertifiactionConfig.getAge();
        if (age >= 18) {
            cb.onResult(true, "");
            return;
        }
        // Ages up to 15 use the Lower limits; ages 16 and 17 use the Higher ones.
        int dayLimit = age < 16 ? mParams.dayPayLimitLower : mParams.dayPayLimitHigher;
        int monthLimit = age < 16 ? mParams.monthPayLimitLower : mParams.monthPayLimitHigher;
        SharedPreferences sp = paySp(act);
        // The checks run in order: single payment, then day total, then month total; the first
        // failure sets the message. Example: dayLimit 50 with 30 spent today and price 25 gives
        // 55, so the payment is refused for the day.
        if (price > dayLimit) {
            cb.onResult(false, "根据国家规定，您单次充值不能超过" + dayLimit + "元");
        } else if (sp.getFloat(dayKey(), 0) + price > dayLimit) {
            cb.onResult(false, "根据国家规定，您今日充值不能超过" + dayLimit + "元");
        } else if (sp.getFloat(monthKey(), 0) + price > monthLimit) {
            cb.onResult(false, "根据国家规定，您本月充值不能超过" + monthLimit + "元");
        } else {
            cb.onResult(true, "");
        }
    }

    /**
     * 充值成功后累计当日与当月金额（按账号）
     */
    public static void addGamePrice(Activity act, float price) {
        SharedPreferences sp = paySp(act);
        // Adds to both totals for the current account in one edit, for every user whatever their
        // age; doBillingPayment records nothing itself, so this call is what makes its totals
        // grow.
        sp.edit().putFloat(dayKey(), sp.getFloat(dayKey(), 0) + price)
                .putFloat(monthKey(), sp.getFloat(monthKey(), 0) + price).apply();
    }
}
