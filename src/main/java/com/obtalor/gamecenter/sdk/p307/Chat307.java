package com.obtalor.gamecenter.sdk.p307;

import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.pbase.IChat;

import org.json.JSONObject;

/**
 * 聊天接口
 *
 * 专为307渠道准备，参数按原名上传，返回服务器的结果
 */
public class Chat307 implements IChat {

	@Override
	public String buyChatNum(int num) {
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put("num", num);

			return HttpClientUtil.postJSON(AllianceUrls.BASE_URL + "chat/buyNum", reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String sendChatMsg(String msg) {
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put("msg", msg);

			return HttpClientUtil.postJSON(AllianceUrls.BASE_URL + "chat/send", reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}
}
