/*
 * Posts each blessing call to an endpoint under AllianceUrls.BASE_URL and returns the server's
 * reply text unchanged. Each parameter goes out under the same name the interface uses.
 */
package com.obtalor.gamecenter.sdk.p307;

import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.pbase.IBless;

/**
 * 祈福接口
 *
 * 专为307渠道准备，参数按原名上传，返回服务器的结果
 */
public class Bless307 implements IBless {

	@Override
	public String blessPublish(String bless_content) {
		return HttpClientUtil.postParams(AllianceUrls.BASE_URL + "bless/publish",
				"bless_content", bless_content);
	}

	@Override
	public String blessPray(String bless_id) {
		return HttpClientUtil.postParams(AllianceUrls.BASE_URL + "bless/pray", "bless_id", bless_id);
	}

	@Override
	public String blessList() {
		// List and beenWs send no parameters of their own, only the endpoint path.
		return HttpClientUtil.postParams(AllianceUrls.BASE_URL + "bless/list");
	}

	@Override
	public String blessBeenWs() {
		return HttpClientUtil.postParams(AllianceUrls.BASE_URL + "bless/beenWs");
	}
}
