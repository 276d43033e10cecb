/*
 * Holds the game's startup settings, which the constructor loads once through the inherited
 * get(key, default) lookups on the source named "cha.chg" and caches in fields. Getters then
 * return those cached values without reading the source again. The only value that changes after
 * loading is tokeninfo, through setTokeninfo. getInstance creates the object lazily on first use.
 */
package com.obtalor.sdk.base.config;

/**
 * sdkjson配置
 */
public class GameBaseConfig extends AbsConfig {

    /**
     * 游戏ID
     */
    private int appId;

    /**
     * 游戏渠道号
     */
    private String channelId;

    /**
     * 游戏自己定义的渠道
     */
    private String subChannelId;

    /**
     * 是否进行账号静默登录（自动登录）。默认不自动登录。
     */
    private boolean isAccountAutoLogin;

    /**
     * 是否是调试模式
     */
    private boolean testMode;

    /**
     * 是否为联网游戏
     */
    private boolean isOnLineGame;

    /**
     * 是否调用隐私政策接口
     */
    private boolean privacypage;

    /**
     * 是否为电视端游戏
     */
    private boolean isTVGame;

    /**
     * 本次登录Token
     */
    private String tokeninfo = "";

    /**
     * 防沉迷Url
     */
    private String useserverpage;

    /**
     * 用户协议Url
     */
    private String useprivacyurl;

    /**
     * sdk地址
     */
    private String sdkurl = "";

    /**
     * Stays null until the first getInstance call; after that, every call returns this same
     * object.
     */
    private static GameBaseConfig _instance;

    private GameBaseConfig() {
        // The source name is handed to the superclass before readConfig runs, and every lookup in
        // readConfig depends on it.
        super("cha.chg", false);
        readConfig();
    }

    /**
     * 单例，在需要用的地方调用
     */
    public static GameBaseConfig getInstance() {
        // The first call builds the object and loads its values; later calls reuse it, so changes
        // to the source are not picked up.
        if (_instance == null)
            _instance = new GameBaseConfig();
        return _instance;
    }

    /**
     * 取得游戏ID
     */
    public int getAppId() {
        return appId;
    }

    /**
     * 取得渠道号
     */
    public String getChannelId() {
        return this.channelId;
    }

    /**
     * 取得subChannelId
     */
    public String getsubChannelId() {
        return this.subChannelId;
    }

    /**
     * 取得tokeninfo
     */
    public String gettokeninfo() {
        return this.tokeninfo;
    }

    /**
     * Replaces the "" default; gettokeninfo returns whatever value was set last.
     */
    public void setTokeninfo(String tokeninfo) {
        this.tokeninfo = tokeninfo;
    }

    /**
     * 是否是测试模式
     */
    public boolean isTestMode() {
        return this.testMode;
    }

    /**
     * 是否为联网游戏
     */
    public boolean isOnlineGame() {
        return this.isOnLineGame;
    }

    /**
     * 是否调用隐私政策接口
     */
    public boolean showprivacypage() {
        return this.privacypage;
    }

    /**
     * 是否电视端游戏
     */
    public boolean isTVGame() {
        return this.isTVGame;
    }

    /**
     * 是否进行账号静默登录
     */
    public boolean isAccountAutoLogin() {return this.isAccountAutoLogin;}

    /**
     * 取得防沉迷Url
     */
    public String getUseserverpageUrl() {return this.useserverpage;}

    /**
     * 取得用户协议Url
     */
    public String getUseprivacyUrl() {return this.useprivacyurl;}

    /**
     * 取得sdk地址
     */
    public String getSdkurl() {return this.sdkurl;}

    /**
     * Each field takes the value found for its key. Java picks the get overload from the type of
     * the default, so gameId is read as an int and the flags as booleans.
     */
    private void readConfig() {
        // The key is "gameId" even though the field and its getter say appId.
        appId = get("gameId", 0);
        channelId = get("channelId", "");
        subChannelId = get("subChannelId", "");
        isAccountAutoLogin = get("account_auto_login", false);
        testMode = get("test", false);
        isOnLineGame = get("online", false);
        privacypage = get("privacypage", false);
        isTVGame = get("tvgame", false);

        // These keys overwrite the "" initializers on the fields, falling back to "" again when
        // given that default.
        useserverpage = get("useserverpage", "");
        useprivacyurl = get("useprivacyurl", "");
        sdkurl = get("sdkurl", "");
    }
}
