/*
 * Implements IAlliance by turning each alliance operation into one JSON POST through
 * HttpClientUtil.postJSON, sent to an endpoint supplied by AllianceUrls, and returning the
 * server's reply text unparsed. Each method builds its own request object and, where an alliance
 * id is needed, puts it under the key from getAllianceParamName. On any exception a method logs it
 * and returns an empty string, so callers see "" both for local failures and for empty replies.
 * The three lookup methods share queryAlliance and differ only in the "type" value and the extra
 * key they send, and no state is kept between calls.
 */
package com.obtalor.gamecenter.sdk.p307;

import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.pbase.IAlliance;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 工会接口
 *
 * 专为307渠道准备的工会接口
 *
 */
public class Alliance307 implements IAlliance {

	/**
	 * 创建工会
	 * @param allianceName	工会名称
	 * @param allianceIconName	工会图标
	 * @param allianceFightLimitMin		工会战力限制
	 * @return 服务器返回的结果
	 */
	@Override
	public String createAlliance(String allianceName, String allianceIconName, int allianceFightLimitMin) {
		// The request fields are name, icon and fighting, with fighting carrying the power limit
		// as a JSON number.
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put("name", allianceName);
			reqObject.put("icon", allianceIconName);
			reqObject.put("fighting", allianceFightLimitMin);

			// The raw response string goes back to the caller as is, with no check of its content.
			return HttpClientUtil.postJSON(AllianceUrls.getCreateAllianceUrl(), reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String getAllAlliance() {
		HashMap<String, String> paramData = new HashMap<String, String>();
		// "all" adds no other key, so the query endpoint receives only {"type":"all"}.
		paramData.put("type", "all");
		return queryAlliance(paramData);
	}

	@Override
	public String queryAllianceByName(String allianceName) {
		HashMap<String, String> paramData = new HashMap<String, String>();
		paramData.put("type", "name");
		paramData.put("name", allianceName);

		return queryAlliance(paramData);
	}

	@Override
	public String queryAllianceById(int allianceId) {
		HashMap<String, String> paramData = new HashMap<String, String>();
		paramData.put("type", "id");
		// The id is sent as a string here, so 42 becomes "42", while the other methods put it as a
		// JSON number.
		paramData.put(getAllianceParamName(), "" + allianceId);

		return queryAlliance(paramData);
	}

	/**
	 * Copies every map entry into the request as string values; a null map posts an empty object
	 * to the query endpoint.
	 */
	private String queryAlliance(HashMap<String, String> paramData) {
		JSONObject reqObject = new JSONObject();
		try {
			if (paramData != null) {
				for (String key : paramData.keySet()) {
					reqObject.put(key, paramData.get(key));
				}
			}

			return HttpClientUtil.postJSON(AllianceUrls.getQueryAllianceInfoUrl(), reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String getAllianceUsers(int allianceId) {
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put(getAllianceParamName(), allianceId);

			return HttpClientUtil.postJSON(AllianceUrls.getAllianceMembersUrl(), reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String intentJoinAlliance(int allianceId, int userLevel, int userFight) {
		JSONObject reqObject = new JSONObject();
		try {
			// level and fighting describe the applicant and are sent together with the target
			// alliance id.
			reqObject.put(getAllianceParamName(), allianceId);
			reqObject.put("level", userLevel);
			reqObject.put("fighting", userFight);

			return HttpClientUtil.postJSON(AllianceUrls.getIntentJoinAllianceUrl(), reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String getIntentJoinAllianceDatas(int allianceId) {
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put(getAllianceParamName(), allianceId);

			return HttpClientUtil.postJSON(AllianceUrls.getIntentsJoinAllianceUrl(), reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String accessJoinAlliance(int allianceId, String accesserUid, int accesserFight) {
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put(getAllianceParamName(), allianceId);
			// Accepting and refusing both name the applicant under join_uid, while leaving,
			// position changes and red packs use target_id.
			reqObject.put("join_uid", accesserUid);
			reqObject.put("fighting", accesserFight);

			return HttpClientUtil.postJSON(AllianceUrls.getAccessJoinAllianceUrl(), reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String refuseJoinAlliance(int allianceId, String refuseUid) {
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put(getAllianceParamName(), allianceId);
			reqObject.put("join_uid", refuseUid);

			return HttpClientUtil.postJSON(AllianceUrls.getRefuseJoinAllianceUrl(), reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String leaveAlliance(int allianceId, String accesserUid) {
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put(getAllianceParamName(), allianceId);
			reqObject.put("target_id", accesserUid);

			return HttpClientUtil.postJSON(AllianceUrls.getLeaveAllianceUrl(), reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String upgradeAlliance(int allianceId, int currentAllianceLevel) {
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put(getAllianceParamName(), allianceId);
			// level carries the currentAllianceLevel argument unchanged, next to the alliance id.
			reqObject.put("level", currentAllianceLevel);

			return HttpClientUtil.postJSON(AllianceUrls.getUpgradeAllianceUrl(), reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String updateAllianceInfo(int allianceId, String updateType, int updateNum) {
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put(getAllianceParamName(), allianceId);
			// type and num are passed through as given, and which type values are accepted is up
			// to the server.
			reqObject.put("type", updateType);
			reqObject.put("num", updateNum);

			return HttpClientUtil.postJSON(AllianceUrls.getUpdateAllianceInfoUrl(), reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String modifyAllianceInfo(int allianceId, String modifyType, String modifyContent) {
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put(getAllianceParamName(), allianceId);
			reqObject.put("type", modifyType);
			// Unlike updateAllianceInfo, the new content goes under "data" as text rather than
			// under "num".
			reqObject.put("data", modifyContent);

			return HttpClientUtil.postJSON(AllianceUrls.getModifyAllianceInfoUrl(), reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String uploadEnterGameStatus(int allianceId) {
		JSONObject reqObject = new JSONObject();
		try {
			// Entering and exiting the game use separate endpoints but send the same single-field
			// body.
			reqObject.put(getAllianceParamName(), allianceId);

			return HttpClientUtil.postJSON(AllianceUrls.getUploadEnterGameStatusUrl(), reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String uploadExitGameStaus(int allianceId) {
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put(getAllianceParamName(), allianceId);

			return HttpClientUtil.postJSON(AllianceUrls.getUploadExitGameStatusUrl(), reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String getAllianceDynamicInfo(int allianceId) {
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put(getAllianceParamName(), allianceId);

			return HttpClientUtil.postJSON(AllianceUrls.getAllianceDynamicInfoUrl(), reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String changeAlliancePosition(int allianceId, int type, String targetUserId) {
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put(getAllianceParamName(), allianceId);
			// type is converted to a string, so 2 is sent as "2".
			reqObject.put("type", "" + type);
			reqObject.put("target_id", targetUserId);

			return HttpClientUtil.postJSON(AllianceUrls.getChangeAlliancePositionUrl(), reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String intentAlliancePresident(int allianceId) {
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put(getAllianceParamName(), allianceId);

			return HttpClientUtil.postJSON(AllianceUrls.getIntentPresidentUrl(), reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String getIntentAlliancePresidentInfo(int allianceId) {
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put(getAllianceParamName(), allianceId);

			return HttpClientUtil.postJSON(AllianceUrls.getIntentPresidentInfoUrl(), reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String queryUserAllianceId() {
		// Posts an empty JSON object, so the body names neither user nor alliance.
		JSONObject reqObject = new JSONObject();
		try {
			return HttpClientUtil.postJSON(AllianceUrls.getQueryUserAllianceIdUrl(), reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String queryAllianceRedPackInfo(int allianceId) {
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put(getAllianceParamName(), allianceId);

			return HttpClientUtil.postJSON(AllianceUrls.getQueryAllianceRedPackInfoUrl(), reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String uploadOpenAllianceRedPack(int allianceId, String redPackOwnerUID, String redPackPublishTime) {
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put(getAllianceParamName(), allianceId);
			reqObject.put("target_id", redPackOwnerUID);
			// time is forwarded as the string given, with no parsing or formatting.
			reqObject.put("time", redPackPublishTime);

			return HttpClientUtil.postJSON(AllianceUrls.getUploadOpenAllianceRedPackUrl(), reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String queryRoleInfo(String roleId) {
		JSONObject reqObject = new JSONObject();
		try {
			// The role is identified only by target_id, with no alliance id in the body.
			reqObject.put("target_id", roleId);

			return HttpClientUtil.postJSON(AllianceUrls.getQueryRoleInfoUrl(), reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String getAllianceOnlineInfo(int allianceId) {
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put(getAllianceParamName(), allianceId);

			return HttpClientUtil.postJSON(AllianceUrls.getAllianceOnlineInfoUrl(), reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String uploadLikeSomeoneEvent(String targetUserId) {
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put("target_id", targetUserId);

			return HttpClientUtil.postJSON(AllianceUrls.getLikeSomeoneEventUrl(), reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String addAllianceSystemMessage(int allianceId, String type, String message) {
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put(getAllianceParamName(), allianceId);
			reqObject.put("type", type);
			reqObject.put("message", message);

			return HttpClientUtil.postJSON(AllianceUrls.getAddAllianceSystemMessageUrl(), reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String getAllianceSystemMessages(int allianceId) {
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put(getAllianceParamName(), allianceId);

			return HttpClientUtil.postJSON(AllianceUrls.getAllianceSystemMessagesUrl(), reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String queryChatServerId() {
		try {
			// Passes null as the body instead of an empty object, and any failure still returns
			// "".
			return HttpClientUtil.postJSON(AllianceUrls.getQueryChatServerIdUrl(), null);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	@Override
	public String updateAllianceInfoMulti(int allianceId, String updateType, String updateNum) {
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put(getAllianceParamName(), allianceId);
			reqObject.put("type", updateType);
			// Shares the update endpoint with updateAllianceInfo; the only difference is that num
			// is sent as a string, such as "10" instead of 10.
			reqObject.put("num", updateNum);

			return HttpClientUtil.postJSON(AllianceUrls.getUpdateAllianceInfoUrl(), reqObject);
		} catch (Exception ex) {
			Log.printStackTrace(ex);
			return "";
		}
	}

	/**
	 * Single source of the "allianceId" key, used by every method here that sends an alliance id.
	 */
	private String getAllianceParamName() {
		return "allianceId";
	}

}
