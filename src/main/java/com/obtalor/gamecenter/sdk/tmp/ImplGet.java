/*
 * Chooses the implementation of each game-center interface from the configured app id. When the id
 * is 307, each getter returns a new instance of the matching 307 class; otherwise it returns null.
 * Nothing is cached, so every call builds a fresh object and callers must check for null.
 */
package com.obtalor.gamecenter.sdk.tmp;

import com.obtalor.gamecenter.sdk.p307.Alliance307;
import com.obtalor.gamecenter.sdk.p307.Bless307;
import com.obtalor.gamecenter.sdk.p307.CFree307;
import com.obtalor.gamecenter.sdk.p307.CFriend307;
import com.obtalor.gamecenter.sdk.p307.Chat307;
import com.obtalor.gamecenter.sdk.p307.CloudArchive307;
import com.obtalor.gamecenter.sdk.p307.Game307User;
import com.obtalor.gamecenter.sdk.p307.PlanetWar307;
import com.obtalor.gamecenter.sdk.pbase.IAlliance;
import com.obtalor.gamecenter.sdk.pbase.IBless;
import com.obtalor.gamecenter.sdk.pbase.ICFree;
import com.obtalor.gamecenter.sdk.pbase.ICFriend;
import com.obtalor.gamecenter.sdk.pbase.IChat;
import com.obtalor.gamecenter.sdk.pbase.ICloudArchive;
import com.obtalor.gamecenter.sdk.pbase.IGameUser;
import com.obtalor.gamecenter.sdk.pbase.IPlanetWar;
import com.obtalor.sdk.base.config.GameBaseConfig;

/**
 * 按游戏ID取得各接口的实现，没有实现的游戏返回 null
 */
public class ImplGet {

    /**
     * The app id is read again on every call, so each getter reflects the config as it stands at
     * that moment.
     */
    private static boolean is307() {
        return GameBaseConfig.getInstance().getAppId() == 307;
    }

    /**
     * Any game other than 307 gets null here and from every getter below.
     */
    public static IAlliance getAlliance() {
        return is307() ? new Alliance307() : null;
    }

    public static IBless getBless() {
        return is307() ? new Bless307() : null;
    }

    public static IPlanetWar getPlaneWar() {
        return is307() ? new PlanetWar307() : null;
    }

    public static IChat getIChat() {
        return is307() ? new Chat307() : null;
    }

    public static ICFree getIcFree() {
        return is307() ? new CFree307() : null;
    }

    public static ICFriend getIcFriend() {
        return is307() ? new CFriend307() : null;
    }

    public static ICloudArchive getCloudArchive() {
        return is307() ? new CloudArchive307() : null;
    }

    public static IGameUser getGameUser() {
        return is307() ? new Game307User() : null;
    }
}
