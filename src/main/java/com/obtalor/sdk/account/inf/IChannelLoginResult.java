/*
 * Holds the outcome of a channel login in public fields and has no behavior of its own.
 */
package com.obtalor.sdk.account.inf;

/**
 * 渠道登录结果：msg 为渠道 token（或账号 JSON、失败信息）
 */
public class IChannelLoginResult {
    public boolean isSuccess;
    public String username;
    public String msg;
    public String platname;
    public boolean hasImpl;
}
