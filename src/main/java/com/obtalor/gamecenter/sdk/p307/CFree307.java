/*
 * Posts free-ranking calls to endpoints under AllianceUrls.BASE_URL and returns the reply text as
 * is. Every ranking call except getConfig names its board through rankType.
 */
package com.obtalor.gamecenter.sdk.p307;

import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.pbase.ICFree;

/**
 * 自由排行榜接口
 *
 * 专为307渠道准备，参数按原名上传，返回服务器的结果
 */
public class CFree307 implements ICFree {

	@Override
	public String getConfig() {
		return HttpClientUtil.postParams(AllianceUrls.BASE_URL + "freeRank/config");
	}

	@Override
	public String getRanksT(String rankType, int startRank, int limit) {
		// Names and values alternate in the argument list, so each name must sit directly before
		// its value.
		return HttpClientUtil.postParams(AllianceUrls.BASE_URL + "freeRank/ranks",
				"rankType", rankType, "startRank", startRank, "limit", limit);
	}

	@Override
	public String getNearRank(String rankType, int nearLimit) {
		return HttpClientUtil.postParams(AllianceUrls.BASE_URL + "freeRank/near",
				"rankType", rankType, "nearLimit", nearLimit);
	}

	@Override
	public String submitScore(String rankType, int score, String ext, long time, String nonce) {
		// time and nonce are forwarded exactly as the caller gives them; nothing here generates or
		// checks them.
		return HttpClientUtil.postParams(AllianceUrls.BASE_URL + "freeRank/submit",
				"rankType", rankType, "score", score, "ext", ext, "time", time, "nonce", nonce);
	}

	@Override
	public String increaseScore(String rankType, int score, String ext, long time, String nonce) {
		// Sends the same fields as submitScore; only the endpoint path differs.
		return HttpClientUtil.postParams(AllianceUrls.BASE_URL + "freeRank/increase",
				"rankType", rankType, "score", score, "ext", ext, "time", time, "nonce", nonce);
	}
}
