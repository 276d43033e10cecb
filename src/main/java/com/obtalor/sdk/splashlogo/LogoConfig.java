/*
 * Keeps the loaded logo configuration in a lazily created singleton and turns it into ready-to-run
 * AbsLogo objects. loadConfigFile must succeed before getLogoMap is called, because getLogoMap
 * reads the config directly, while haveLogo and getLogoTypeDataByName return false or null when
 * nothing is loaded. Each logo type names its implementation class, which is created by reflection
 * and given its count, settings and a map of logos keyed from 1.
 */
package com.obtalor.sdk.splashlogo;

import android.app.Activity;

import com.obtalor.sdk.base.GLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class LogoConfig {
    private LogoCfgData logoCfgData;
    private LogoRdJson logoRdJson = new LogoRdJson();
    private Activity mActivity;  
	private static LogoConfig  mInstance = null;
    /**
     * Created on first call to getInstance; later calls return the same instance.
     */
    private LogoConfig(){  
    }  
      
    public static LogoConfig getInstance(){  
        if(mInstance == null){  
            mInstance = new LogoConfig();
        }  
        return mInstance;  
    }  
    
    public boolean loadConfigFile(String fileName,Activity activity ){
        // Replaces any earlier config. When the read fails the field becomes null, so later
        // queries report no logos.
        logoCfgData = logoRdJson.readCfgFile(fileName,activity);
        if(logoCfgData != null)return true;
        return false;
    }
    
    public boolean haveLogo(String logoName) {
    	boolean have = false;
    	if(logoCfgData == null)return have;
    	// Matches against logo_name values, which LogoRdJson uses as the map keys.
    	have = logoCfgData.getLogoTypes().containsKey(logoName);
    	return have;
    }
    
    public LogoCfgData.Logo_type getLogoTypeDataByName(String iLogoTypeName){
        if (logoCfgData == null) {
            GLog.i("logoCfgData is null");
            return null;
        } else if (logoCfgData.getLogoTypes() == null) {
            GLog.i("getLogoTypes is null");
            return null;
        }
        // Returns null for a name not in the config, or when no config is loaded.
        return logoCfgData.getLogoTypes().get(iLogoTypeName);
    }

    public Activity getmActivity() {
        return mActivity;
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }
    
    

    public Map<String,AbsLogo> getLogoMap() {
        Map<String,AbsLogo> logoMap = new HashMap<String, AbsLogo>();
        Map<String, LogoCfgData.Logo_type> logoTypeMap = logoCfgData.getLogoTypes();
        Set<String> nameSet = logoTypeMap.keySet();
        for (String name : nameSet) {
        	try {
	        	LogoCfgData.Logo_type logoType = logoTypeMap.get(name);
	        	// logo_type holds a fully qualified class name that must be an AbsLogo with a
	        	// no-argument constructor. A type that fails here is printed and left out of the
	        	// result, while the remaining types are still built.
	        	AbsLogo absLogo = (AbsLogo)Class.forName(logoType.getLogo_type()).newInstance();
	        	absLogo.setLogo_num(logoType.getLogo_num());
	        	absLogo.setLogo_name(logoType.getLogo_name());
	        	absLogo.setLogo_orientation(logoType.getLogo_orientation());
	        	absLogo.setBl_reserve1(logoType.getBl_reserve1());
	        	absLogo.setBl_reserve2(logoType.getBl_reserve2());
	        	TreeMap<Integer,Logos> tmlogos = new TreeMap<Integer, Logos>();
	        	// Copies entries 1 to logo_num into a TreeMap with the same keys, which
	        	// ImgbeginLogo reads starting from logoIndex 1.
	        	for (int i = 1; i<= logoType.getLogo_num();i++) {
	        		LogoCfgData.Logo_type.Logo logTypeLogo = logoType.getLogos().get(i);
	        		Logos logos = new Logos();
	        		logos.setLogo_time(logTypeLogo.getLogo_time());
	        		logos.setLogo_src(logTypeLogo.getLogo_src());
	        		logos.setLogo_bgcolor_r(logTypeLogo.getLogo_bgcolor_r());
	        		logos.setLogo_bgcolor_g(logTypeLogo.getLogo_bgcolor_g());
	        		logos.setLogo_bgcolor_b(logTypeLogo.getLogo_bgcolor_b());
	        		logos.setLg_reserve1(logTypeLogo.getLg_reserve1());
	        		logos.setLg_reserve2(logTypeLogo.getLg_reserve2());
	        		tmlogos.put(i, logos);
	        	}
	        	absLogo.setLogos(tmlogos);
	        	logoMap.put(name, absLogo);
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        }
        return logoMap;
    } 
}
