/*
 * Declares the blessing calls; each returns the server's reply text as is.
 */
package com.obtalor.gamecenter.sdk.pbase;

/**
 * 祈福接口，返回服务器结果
 */
public interface IBless {
    String blessPublish(String bless_content);

    String blessPray(String bless_id);

    String blessList();

    String blessBeenWs();
}
