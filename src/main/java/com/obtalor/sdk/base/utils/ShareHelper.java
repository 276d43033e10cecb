/*
 * Stores strings and ints in SharedPreferences through one cached ShareItem, whose file is named
 * after the app package. Before any read or write, every key passes through formatSpKey. Under one
 * channel id the file name gets a prefix. Under another, each key gets the current TvUid appended,
 * so setTvUid must run first for values to land under that user. All of this state is static.
 */
package com.obtalor.sdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.config.GameBaseConfig;

public class ShareHelper {

    public static ShareItem getPkgSP(){
        // The file name is fixed on the first call, using the channel id as it is at that moment.
        if( mPkgShareItem == null ){
            String packageName = SDKConfig.getActivity().getPackageName();
            // For example, package com.x.game with channel "0002072" (compared ignoring case)
            // gives the file "LENVO.com.x.game".
            String fileName = "0002072".equalsIgnoreCase(GameBaseConfig.getInstance().getChannelId()) ?   "LENVO." + packageName : packageName;
            mPkgShareItem = new ShareItem(fileName);
        }
        return  mPkgShareItem;
    }

    private static String TvUid = "";

    //格式化当前的key
    public static String formatSpKey(String key){
        // For example, key "uid" with TvUid "42" becomes "uid_42". While TvUid is still "", it
        // becomes "uid_".
        if("7000016".equals(GameBaseConfig.getInstance().getChannelId())){  //该渠道下Key需要拼接TvUid后缀
            key = key + "_" + TvUid;
        }
        return  key;
    }

    //设置TV用户ID
    public static void setTvUid(String tid){
        TvUid = tid;
    }

    public static String getTvUid(){
        return TvUid;
    }

    public static  class ShareItem
    {
        private String mFile;
        private SharedPreferences mSP;

        public ShareItem( String fileName ) {
            mFile = fileName;
        }

        /**
         * The preferences come from the first context passed in and are cached; contexts passed on
         * later calls are not used.
         */
        private SharedPreferences get( Context ctx ) {
            if(mSP == null )
                mSP = ctx.getSharedPreferences(mFile,  Context.MODE_PRIVATE);
            return mSP;
        }

        public void set(Context ctx , String key , String val) {
            SharedPreferences sp = get(ctx);
            if( sp == null )
                return;
            // apply() updates the in-memory values at once and writes them to disk in the
            // background.
            sp.edit().putString(formatSpKey(key), val).apply();
        }

        public void set(Context ctx , String key , int val) {
            SharedPreferences sp = get(ctx);
            if( sp == null )
                return;
            sp.edit().putInt(formatSpKey(key), val).apply();

        }

        public String get(Context ctx, String key ,String deft) {
            SharedPreferences sp = get(ctx);
            if( sp == null )
                return deft;
            return sp.getString(formatSpKey(key), deft);
        }
        public int get(Context ctx, String key ,int deft) {
            SharedPreferences sp = get(ctx);
            if( sp == null )
                return deft;
            return sp.getInt(formatSpKey(key), deft);
        }
    }

    private static ShareItem mPkgShareItem;
}
