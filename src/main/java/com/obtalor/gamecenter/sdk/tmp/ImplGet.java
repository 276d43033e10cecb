package com.obtalor.gamecenter.sdk.tmp;

import com.obtalor.gamecenter.sdk.p307.CloudArchive307;
import com.obtalor.gamecenter.sdk.p307.Game307User;
import com.obtalor.gamecenter.sdk.pbase.ICloudArchive;
import com.obtalor.gamecenter.sdk.pbase.IGameUser;
import com.obtalor.sdk.base.config.GameBaseConfig;

/**
 * 按游戏 id 取各接口实现，无实现时为 null
 */
public class ImplGet {

    public static ICloudArchive getCloudArchive() {
        if (GameBaseConfig.getInstance().getAppId() == 307) {
            return new CloudArchive307();
        }
        return null;
    }

    public static IGameUser getGameUser() {
        if (GameBaseConfig.getInstance().getAppId() == 307) {
            return new Game307User();
        }
        return null;
    }
}
