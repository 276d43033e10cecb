/*
 * Posts friend calls to endpoints under AllianceUrls.BASE_URL and returns the server's reply text
 * unchanged.
 */
package com.obtalor.gamecenter.sdk.p307;

import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.pbase.ICFriend;

/**
 * 好友接口
 *
 * 专为307渠道准备，参数按原名上传，返回服务器的结果
 */
public class CFriend307 implements ICFriend {

	@Override
	public String addFriend(String fuid) {
		// fuid names the other player; agree, refuse and del send the same single field.
		return HttpClientUtil.postParams(AllianceUrls.BASE_URL + "friend/add", "fuid", fuid);
	}

	@Override
	public String agreenAddFriend(String fuid) {
		return HttpClientUtil.postParams(AllianceUrls.BASE_URL + "friend/agree", "fuid", fuid);
	}

	@Override
	public String refuseAddFriend(String fuid) {
		return HttpClientUtil.postParams(AllianceUrls.BASE_URL + "friend/refuse", "fuid", fuid);
	}

	@Override
	public String delFriend(String fuid) {
		return HttpClientUtil.postParams(AllianceUrls.BASE_URL + "friend/del", "fuid", fuid);
	}

	@Override
	public String getFriendInfo() {
		return HttpClientUtil.postParams(AllianceUrls.BASE_URL + "friend/info");
	}
}
