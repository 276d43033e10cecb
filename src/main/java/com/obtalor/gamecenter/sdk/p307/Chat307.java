/*
 * Posts chat calls to endpoints under AllianceUrls.BASE_URL and returns the server's reply text;
 * each call sends a single named field.
 */
package com.obtalor.gamecenter.sdk.p307;

import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.pbase.IChat;

/**
 * 聊天接口
 *
 * 专为307渠道准备，参数按原名上传，返回服务器的结果
 */
public class Chat307 implements IChat {

	@Override
	public String buyChatNum(int num) {
		return HttpClientUtil.postParams(AllianceUrls.BASE_URL + "chat/buyNum", "num", num);
	}

	@Override
	public String sendChatMsg(String msg) {
		return HttpClientUtil.postParams(AllianceUrls.BASE_URL + "chat/send", "msg", msg);
	}
}
