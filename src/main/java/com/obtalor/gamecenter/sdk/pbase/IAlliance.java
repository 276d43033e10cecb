/*
 * Declares the alliance operations a game can call. Every method returns the server's reply as a
 * String, so callers parse the result themselves. Most methods take the numeric allianceId of the
 * alliance acted on; createAlliance, getAllAlliance, the name, role and user-id queries,
 * uploadLikeSomeoneEvent and queryChatServerId do not.
 */
package com.obtalor.gamecenter.sdk.pbase;

/**
 * 工会接口，返回服务器结果
 */
public interface IAlliance {
    String createAlliance(String allianceName, String allianceIconName, int allianceFightLimitMin);

    String getAllAlliance();

    String queryAllianceByName(String allianceName);

    String queryAllianceById(int allianceId);

    String getAllianceUsers(int allianceId);

    /**
     * The applicant's level and fight score travel with the join request.
     */
    String intentJoinAlliance(int allianceId, int userLevel, int userFight);

    String getIntentJoinAllianceDatas(int allianceId);

    String accessJoinAlliance(int allianceId, String accesserUid, int accesserFight);

    String refuseJoinAlliance(int allianceId, String refuseUid);

    String leaveAlliance(int allianceId, String accesserUid);

    String upgradeAlliance(int allianceId, int currentAllianceLevel);

    /**
     * updateNum is an int here, while the Multi variant carries it as a String.
     */
    String updateAllianceInfo(int allianceId, String updateType, int updateNum);

    String updateAllianceInfoMulti(int allianceId, String updateType, String updateNum);

    String modifyAllianceInfo(int allianceId, String modifyType, String modifyContent);

    String uploadEnterGameStatus(int allianceId);

    String uploadExitGameStaus(int allianceId);

    String getAllianceDynamicInfo(int allianceId);

    String changeAlliancePosition(int allianceId, int type, String targetUserId);

    String intentAlliancePresident(int allianceId);

    String getIntentAlliancePresidentInfo(int allianceId);

    String queryUserAllianceId();

    String queryAllianceRedPackInfo(int allianceId);

    /**
     * The red pack is identified by its owner's uid and its publish time rather than by an id of
     * its own.
     */
    String uploadOpenAllianceRedPack(int allianceId, String redPackOwnerUID, String redPackPublishTime);

    String queryRoleInfo(String roleId);

    String getAllianceOnlineInfo(int allianceId);

    String uploadLikeSomeoneEvent(String targetUserId);

    String addAllianceSystemMessage(int allianceId, String type, String message);

    String getAllianceSystemMessages(int allianceId);

    String queryChatServerId();
}
