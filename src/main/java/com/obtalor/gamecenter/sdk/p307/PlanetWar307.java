/*
 * Posts planet war calls to endpoints under AllianceUrls.BASE_URL and returns the reply text
 * unchanged. Every value, counts and flags included, travels as a string.
 */
package com.obtalor.gamecenter.sdk.p307;

import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.pbase.IPlanetWar;

/**
 * 星球战接口
 *
 * 专为307渠道准备，参数按原名上传，返回服务器的结果
 */
public class PlanetWar307 implements IPlanetWar {

	@Override
	public String getPlanetList() {
		return HttpClientUtil.postParams(AllianceUrls.BASE_URL + "planetWar/planets");
	}

	@Override
	public String getPlanetWarRank(String allianceId, String planet_id) {
		// The rank call sends the key allianceId, while rival and rankByType send alliance_id;
		// each key goes to the server spelled as written.
		return HttpClientUtil.postParams(AllianceUrls.BASE_URL + "planetWar/rank",
				"allianceId", allianceId, "planet_id", planet_id);
	}

	@Override
	public String getPlanetWarRivalInfo(String alliance_id, String planet_id) {
		return HttpClientUtil.postParams(AllianceUrls.BASE_URL + "planetWar/rival",
				"alliance_id", alliance_id, "planet_id", planet_id);
	}

	@Override
	public String setPlanetWarResult(String planet_id, String max_count, String is_win) {
		// max_count and is_win arrive already formatted as strings and are passed on without any
		// check.
		return HttpClientUtil.postParams(AllianceUrls.BASE_URL + "planetWar/result",
				"planet_id", planet_id, "max_count", max_count, "is_win", is_win);
	}

	@Override
	public String fetchRankByType(String type, String planet_id, String alliance_id) {
		return HttpClientUtil.postParams(AllianceUrls.BASE_URL + "planetWar/rankByType",
				"type", type, "planet_id", planet_id, "alliance_id", alliance_id);
	}
}
