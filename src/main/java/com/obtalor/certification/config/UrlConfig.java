package com.obtalor.certification.config;

/**
 * 实名认证接口地址
 */
public class UrlConfig {
    // 查询账号实名状态
    public static final String URL_GET_USER_START = "https://api.example/certification/getUserStart";
    // 版号包 查询账号实名状态
    public static final String URL_GET_USER_START_BH = "https://api.example/certification/getUserStartBH";
    // 提交实名信息
    public static final String URL_SUBMIT_CERTIFICATION = "https://api.example/certification/submit";
}
