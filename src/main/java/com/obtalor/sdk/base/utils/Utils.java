/*
 * Static helpers shared across the SDK: resource lookup by name, random strings, capturing a view
 * to a bitmap and saving it as a PNG, SharedPreferences and properties access, crash text, reading
 * JSON from assets, ABI and package queries, file MD5, and a channel-keyed jump to a store or
 * game-center app. Most methods catch their own exceptions and return -1, null, an empty string or
 * false instead of throwing. Static fields hold process-wide state: a cached property value,
 * sandbox and log flags set by other code, and a flag that stays true once the package check
 * passes. Several methods reach the current Activity or Application through SDKConfig, so that
 * must be set up before they are called.
 */
package com.obtalor.sdk.base.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.bytedance.hume.readapk.HumeSDK;
import com.fxlib.util.android.FAProperty;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Random;

import org.json.JSONObject;

public class Utils {

	private static final String AUTHORITY = "com.obtalor.gsdkjoym.provider";
	/**
	 * Cache filled by getFilePro; while it is empty each call reads the properties file again.
	 */
	public static String mFilePro = "";
	private static final Uri STUDENT_URI = Uri
			.parse("content://" + AUTHORITY + "/student");
	public static int getId(Context context, String name) {
		return getResId(context, name, "id");
	}

	public static int getDrawable(Context context, String name) {
		return getResId(context, name, "drawable");
	}

	public static int getLayout(Context context, String name) {
		return getResId(context, name, "layout");
	}

	/**
	 * getIdentifier itself returns 0 when no resource of that name and type exists, so callers can
	 * get 0 as well as -1, which only comes from an exception during lookup.
	 */
	private static int getResId(Context context, String name, String type) {
		int id = -1;
		try {
			id = context.getResources().getIdentifier(name, type,
					context.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
			id = -1;
		}
		return id;
	}

	// 默认小写英文字母+数字
	public static String getRandomString(int length) {
		// Each character is drawn uniformly from these 36 symbols, e.g. length 6 gives something
		// like "k3z0qa"; a length of 0 or below skips the loop and returns "".
		String base = "abcdefghijklmnopqrstuvwxyz0123456789";
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			int number = random.nextInt(base.length());
			sb.append(base.charAt(number));
		}
		return sb.toString();
	}

	// 根据类型生成随机数
	public static String getRandomString(int length, String type) {
		String base = "abcdefghijklmnopqrstuvwxyz0123456789";
		String base1 = "0123456789";
		// Only the exact string "2" switches to digits only; any other type, including null, keeps
		// the 36-symbol set.
		if ("2".equals(type)) {
			base = base1;
		}
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			int number = random.nextInt(base.length());
			sb.append(base.charAt(number));
		}
		return sb.toString();
	}

	public static void refreshImage(Context context, String path) {
		try {
			context.sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
							+ path)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Bitmap captureScreenWindow1(View view) {
		Bitmap bitmap = null;
		try {
			// 启用DrawingCache并创建位图
			view.setDrawingCacheEnabled(true);
			// A copy is taken before the drawing cache is disabled, so the result no longer
			// depends on the view's own cache bitmap. If the view has no size, getDrawingCache can
			// give null, createBitmap then throws, and the method returns null.
			Bitmap cacheCopy = Bitmap.createBitmap(view.getDrawingCache());
			// 禁用DrawingCache
			view.setDrawingCacheEnabled(false);
			// 输出图片
			bitmap = Bitmap.createBitmap(cacheCopy.getWidth(),
					cacheCopy.getHeight(), Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
			Canvas cv = new Canvas(bitmap);
			// Filling with white first means transparent parts of the view come out white, not
			// transparent.
			cv.drawColor(Color.WHITE);
			cv.drawBitmap(cacheCopy, 0, 0, new Paint());// 在 0，0坐标开始画入原始图片
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	public static Bitmap captureScreenWindow(View v) {
		Bitmap bmp = null;
		try {
			v.setDrawingCacheEnabled(true);
			// Draws the view straight into a bitmap of its current measured size; a zero width or
			// height makes createBitmap throw, which is caught and gives null. Unlike
			// captureScreenWindow1, transparent areas stay transparent.
			bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
					Config.ARGB_8888);
			Canvas canvas = new Canvas();
			canvas.setBitmap(bmp);
			v.draw(canvas);
			v.setDrawingCacheEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return bmp;
	}

	public static void saveBitmapForSdCard(Context context, String bitName,
			Bitmap bitmap) {
		// mkdir creates only the final "png" directory, so the external files directory above it
		// has to exist already.
		String dirPath = context.getExternalFilesDir("") + "/png";
		File appDir = new File(dirPath);
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		// 保存到sd卡
		File f = new File(appDir, bitName + ".png");

		FileOutputStream fOut = null;
		try {
			try {
				f.createNewFile();
				fOut = new FileOutputStream(f);
				// PNG is lossless, so the quality value 100 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.flush();
				// Each step runs only if the earlier ones succeeded: write the file, copy it into
				// the media store, then ask the scanner to index it; the first failure is logged
				// and the rest are skipped, while the finally block still closes the stream.
				MediaStore.Images.Media.insertImage(context.getContentResolver(),
						f.getAbsolutePath(), bitName, null);
				GLog.i("path = " + f.getAbsolutePath());
				context.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
								+ f.getAbsolutePath())));
			} catch (Exception e) {
				e.printStackTrace();
			}

		} finally {
			try {
				if (fOut != null) {
					fOut.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	public static String getProcessName(Context context,int pid) {

		// Only the running processes reported by ActivityManager are checked; when none has the
		// given pid the result is "".
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processInfo = am.getRunningAppProcesses();
		for (RunningAppProcessInfo info : processInfo) {
			if (info.pid == pid) {
				return info.processName;
			}
		}
		return "";
	}

	public static int dp2px(Context context, float dpVal)
	{
		// The cast truncates, e.g. 10 dp at density 2.625 is 26.25 px and returns 26.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dpVal, context.getResources().getDisplayMetrics());
	}
  /**
   * Output is "msg:" plus the message (a null message prints "msg:null"), a newline, then the
   * stack trace of ex followed by one trace per cause down the chain, and a final newline. If
   * building the text throws, whatever was already appended is returned, possibly "".
   */
  public static  String crashInfo(Throwable ex){
	  StringBuffer sb = new StringBuffer();
	  try {
		  Writer writer = new StringWriter();
		  PrintWriter printWriter = new PrintWriter(writer);
		  ex.printStackTrace(printWriter);
		  Throwable cause = ex.getCause();
		  while (cause != null) {
			  cause.printStackTrace(printWriter);
			  cause = cause.getCause();
		  }
		  printWriter.close();
		  String result = writer.toString();
		  sb.append("msg:"+ex.getMessage());
		  sb.append("\n");
		  sb.append(result);
		  sb.append("\n");
	  }catch (Throwable e1){
		  e1.printStackTrace();
	  }
	  return sb.toString();
  }

	public static boolean isNationalReview(String gameid){
		boolean result = false;
		// Only these two ids return true; any other value, including null, gives false.
		if ("342".equals(gameid) || "269".equals(gameid)){
			result = true;
		}
		return result;
	}


	//获取当前时间
	public static String gettime(){
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe; it
		// uses the device's default time zone and locale.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sf.format(new Date());
	}
	//获取当前时间日期
	public static String getdate(){
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		return sf.format(new Date());
	}
	//获取保存在本地的数据
	public static String getParamKey(Context con,String filename,String key){
		SharedPreferences sp = con.getSharedPreferences(filename, Context.MODE_PRIVATE);
		// Returns "" when the key is absent.
		return sp.getString(key, "");
	}

	//保存在本地的数据
	public static void setParamKey(Context con,String filename,String key,String value){
		SharedPreferences sp = con.getSharedPreferences(filename, Context.MODE_PRIVATE);
		// apply writes to disk in the background, but the new value is visible to getParamKey at
		// once.
		sp.edit().putString(key, value).apply();
	}

	public static String getFilePro(Context con,String filename,String key){
		// Once mFilePro is non-empty, later calls return it without reading, whatever filename or
		// key they pass. A failed read or a missing key leaves it empty or null, so the next call
		// tries again.
		if (TextUtils.isEmpty(mFilePro)){
			try {
				Properties properties = FAProperty.getProperty(con, filename);
				mFilePro = properties.getProperty(key);
			} catch (Throwable e) {
				mFilePro = "";
			}

		}

		return mFilePro;
	}

	// 测试游戏包标记
	public static boolean isTestMode() {
		try {
			// Returns true only when a file named "lt.txt" exists at the root of external storage;
			// any exception while checking gives false.
			File file = new File(Environment.getExternalStorageDirectory(), "lt.txt");
			if (file.exists()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 通过HumeSDK获取头条渠道号，获取失败返回空串
	 * @return
	 */
	public static String getTTchannelID() {
		String ttChannelId = "";
		try {
			// When the HumeSDK class is not on the classpath, forName throws and the method
			// returns "".
			Class.forName("com.bytedance.hume.readapk.HumeSDK");
			ttChannelId = HumeSDK.getChannel(SDKConfig.getActivity());

		} catch (Exception e) {
		}
		return ttChannelId;
	}

    /**
     * Each row is written as columns 1, 2 and 3 separated by two spaces and ended by a newline;
     * column 0 is not included. It reads from the cursor's current position onward.
     */
    private static String getResult(Cursor cursor) {
        StringBuilder result = new StringBuilder();
		while (cursor.moveToNext()) {
            result.append(cursor.getString(1) + "  ");
            result.append(cursor.getString(2) + "  ");
            result.append(cursor.getString(3) +"\n");
        }
        return result.toString();
    }

	/**
	 * False until setIsSanBoxB is called; isSanBox returns it and logs it.
	 */
	private static boolean isSanBoxB = false;
	/**
	 * -1 means setLogOn has not been called yet; isLogOn returns whatever value was last set.
	 */
	private static int isLogOnFlag = -1;
	public static void setIsSanBoxB(boolean value) {
		isSanBoxB = value;
	}

	public static void setLogOn(int logOn){
		isLogOnFlag = logOn;
	}

	public static int isLogOn(){
		return isLogOnFlag;
	}

	public static boolean isSanBox() {
		GLog.i("isSanBoxB 1111=" + isSanBoxB);
		return isSanBoxB;
	}

	public static JSONObject readAsJson(Context context, String assetName) {
		InputStream is = null;
		try {
			is = context.getAssets().open(assetName);
			// The asset is read with one read call into a buffer of available() bytes, then
			// decoded as UTF-8.
			int length = is.available();

			byte[] buffer = new byte[length];
			is.read(buffer);

			String data = new String(buffer, "UTF-8");

			// Text that starts with the five-character marker "DATA$" has the marker stripped and
			// the rest passed through Encrypt.Encryption before it is parsed as JSON. A missing
			// asset or invalid JSON gives null.
			if (data.startsWith("DATA$"))// 发版本数据加密
			{
				data = com.fxlib.util.Encrypt.Encryption(data.substring(5), ~0x10000);
			}

			return new JSONObject(data);

		} catch (Exception ex) {
			ex.getMessage();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception ie) {
					ie.getMessage();
				}
			}
		}
	}

	public static boolean isLtRealName(){
		try {
			// A missing or unreadable asset makes readAsJson return null, toString then throws,
			// and the catch leads to false. Otherwise the result is false when the config text
			// contains "CRealNameImpl" and true when it does not.
			JSONObject jsonObject = readAsJson(SDKConfig.getApp(),"module.chg");
			String moduleConfig = jsonObject.toString();
			if (moduleConfig.contains("CRealNameImpl")){
				return false;
			} else {
				return true;
			}
		} catch (Exception e){

		}
		return false;
	}

	/**
	 * Set only when isBHPackage returns true; after that every call returns true at once without
	 * checking the manifest or the channel again.
	 */
	private static boolean isBH = false;
	public static boolean isBHPackage(String channelID){
		boolean result = false;
		if (isBH){
			result = true;
			return  result;
		}
		GLog.i("判断是否是版号包");
		// The meta-data value is turned into a string, so only an integer 1 passes. The channel
		// must then equal "0002984" for the method to return true and set the flag.
		String bhPackage = Sysgetter.getIntMetaData(SDKConfig.getActivity(),"BHPackage")+"";
		if ("1".equals(bhPackage)){
			GLog.i("mainfest中配置了版号");
			if ("0002984".equals(channelID)){
				GLog.i("是版号包");
				result = true;
				isBH = true;
			}
		}
		return result;
	}

	/*
	 * 是否支持32位so库
	 */
	public static boolean has32BitSoLibraries(Context context) {
		// SUPPORTED_ABIS is in preference order, and whichever of arm64-v8a or armeabi-v7a appears
		// first decides. E.g. ["arm64-v8a","armeabi-v7a"] gives false, ["armeabi-v7a","armeabi"]
		// gives true, ["x86_64","x86"] gives false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			for(String abi : Build.SUPPORTED_ABIS){
				if ("arm64-v8a".equals(abi)) {
					return false;
				} else if (is32BitArchitecture(abi)) {
					return true;
				}
			}
			return false;
		} else {
			// Below API 21 only the two legacy fields are checked: arm64-v8a as the primary ABI
			// gives false; otherwise armeabi-v7a in either field gives true.
			if ("arm64-v8a".equals(Build.CPU_ABI)) {
				return false;
			} else {
				if (is32BitArchitecture(Build.CPU_ABI) || is32BitArchitecture(Build.CPU_ABI2)) {
					return true;
				}
			}
			return false;
		}
	}

	private static boolean is32BitArchitecture(String arch) {
		return "armeabi-v7a".equals(arch);
	}

	public static String getFirstInstallTime(){
		try {
			// Returns the first-install time in milliseconds since the epoch as a decimal string,
			// "0" below API 9, or "" when the package cannot be found.
			PackageManager mgr = SDKConfig.getActivity().getApplicationContext().getPackageManager();
			PackageInfo pkgInfo = mgr.getPackageInfo(SDKConfig.getActivity().getPackageName(), 0);
			long installTime = 0;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				installTime = pkgInfo.firstInstallTime;
			}
			return installTime + "";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String getAPKMD5(Context con){
		try {
			PackageManager pm = con.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(con.getPackageName(), 0);
			// sourceDir is the path of the installed base APK, so the hash covers that file only;
			// any failure gives null.
			String appPath = appInfo.sourceDir;

			File apkFile = new File(appPath);
			return calculateMD5(apkFile);
		} catch (Exception e){
			e.printStackTrace();
			return null;
		}
	}

	public static String calculateMD5(File file){
		InputStream is = null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");

			is = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int length;
			// The digest is updated in chunks of up to 8192 bytes until read returns -1; the loop
			// also stops if read returns 0.
			while ((length = is.read(buffer)) > 0){
				messageDigest.update(buffer, 0, length);
			}

			byte[] md5sum = messageDigest.digest();
			// Signum 1 keeps the number positive, but toString(16) drops leading zero nibbles,
			// e.g. a digest starting with 0x0a gives 31 hex digits. "%32s" pads on the left with
			// spaces, which are then turned into zeros, restoring "0a…". Any failure gives null.
			BigInteger bigInt = new BigInteger(1, md5sum);
			String output = bigInt.toString(16);

			output = String.format("%32s", output).replace(' ', '0');

			return output;
		} catch (Exception e){
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception ie) {
					ie.getMessage();
				}
			}
		}
	}

	/**
	 * Each known channel id builds an Intent for one target app, by a custom URI scheme, by a
	 * package restriction or by an explicit component. Some branches use packageName and others
	 * market_gameid. An unknown channel only shows a toast and starts nothing, and any exception,
	 * such as no app handling the Intent, shows a different toast. The Intent is started from
	 * SDKConfig.getActivity().
	 */
	public static void JumpToMarket(String packageName,String channelid,String market_gameid) {
		try {
			GLog.i("跳转游戏包名"+packageName);
			GLog.i("跳转游戏渠道"+channelid);
			GLog.i("跳转市场APPID"+market_gameid);
			Intent intent = null;
			if("0002000".equals(channelid)){//小米渠道
				Uri uri = Uri.parse("migamecenter://details?pkgname="+packageName);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setPackage("com.xiaomi.gamecenter");

			}else if("0002405".equals(channelid)){//三星
				Uri uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId="+packageName);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setPackage("com.sec.android.app.samsungapps");

			}else if("0002991".equals(channelid)){//233官包
				Uri uri = Uri.parse("metaapp://233xyx/detail/game?key_game_id="+market_gameid);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setPackage("com.meta.box");

			}else if("0003057".equals(channelid)){
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("joloplay://details/?id="+packageName));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setPackage("com.joloplay.gamecenter");

			}else if("0002494".equals(channelid)||"0001091".equals(channelid)){//九游
				Uri uri = Uri.parse("market://details?id="+packageName);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setPackage("cn.ninegame.gamemanager");

			}else if("0003007".equals(channelid)){//B站
				String url = "bilibili://game_center/detail?id="+market_gameid;
				intent = new Intent(Intent.ACTION_VIEW);
				// With no setPackage or component, the system can resolve any installed app that
				// handles this URI scheme.
				intent.setData(Uri.parse(url));

			}else if("0003074".equals(channelid)){//抖音
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("snssdk1128://user/profile/" + market_gameid));

			}else if("0002890".equals(channelid)){//闪玩
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("smwl://app/?gid="+market_gameid+"&gametype=1&surface="));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			}else if("0003069".equals(channelid)){//咪噜
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("anjiu://buff/details?id="+market_gameid));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			}else if("0001062".equals(channelid)||"0003035".equals(channelid)){//4399
				String url = "m4399://gameDetail?gameId="+market_gameid+"&package="+packageName;
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));

			}else if("0002985".equals(channelid)){
				Uri uri = Uri.parse("ewanapp://browseropenapp/?game_id="+market_gameid);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setPackage("com.cw.gamebox");

			}else if("0002943".equals(channelid)){//快手
				Uri uri = Uri.parse("kwai://profile/"+market_gameid);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setPackage("com.smile.gifmaker");

			}else if("0002935".equals(channelid)){
				Uri uri = Uri.parse("market://details?id="+packageName);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setPackage("com.join.android.app.mgsim.wufun");

			}else if("0002930".equals(channelid)){//八门
				intent = new Intent();
				// An explicit component picks the exact Activity, so no URI is needed; the game id
				// is sent as a string extra named "appId".
				ComponentName componentName = new ComponentName("com.zhangkongapp.joke.bamenshenqi","com.joke.bamenshenqi.mvp.ui.activity.appdetail.BmAppDetailActivity");
				intent.setComponent(componentName);
				intent.putExtra("appId",""+market_gameid);

			}else if("0002955".equals(channelid)){//7723
				intent = new Intent();
				ComponentName componentName = new ComponentName("com.upgadata.up7723","com.upgadata.up7723.game.detail.DetailGameActivity");
				intent.setComponent(componentName);//第一个参数代表要跳转的Activity所在的包名，第二个参数代表要跳转的Actvity的类名
				// The explicit component already decides the target Activity; the action, category
				// and "id" extra are carried along for that Activity to read.
				intent.setAction("bz.7723client.game.detail");//设置Action
				intent.addCategory("detail");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("id",""+market_gameid);

			}else if("0002072".equals(channelid)){//乐商店
				Uri uri = Uri.parse("market://details?id="+packageName);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setPackage("com.lenovo.leos.appstore");

			}else if("0002533".equals(channelid)){//努比亚
				Uri uri = Uri.parse("market://details?id="+packageName);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setPackage("cn.nubia.neostore");

			}else if("0002860".equals(channelid)){//好游快爆
				Uri uri = Uri.parse("market://details?id="+packageName);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setPackage("com.xmcy.hykb");

			}else if("0002983".equals(channelid)){//百度
				Uri uri = Uri.parse("market://details?id=" + packageName);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setPackage("com.baidu.appsearch");

			}else if("0002495".equals(channelid)){
				Uri uri = Uri.parse("ccplay://details?id="+packageName);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setPackage("com.lion.market");

			}else if("0003058".equals(channelid)){//荣耀
				Uri uri = Uri.parse("market://app_details?id=" + packageName);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setPackage("com.hihonor.appmarket");

			}else if("0003036".equals(channelid)){
				Uri uri = Uri.parse("lsq://game?id=" + market_gameid);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setPackage("com.obtalor.community");

			}else if("0002427".equals(channelid)){//vivo
				intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setData(Uri.parse("vivogame://game.vivo.com/openjump?j_type=1&pkgName="+packageName+"&t_from=Privilege_"+packageName));

			}else if("0001142".equals(channelid)){//oppo
				// Any exception while building this Intent is swallowed, so intent can still be
				// null and nothing starts for this channel.
				try{
					Uri uri = Uri.parse("oaps://gc/dt?id=" + market_gameid);
					intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.setPackage("com.nearme.gamecenter");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				} catch (Exception e){
				}

			}else if("4000000".equals(channelid)||"0002617".equals(channelid)||"4000002".equals(channelid)){//应用宝渠道
				Uri uri = Uri.parse("market://details?id="+packageName);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setPackage("com.tencent.android.qqdownloader");

			}else if("0000699".equals(channelid)){//华为
				Uri uri = Uri.parse("market://details?id="+packageName);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setPackage("com.huawei.gamebox");

			}else if("0000843".equals(channelid)){//360应用
				Uri uri = Uri.parse("market://details?id="+packageName);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setPackage("com.qihoo.appstore");

			}else if("0001214".equals(channelid)||"0000700".equals(channelid)||"0002150".equals(channelid)||"0001685".equals(channelid)){//百度
				Uri uri = Uri.parse("market://details?id="+packageName);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setPackage("com.baidu.appsearch");

			}else if("0002490".equals(channelid)){//阿里市场
				Uri uri = Uri.parse("market://details?id="+packageName);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setPackage("com.aliyun.wireless.vos.appstore");

			}else if("0002631".equals(channelid)){//魅族
				Uri uri = Uri.parse("http://app.meizu.com/games/public/detail?package_name=" + packageName);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setPackage("com.meizu.flyme.gamecenter");
				// The extra is sent as the int -1.
				intent.putExtra("push_message_id", -1);

			}else if("0002893".equals(channelid)){//taptap
				String url = "taptap://taptap.com/app?app_id="+market_gameid+"&source=outer|update";
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));

			} else {
				GHandler.showToast("未找到对应的渠道号配置");
			}

			// intent stays null only in the unknown-channel branch or if the inner try above
			// fails, so this check avoids starting an empty Intent.
			if(intent != null) {
				SDKConfig.getActivity().startActivity(intent);
			}
		}catch (Exception e){
			e.printStackTrace();
			GHandler.showToast("未安装应用市场");
		}
	}
}
