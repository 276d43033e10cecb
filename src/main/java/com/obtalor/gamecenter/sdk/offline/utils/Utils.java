package com.obtalor.gamecenter.sdk.offline.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.p307.UserMgr;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.applog.AppLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.utils.Sysgetter;
import com.obtalor.sdk.base.utils.TelephonyUtil;
import com.support.utils.HttpClientSupport;

import java.io.File;

/**
 * 单机SDK工具类
 */
public class Utils {

    /**
     * 按名称取控件id
     */
    public static int getId(Context context, String name) {
        return com.obtalor.sdk.base.utils.Utils.getId(context, name);
    }

    /**
     * 渠道号
     */
    public static String getChannelId(Context context) {
        return GameBaseConfig.getInstance().getChannelId();
    }

    /**
     * 版本名，取不到返回""
     */
    public static String getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 版本号，取不到返回0
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 运营商名称
     */
    public static String getOpName(Context context) {
        return TelephonyUtil.getOpName();
    }

    /**
     * 本地已有的 UUID，没有时为 ""（不创建）
     */
    public static String GetUuidWithoutCreate(Context context) {
        return UserMgr.getUUIDWithoutCreate();
    }

    public static void tryShowToast(String msg) {
        GHandler.showToast(msg);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            Log.printStackTrace(e);
            return null;
        }
    }


    /**
     * 清除本地订单记录（files/orderinfo.txt）
     */
    public static void clearOrderInfo(Context context) {
        File file = new File(context.getFilesDir(), "orderinfo.txt");
        if (file.exists() && !file.delete()) {
            Log.e("Utils", "clearOrderInfo failed");
        }
    }

    /**
     * 虚拟环境检查：服务器下发的多开/虚拟空间包名（逗号分隔）已安装，或本应用的数据目录在其下运行时上报
     */
    public static void checkV() {
        try {
            Context ctx = SDKConfig.getActivity();
            String value = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE)
                    .getString(HttpClientSupport.parse("v_i_r_s_u_a_l_b_o_x_", 100), "");
            String names = HttpClientSupport.parse(value, 200);
            if (TextUtils.isEmpty(names)) {
                return;
            }
            String dataDir = ctx.getFilesDir().getAbsolutePath();
            for (String name : names.split(",")) {
                name = name.trim();
                if (name.length() == 0) {
                    continue;
                }
                if (dataDir.contains(name) || isInstalled(ctx, name)) {
                    AppLog.reportSDKLog("checkV", name);
                }
            }
        } catch (Throwable e) {
            Log.printStackTrace(e);
        }
    }

    private static boolean isInstalled(Context ctx, String pkg) {
        try {
            ctx.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 手机总内存，单位MB
     */
    public static long getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem / 1024 / 1024;
    }

    public static boolean isNetworkAvailable(Context context) {
        return Sysgetter.isNetWorking(context);
    }
}
