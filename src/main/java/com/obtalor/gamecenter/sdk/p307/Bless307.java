package com.obtalor.gamecenter.sdk.p307;

import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.pbase.IBless;

import org.json.JSONObject;

/**
 * 祈福接口
 *
 * 专为307渠道准备，参数按原名上传，返回服务器的结果
 */
public class Bless307 implements IBless {

	@Override
	public String blessPublish(String bless_content) {
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put("bless_content", bless_content);

			return HttpClientUtil.postJSON(AllianceUrls.BASE_URL + "bless/publish", reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String blessPray(String bless_id) {
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put("bless_id", bless_id);

			return HttpClientUtil.postJSON(AllianceUrls.BASE_URL + "bless/pray", reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String blessList() {
		JSONObject reqObject = new JSONObject();
		try {
			return HttpClientUtil.postJSON(AllianceUrls.BASE_URL + "bless/list", reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String blessBeenWs() {
		JSONObject reqObject = new JSONObject();
		try {
			return HttpClientUtil.postJSON(AllianceUrls.BASE_URL + "bless/beenWs", reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}
}
