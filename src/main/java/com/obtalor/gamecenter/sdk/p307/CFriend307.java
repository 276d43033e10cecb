package com.obtalor.gamecenter.sdk.p307;

import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.pbase.ICFriend;

import org.json.JSONObject;

/**
 * 好友接口
 *
 * 专为307渠道准备，参数按原名上传，返回服务器的结果
 */
public class CFriend307 implements ICFriend {

	@Override
	public String addFriend(String fuid) {
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put("fuid", fuid);

			return HttpClientUtil.postJSON(AllianceUrls.BASE_URL + "friend/add", reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String agreenAddFriend(String fuid) {
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put("fuid", fuid);

			return HttpClientUtil.postJSON(AllianceUrls.BASE_URL + "friend/agree", reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String refuseAddFriend(String fuid) {
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put("fuid", fuid);

			return HttpClientUtil.postJSON(AllianceUrls.BASE_URL + "friend/refuse", reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String delFriend(String fuid) {
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put("fuid", fuid);

			return HttpClientUtil.postJSON(AllianceUrls.BASE_URL + "friend/del", reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String getFriendInfo() {
		JSONObject reqObject = new JSONObject();
		try {
			return HttpClientUtil.postJSON(AllianceUrls.BASE_URL + "friend/info", reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}
}
