package com.obtalor.gamecenter.sdk.p307;

import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.pbase.ICFree;

import org.json.JSONObject;

/**
 * 自由排行榜接口
 *
 * 专为307渠道准备，参数按原名上传，返回服务器的结果
 */
public class CFree307 implements ICFree {

	@Override
	public String getConfig() {
		JSONObject reqObject = new JSONObject();
		try {
			return HttpClientUtil.postJSON(AllianceUrls.BASE_URL + "freeRank/config", reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String getRanksT(String rankType, int startRank, int limit) {
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put("rankType", rankType);
			reqObject.put("startRank", startRank);
			reqObject.put("limit", limit);

			return HttpClientUtil.postJSON(AllianceUrls.BASE_URL + "freeRank/ranks", reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String getNearRank(String rankType, int nearLimit) {
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put("rankType", rankType);
			reqObject.put("nearLimit", nearLimit);

			return HttpClientUtil.postJSON(AllianceUrls.BASE_URL + "freeRank/near", reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String submitScore(String rankType, int score, String ext, long time, String nonce) {
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put("rankType", rankType);
			reqObject.put("score", score);
			reqObject.put("ext", ext);
			reqObject.put("time", time);
			reqObject.put("nonce", nonce);

			return HttpClientUtil.postJSON(AllianceUrls.BASE_URL + "freeRank/submit", reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String increaseScore(String rankType, int score, String ext, long time, String nonce) {
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put("rankType", rankType);
			reqObject.put("score", score);
			reqObject.put("ext", ext);
			reqObject.put("time", time);
			reqObject.put("nonce", nonce);

			return HttpClientUtil.postJSON(AllianceUrls.BASE_URL + "freeRank/increase", reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}
}
