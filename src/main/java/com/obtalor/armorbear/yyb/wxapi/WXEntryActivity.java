package com.obtalor.armorbear.yyb.wxapi;

import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

/**
 * 微信回调以及登录入口，直接继承YSDKWXEntryActivity
 */
public class WXEntryActivity extends YSDKWXEntryActivity {

}
