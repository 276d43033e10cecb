package com.obtalor.gamecenter.sdk.p307;

import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.pbase.IPlanetWar;

import org.json.JSONObject;

/**
 * 星球战接口
 *
 * 专为307渠道准备，参数按原名上传，返回服务器的结果
 */
public class PlanetWar307 implements IPlanetWar {

	@Override
	public String getPlanetList() {
		JSONObject reqObject = new JSONObject();
		try {
			return HttpClientUtil.postJSON(AllianceUrls.BASE_URL + "planetWar/planets", reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String getPlanetWarRank(String allianceId, String planet_id) {
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put("allianceId", allianceId);
			reqObject.put("planet_id", planet_id);

			return HttpClientUtil.postJSON(AllianceUrls.BASE_URL + "planetWar/rank", reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String getPlanetWarRivalInfo(String alliance_id, String planet_id) {
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put("alliance_id", alliance_id);
			reqObject.put("planet_id", planet_id);

			return HttpClientUtil.postJSON(AllianceUrls.BASE_URL + "planetWar/rival", reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String setPlanetWarResult(String planet_id, String max_count, String is_win) {
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put("planet_id", planet_id);
			reqObject.put("max_count", max_count);
			reqObject.put("is_win", is_win);

			return HttpClientUtil.postJSON(AllianceUrls.BASE_URL + "planetWar/result", reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String fetchRankByType(String type, String planet_id, String alliance_id) {
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put("type", type);
			reqObject.put("planet_id", planet_id);
			reqObject.put("alliance_id", alliance_id);

			return HttpClientUtil.postJSON(AllianceUrls.BASE_URL + "planetWar/rankByType", reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}
}
