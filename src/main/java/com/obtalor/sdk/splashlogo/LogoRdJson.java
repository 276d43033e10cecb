/*
 * Reads a logo configuration from an asset file and builds a LogoCfgData from it. Text that starts
 * with DATA$ is decoded first; any other text is parsed as JSON directly. Any error, including a
 * missing key or a count with no matching entry, yields null and sends a splash_error report
 * through AppLog.
 */
package com.obtalor.sdk.splashlogo;

import android.app.Activity;

import com.fxlib.util.Encrypt;
import com.obtalor.sdk.applog.AppLog;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.utils.FileUtil;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class LogoRdJson {

	private static final String TAG = "LogoRdJson";
	
    public LogoCfgData readCfgFile(String fileName,Activity activity){
		LogoCfgData ret = null;
        try {
			String text = FileUtil.readStream(activity.getAssets().open(fileName), true);
			String jsonText;
			if (text.startsWith("DATA$")){
				// 加密配置：去掉 "DATA$" 前缀后解密
				jsonText = Encrypt.Encryption(text.substring(5), 0xFFFEFFFF);
			}else{
				jsonText = text;
			}
			JSONObject json = new JSONObject(jsonText.trim());
			ret = new LogoCfgData();
			ret.setVersion(json.getString("version"));
			ret.setType_num(json.getInt("type_num"));
			Map<String,LogoCfgData.Logo_type> logoTypes = new TreeMap<String, LogoCfgData.Logo_type>();
			String type_mark;
			Map<Integer,LogoCfgData.Logo_type.Logo> logoMap;
			// Types are read from the keys logo_type1 to logo_typeN, where N is type_num. For
			// example, type_num 2 reads logo_type1 and logo_type2, and a missing one throws and
			// fails the whole read.
			for (int i=1;i<= ret.getType_num() ;i++) {
				type_mark = "logo_type" + i;
				JSONObject type_obj = json.getJSONObject(type_mark);
				LogoCfgData.Logo_type type = ret.new Logo_type();
				type.setLogo_name(type_obj.getString("logo_name"));
				type.setLogo_orientation(type_obj.getInt("logo_orientation"));
				type.setLogo_type(type_obj.getString("logo_type"));
				type.setLogo_num(type_obj.getInt("logo_num"));
				type.setBl_reserve1(type_obj.getString("type_reserve1"));
				type.setBl_reserve2(type_obj.getString("type_reserve2"));
				logoMap = new TreeMap<Integer,LogoCfgData.Logo_type.Logo>();
				// Logos within a type use the keys logo1 to logoN, where N is logo_num, and are
				// stored under integer keys 1 to N, as getLogoMap expects.
				for (int j = 1;j<=type.getLogo_num();j++){
					String logo_mark = "logo"+j;
					JSONObject logo_obj = type_obj.getJSONObject(logo_mark);
					LogoCfgData.Logo_type.Logo logo = type.new Logo();
					logo.setLogo_src(logo_obj.getString("logo_src"));
					logo.setLogo_time(logo_obj.getInt("logo_time"));
					logo.setLogo_bgcolor_r(logo_obj.getInt("logo_bgcolor_r"));
					logo.setLogo_bgcolor_g(logo_obj.getInt("logo_bgcolor_g"));
					logo.setLogo_bgcolor_b(logo_obj.getInt("logo_bgcolor_b"));
					logo.setLg_reserve1(logo_obj.getString("lg_reserve1"));
					logo.setLg_reserve2(logo_obj.getString("lg_reserve2"));
					logoMap.put(j, logo);
				}
				type.setLogos(logoMap);
				// Keyed by logo_name, so when two types share a name only the later one is kept.
				logoTypes.put(type.getLogo_name(), type);
			}
			ret.setLogoTypes(logoTypes);
        } catch (Throwable e) {
        	ret = null;
        	GLog.e("can not read logodata");
        	e.printStackTrace();
			// The failure report is best effort: an error while building or sending it is ignored.
			try {
				JSONObject json = new JSONObject();
				json.put("from", "3");
				json.put("msg", e.getMessage());
				json.put("type", "splash_error");
				json.put("stack", Arrays.deepToString(e.getStackTrace()));
				AppLog.reportSDKLog("GameStep", json.toString());
			} catch (Exception e1) {
			}
		}
		return ret;
	}
}
