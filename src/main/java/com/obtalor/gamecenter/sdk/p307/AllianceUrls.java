package com.obtalor.gamecenter.sdk.p307;

/**
 * 307工会接口地址
 *
 * 所有地址都在 BASE_URL 之下（祈福、星球战、聊天、排行榜、好友接口也用它）
 */
public class AllianceUrls {
	public static String BASE_URL = "https://netapi.gamebackend.example/";

	private static String alliance(String action) {
		return BASE_URL + "alliance/" + action;
	}

	public static String getCreateAllianceUrl() {
		return alliance("create");
	}

	public static String getQueryAllianceInfoUrl() {
		return alliance("query");
	}

	public static String getAllianceMembersUrl() {
		return alliance("members");
	}

	public static String getIntentJoinAllianceUrl() {
		return alliance("intentJoin");
	}

	public static String getIntentsJoinAllianceUrl() {
		return alliance("intents");
	}

	public static String getAccessJoinAllianceUrl() {
		return alliance("accessJoin");
	}

	public static String getRefuseJoinAllianceUrl() {
		return alliance("refuseJoin");
	}

	public static String getLeaveAllianceUrl() {
		return alliance("leave");
	}

	public static String getUpgradeAllianceUrl() {
		return alliance("upgrade");
	}

	public static String getUpdateAllianceInfoUrl() {
		return alliance("update");
	}

	public static String getModifyAllianceInfoUrl() {
		return alliance("modify");
	}

	public static String getUploadEnterGameStatusUrl() {
		return alliance("enterGame");
	}

	public static String getUploadExitGameStatusUrl() {
		return alliance("exitGame");
	}

	public static String getAllianceDynamicInfoUrl() {
		return alliance("dynamic");
	}

	public static String getChangeAlliancePositionUrl() {
		return alliance("changePosition");
	}

	public static String getIntentPresidentUrl() {
		return alliance("intentPresident");
	}

	public static String getIntentPresidentInfoUrl() {
		return alliance("presidentInfo");
	}

	public static String getQueryUserAllianceIdUrl() {
		return alliance("userAllianceId");
	}

	public static String getQueryAllianceRedPackInfoUrl() {
		return alliance("redPackInfo");
	}

	public static String getUploadOpenAllianceRedPackUrl() {
		return alliance("openRedPack");
	}

	public static String getQueryRoleInfoUrl() {
		return alliance("roleInfo");
	}

	public static String getAllianceOnlineInfoUrl() {
		return alliance("online");
	}

	public static String getLikeSomeoneEventUrl() {
		return alliance("like");
	}

	public static String getAddAllianceSystemMessageUrl() {
		return alliance("addSysMessage");
	}

	public static String getAllianceSystemMessagesUrl() {
		return alliance("sysMessages");
	}

	public static String getQueryChatServerIdUrl() {
		return alliance("chatServerId");
	}
}
