/*
 * Runs a splash sequence of full-screen logo images, then a launch check that decides whether and
 * how the game starts. showLogo attaches a centered LinearLayout to the activity, and show and
 * checkLogo alternate on timers until the last logo has been shown. After that, a parameter
 * request runs on a pool thread and its JSON reply is parsed on the main thread: an optional
 * notice dialog, a blacklist exit, an optional archive upload, version and resource checks, and
 * finally an optional open-ad lookup. The paths that let the launch continue end in enterGame,
 * which calls the stored callback on the main thread.
 */
package com.obtalor.sdk.splashlogo;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fxlib.util.FJFile;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.channel.HUAWEIADBid;
import com.games.gp.sdks.ad.channel.OpenADListener;
import com.games.gp.sdks.ad.models.PushType;
import com.games.gp.sdks.newad.BiddingItem;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.biz.AllParamBiz;
import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.utils.GameUpdateUtil;
import com.obtalor.sdk.UnityUpdateUtil;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.ui.TipsDialog;
import com.obtalor.sdk.base.utils.FileUtil;
import com.obtalor.sdk.base.utils.GameUtil;
import com.obtalor.sdk.base.utils.Oaid2Utils;
import com.obtalor.sdk.base.utils.SDKDrawableUtil;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.base.utils.Utils;
import com.obtalor.sdk.inf.GAction;
import com.support.utils.HttpClientSupport;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The logos map is read by integer key starting at 1. LogoConfig.getLogoMap builds it with keys 1
 * to logo_num, which is why logoIndex starts at 1.
 */
public class ImgbeginLogo extends AbsLogo {
    private Activity mActivity;
    private LinearLayout layout;
    /**
     * Holds the key of the next logo to show. show increments it, and checkLogo treats a value
     * above logo_num as the end of the sequence. With two logos it goes 1, 2, 3, and at 3 the
     * parameter step starts.
     */
    private int logoIndex = 1;
    /**
     * Set by showLogo and read only by enterGame, so enterGame must not run before showLogo.
     */
    private GAction mFinishCallback = null;


    @Override
    public void showLogo(Activity activity, GAction back) {
        mFinishCallback = back;
        mActivity = activity;
        // With logo_num 0 or less nothing is added and the launch goes straight on to the
        // parameter step.
        if (logo_num > 0) {
            // The layout is given its first image before it is attached to the activity, so that
            // image appears as soon as the view is added.
            layout = new LinearLayout(mActivity);
            layout.setGravity(Gravity.CENTER);  
            show();
            mActivity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            checkLogo(null);
        }
    }
    
    private void show() {
        // Precondition: logos has an entry for logoIndex. A missing key gives null here, and the
        // next line then throws.
        final Logos logo = logos.get(logoIndex);
        // Each logo sets the whole screen background from its own RGB values, so consecutive logos
        // can use different colors.
        layout.setBackgroundColor(Color.rgb(logo.getLogo_bgcolor_r(), logo.getLogo_bgcolor_g(), logo.getLogo_bgcolor_b()));
        final ImageView iView = new ImageView(mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.addView(iView,params);
        String src = logo.getLogo_src();
        Drawable img = SDKDrawableUtil.getInstance(mActivity).getDrawable(src);
        iView.setImageDrawable(img);
        iView.setVisibility(View.VISIBLE);
        // Incremented before the wait, so by the time checkLogo runs it already points at the
        // following logo.
        logoIndex++;
        // logo_time is passed as the delay. After it, the timer calls checkLogo with this image
        // view so the image can be removed before the next one is added.
        GHandler.waitForSecondMillis(
                new Runnable() {
                    @Override
                    public void run() {
                        checkLogo(iView);
                    }
                },
                logo.getLogo_time());
    }

    /**
     * Chooses between showing the next logo and starting the launch check. iView is null only when
     * showLogo calls this with no logos; in that case logoIndex 1 already exceeds logo_num, so the
     * else branch that removes the view is never taken.
     */
    private void checkLogo(View iView) {
    	if (logoIndex > logo_num) {
    		GLog.i("has no logo,logoindex ==> " + logoIndex);
            // The flag is stored before any network work, so it is set on every path that reaches
            // the parameter step, even if that step later exits or fails.
            SharePreSaver.set(mActivity, "isRequestPermissionFinish", 1);
            //判断是否需要走参数拉取流程
            final String channelID = GameBaseConfig.getInstance().getChannelId();
            // A TV build skips the parameter request and enters the game at once, unless its
            // channel ID is one of the two listed. Every other build goes on to getNetData.
            if (GameBaseConfig.getInstance().isTVGame()
                    && !"0003068".equals(channelID)//华为
                    && !"7000016".equals(channelID)//玩世不恭
                    ) {
                GLog.i("TV游戏 并且非华为体感渠道包或非玩世不恭包 直接进游戏");
                enterGame();
                return;
            }
            // The reply arrives on a pool thread. An empty string means the request was not made
            // or threw, because getNetData reports its initial empty value in those cases.
            getNetData(new GAction<String>() {
                @Override
                public void onResult(final String data) {
                    if (TextUtils.isEmpty(data)) {
                        //如果是华为体感渠道包就直接进游戏
                        if ("0003068".equals(channelID)) {
                            GLog.i("获取控制参数失败 华为体感包直接进游戏");
                            enterGame();
                            return;
                        }
                        // Keeps this callback so the retry dialog can reissue the request with the
                        // same handling. A retry that fails again shows the dialog again.
                        final GAction<String> call = this;
                        TipsDialog.show("您的网络状况较差，请检查网络后重试[-90005]", new GAction<Boolean>() {
                            @Override
                            public void onResult(Boolean confirmed) {
                                //重新拉取参数
                                getNetData(call);
                            }
                        });
                    } else {
                        // Parsing moves to the main thread because the steps that follow may show
                        // dialogs.
                        GHandler.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                parseServerParams(data);
                            }
                        });
                    }
                }
            });
    	} else {
    		GLog.i("has more logo,logoindex ==> " + logoIndex);
    		// Removes the finished image before show adds the next one, so the layout holds one
    		// image at a time.
    		layout.removeView(iView);
    		show();
    	}
    }


    /**
     * 解析拉取参数
     */
    private void parseServerParams(String data) {
        // Any error in this outer block, such as a reply that is not JSON, skips all the control
        // steps and enters the game.
        try {
            final JSONObject dataJson = new JSONObject(data);
            final JSONObject paramJson = dataJson.optJSONObject("param");
            String  notice = dataJson.optString("notice", "");
            JSONObject oaidJson =  dataJson.optJSONObject("oaid");
            try {
                // Oaid2Utils is looked up by name first. If the lookup throws, the oaid values are
                // not stored and parsing carries on.
                Class.forName("com.obtalor.sdk.base.utils.Oaid2Utils");
                if (oaidJson != null) {
                    Oaid2Utils.__set(mActivity, "content", oaidJson.optString("content"));
                    Oaid2Utils.__set(mActivity, "version", oaidJson.optString("version"));
                }
            } catch (Exception e){}

            //此处处理公告信息
            SharePreSaver.set(mActivity, "notice", notice);
            // A non-empty notice must be confirmed in the dialog before the remaining steps run. A
            // false result means parseServerParams1 is never called.
            if (!TextUtils.isEmpty(notice)) {
                SingleAPI.openUrlWithDialog(notice, true, new GAction<Boolean>() {
                    @Override
                    public void onResult(Boolean confirmed) {
                        if (confirmed) {
                            parseServerParams1(dataJson, paramJson);
                        }
                    }
                });
            } else {
                parseServerParams1(dataJson, paramJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
            enterGame();
        }
    }

    /**
     * Runs the control steps in order: blacklist, archive upload, server time, version check,
     * resources, stored params, then the ad lookup. An exception in the first try block is only
     * printed, and the ad lookup still runs.
     */
    private void parseServerParams1(final JSONObject dataJson, final JSONObject paramJson) {
        try {
            GLog.i("parseServerParams1");
            //参数处理
            if (paramJson != null) {
                //1.拿到黑名单相关的数据并处理
                boolean isBlack =paramJson.optInt("black",0)==1;

                // This default text is used when the reply has no blackReason.
                String blackReason =paramJson.optString("blackReason","你的当前账号异常，请联系客服");
                GLog.i("isBalck=" + isBlack);
                if (isBlack) {
                    //如果是黑名单 直接弹框
                    TipsDialog.show("提 示", blackReason, "退出游戏",false, new GAction<Boolean>() {
                        @Override
                        public void onResult(Boolean confirmed) {
                            // The callback ends the process whatever the dialog reports. The
                            // return below also skips every later step, so a blacklisted device
                            // never reaches the game.
                            System.exit(0);
                        }
                    });
                    return;
                }
                //2.是否上传存档
                boolean isuploadArchive = false;
                // With 0, or any value other than 1 and 2, the upload stays off.
                int uploadMode = paramJson.optInt("uploadArchive", 0);
                GLog.i("isuploadArchive=" + uploadMode);
                if (uploadMode == 1) {
                    //如果下发的值是1 表示每次启动都要上传一次存档
                    GLog.i("下发 1 ，每次启动 可以上传");
                    isuploadArchive = true;
                } else if (uploadMode == 2) {
                    //如果下发的值是2 表示需要匹配上次上传的日期 日期不同才上传
                    String currentdate = getdate();
                    GLog.i("当前时间=" + currentdate);
                    String lastUploadDate = SharePreSaver.get(mActivity, "uploadArchiveldata", "");
                    GLog.i("上次保存的时间=" + lastUploadDate);
                    if (!lastUploadDate.equals(currentdate)) {
                        //需要上传
                        GLog.i("下发 2 ，触发时间不一致  可以上传");
                        isuploadArchive = true;
                    }
                }
                if (isuploadArchive) {
                    // The day is saved before the background upload starts, so under mode 2 an
                    // upload that fails still counts for today.
                    SharePreSaver.set(mActivity, "uploadArchiveldata", getdate());
                    ThreadPool.getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject data = new JSONObject();
                            // Runs on a pool thread. An empty archive path skips the whole upload.
                            String path = SdkAPI.getGameArchivePath();
                            GLog.i("isuploadArchive path " + path);
                            if (!TextUtils.isEmpty(path)) {
                                File f = new File(path);
                                GLog.d("f exist: " + f.exists() + ", " + f.length());
                                // Both copies go into a subfolder named 11 beside the archive, and
                                // that whole folder is zipped below. Old copies are deleted first
                                // so each run packs fresh files.
                                File tmpFile1 = new File(f.getParentFile() + File.separator + "11", "sdk_tmp.xml");
                                if (tmpFile1.exists()) {
                                    tmpFile1.delete();
                                }
                                FJFile.copy(path, tmpFile1.getAbsolutePath());
                                GLog.d("tmpFile1 exist: " + tmpFile1.exists() + ", " + tmpFile1.length());

                                //游戏uid
                                String uidPath = "/data/data/" + GameUtil.getPackageName() + "/shared_prefs/" + GameUtil.getPackageName() + ".xml";
                                // The game's own shared-preferences file, whose path is built from
                                // the package name, is copied next to the archive copy.
                                File tmpFile2 = new File(f.getParentFile() + File.separator + "11", "uid_tmp.xml");
                                if (tmpFile2.exists()) {
                                    tmpFile2.delete();
                                }
                                FJFile.copy(uidPath, tmpFile2.getAbsolutePath());
                                GLog.d("tmpFile2 exist: " + tmpFile2.exists() + ", " + tmpFile2.length());

                                // The zip sits in the archive's folder, outside the 11 folder it
                                // packs. It is deleted after the post so it is not left behind.
                                File zipTmp = new File(f.getParentFile(), "sdk_tmp.zip");
                                if (zipTmp.exists()) {
                                    zipTmp.delete();
                                }
                                FileUtil.ZipFolder(tmpFile1.getParent(), zipTmp.getAbsolutePath());
                                // Sends the zip path together with an empty JSON object. The
                                // result of the post is not checked.
                                HttpClientSupport.post3("https://api.sdk-host.example/archive/archiveMore", zipTmp.getAbsolutePath(), data);
                                if (zipTmp.exists()) {
                                    zipTmp.delete();
                                }
                            }
                        }
                    });
                }
                //拿到服务器时间戳 并保存到本地
                ThreadPool.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        AllParamBiz.getInstance().getServerTimeParam();
                    }
                });

            }

            //版本控制

            //1.获取版本控制信息
            JSONObject versionCheckJson = dataJson.optJSONObject("versionCheck");
            if (versionCheckJson != null) {
                GLog.i("versionCheck=" + versionCheckJson.toString());
                //2.根据下发的版本控制信息，判断是否需要更新版本
                boolean isForceUpdate = GameUpdateUtil.getInstance().doCheckVersion(versionCheckJson);
                GLog.i("isForceUpdate=" + isForceUpdate);
                // A forced update returns before the resource step, ParamManager and the ad
                // lookup, so the game is not entered from this method.
                if (isForceUpdate) {
                    //3.如果根据要求判断是需要强更新的话，就直接中断后续逻辑，弹出强更弹窗
                    return;
                }

            }
            //处理资源更新
            JSONObject resourceJson = dataJson.optJSONObject("resource");
            if (resourceJson != null) {
                UnityUpdateUtil.getInstance().onUpdateData(resourceJson);
                GLog.i("mUpdateJson=" + resourceJson);
            }
            // The whole reply is stored last, and only when none of the earlier steps threw.
            ParamManager.set(dataJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //这里要判断有没有配置华为开屏广告
        try{
            // Checks for the HUAWEIADBid class by name. When the class is missing, the catch calls
            // init7723, which enters the game without an ad.
            Class.forName("com.games.gp.sdks.ad.channel.HUAWEIADBid");
            ThreadPool.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    //这里要拿到聚合信息配置 并查找其中开屏广告配置
                    String biddingConfig = HttpClientSupport.post2("https://api.sdk-host.example/biddingad/getBiddingConfig", null);
                    GLog.i("广告info=" + biddingConfig);

                    try {
                        JSONObject configJson = new JSONObject(biddingConfig);
                        String adList = configJson.getJSONArray("data").toString();
                        GLog.i("广告data=" + adList);
                        JSONArray jsonArray = new JSONArray(adList);
                        boolean hasSplashAd = false;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String infoItem = jsonArray.getJSONObject(i).toString();

                            String pool_type = new JSONObject(infoItem).getString("pool_type");
                            // Only entries whose pool_type is "6" are treated as open-ad settings.
                            if ("6".equals(pool_type)) {
                                GLog.i("info=" + i + "=" + infoItem);
                                String ad_detail = new JSONObject(infoItem).getString("ad_detail");
                                GLog.i("ad_detail=" + ad_detail);
                                // Brackets are stripped and the rest is split on '|', taking field
                                // 1 as the app id and field 3 as the unit. For example,
                                // "[a|id|b|unit]" gives "id" and "unit". A value with fewer than
                                // four fields throws, and the catch enters the game.
                                ad_detail = ad_detail.replace("[", "");
                                ad_detail = ad_detail.replace("]", "");

                                GLog.i("ad_detail=" + ad_detail);
                                String hwad_appid = ad_detail.split("\\|")[1];
                                String hwad_unit = ad_detail.split("\\|")[3];
                                GLog.i("hwad_appid=" + hwad_appid);
                                GLog.i("hwad_unit=" + hwad_unit);
                                //有配置开屏广告
                                if (!TextUtils.isEmpty(hwad_appid) && !TextUtils.isEmpty(hwad_unit)) {
                                    hasSplashAd = true;
                                    //直接展示开屏广告
                                    BiddingItem bidItem = new BiddingItem();
                                    bidItem.appUnit = hwad_unit;
                                    bidItem.type = PushType.OpenAD;
                                    bidItem.revert = new JSONObject();
                                    bidItem.appId = hwad_appid;
                                    bidItem.appKey = "";
                                    bidItem.plat = ChannelType.huaweiad;
                                    HUAWEIADBid.loadOpenAd(mActivity, bidItem, new OpenADListener() {
                                        public void onResult(boolean ret) {
                                            // The game is entered only when the listener reports
                                            // true. Only the first type "6" entry with both values
                                            // loads an ad.
                                            if (ret) {
                                                //广告展示成功后进入游戏
                                                enterGame();
                                            }
                                        }
                                    });
                                    // Stops at the first entry that starts an ad load. From then
                                    // on, only the listener can enter the game.
                                    break;
                                }
                            }
                        }
                        // A type "6" entry with an empty id or unit loads no ad and leaves the flag
                        // unset, so this fallback runs for it.
                        if (!hasSplashAd){
                            GLog.i("未配置华为开屏广告 直接进游戏");
                            enterGame();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        enterGame();
                    }
                }
            });

        }catch(Exception e){
            e.printStackTrace();
            init7723();
        }


    }

    //拉取网络参数
    private void getNetData(final GAction<String> call) {
        // Builds the request parameters and posts them on a pool thread. The finally block always
        // hands call a value: the post's result, or the empty string if the post was not reached
        // or threw.
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String info = "";
                try {
                    JSONObject params = new JSONObject();
                    UnityUpdateUtil.getInstance().fillUpdateParams(params);
                    try {
                        Class.forName("com.obtalor.sdk.base.utils.Oaid2Utils");
                        params.put("package_name", mActivity.getPackageName());
                        String oaidVer = Oaid2Utils.__get(mActivity, "version");
                        // Falls back to "1" when no oaid version has been stored yet.
                        params.put("oaid_version", TextUtils.isEmpty(oaidVer) ? "1": oaidVer);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    // A failure in this block only drops file_length and file_md5; the request is
                    // still sent.
                    try {
                        ApplicationInfo appInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).applicationInfo;
                        long length = new File(appInfo.sourceDir).length();
                        params.put("file_length", length);

                        // The cache key combines the version code with the APK size, so the MD5 is
                        // computed only when that key has no stored value. For example, version 5
                        // with a 1000-byte APK gives the key "5_1000".
                        String md5Key = GameUtil.getVersionCode() + "_" + length;
                        String fileMD5Val = SharePreSaver.get(mActivity, md5Key, "");
                        if (TextUtils.isEmpty(fileMD5Val)) {
                            fileMD5Val = Utils.getAPKMD5(mActivity);
                            SharePreSaver.set(mActivity, md5Key, fileMD5Val);
                        }
                        params.put("file_md5", fileMD5Val);
                    } catch (Exception e){
                    }
                    info = HttpClientSupport.postL("https://api.sdk-host.example/paramconfigv2/gt", params);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    call.onResult(info);
                }
            }
        });
    }

    //未接入华为开屏广告时直接进入游戏
    private void init7723() {
        enterGame();
    }

    private void enterGame() {
        GLog.i("进入游戏");
        // Requires showLogo to have set the callback first. Pool-thread callers reach here too, so
        // the game start runs on the main thread.
        GHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mFinishCallback.onResult(null);
            }
        });
    }

    /**
     * Returns today's date as yyyy-MM-dd in the device's default time zone. This is the form
     * stored and compared in upload mode 2.
     */
    private String getdate(){
        //设置要获取到什么样的时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        //获取String类型的时间
        return sdf.format(new Date());
    }
}
