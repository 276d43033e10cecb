/*
 * Immutable pair of the user id and the raw server text. The id may be empty, and UserAPI then
 * treats the login as failed.
 */
package com.obtalor.sdk.user.model;

/**
 * UID 登录结果：用户 id 与服务器返回原文
 */
public class UserModel {
    private String userId;
    private String serverData;

    public UserModel(String userId, String serverData) {
        this.userId = userId;
        this.serverData = serverData;
    }

    public String getUserId() {
        return userId;
    }

    public String getServerData() {
        return serverData;
    }
}
