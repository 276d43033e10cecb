/*
 * Mutable settings bag whose fields start at fixed defaults with every switch off; the normal time
 * limit is 90 and the holiday limit 180, and each per-day pay cap is a quarter of its monthly cap
 * (50 of 200, 100 of 400).
 */
package com.obtalor.sdk.certification.item;

/**
 * 实名防沉迷参数（时长单位：分钟，金额单位：元）
 */
public class Params {
    public int holidayTimeLimit = 180;
    public int normalTimeLimit = 90;
    // 8-16岁 单笔/单日 与 每月 充值上限
    public int dayPayLimitLower = 50;
    public int monthPayLimitLower = 200;
    // 16-18岁 单笔/单日 与 每月 充值上限
    public int dayPayLimitHigher = 100;
    public int monthPayLimitHigher = 400;
    public int tipTimeBefore = 5;
    public boolean openPreventAddiction = false;
    public boolean isForceLogin = false;
    public boolean isForceCertifiction = false;
    public boolean usePhoneLogin = false;
    public String quickRegUserName = "";
    public boolean realNameBindDevice = false;
    public int guestTime = 60;
    // 实名防沉迷总开关
    public boolean AZSMRZcontrol = false;
}
