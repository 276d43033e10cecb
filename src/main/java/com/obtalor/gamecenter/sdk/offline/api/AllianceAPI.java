/*
 * Exposes alliance, blessing and planet-war operations to a Unity caller as fire-and-forget static
 * calls. Each public method wraps one backend call in an Executor. execute runs it on the shared
 * ThreadPool and delivers the returned string to the named Unity object's OnResult method. The
 * three backends are fetched from ImplGet on first use and cached in static fields that every
 * method shares. When a backend is unavailable the caller still gets a reply, an empty string, so
 * the Unity side is answered even then.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.utils.ThreadPool;
import com.obtalor.gamecenter.sdk.pbase.IAlliance;
import com.obtalor.gamecenter.sdk.pbase.IBless;
import com.obtalor.gamecenter.sdk.pbase.IPlanetWar;
import com.obtalor.gamecenter.sdk.tmp.ImplGet;

public class AllianceAPI {
    /**
     * Cached alliance backend. It stays null, and is fetched again on the next call, for as long
     * as ImplGet returns null.
     */
    private static IAlliance mAllianceBaseImpl;

    /**
     * Lazy getter shared by all alliance methods. Each doLogic calls it twice, once for the null
     * check and once for the real call; after the first non-null fetch both calls return the same
     * cached object.
     */
    private static IAlliance getAlliance()
    {
        if (mAllianceBaseImpl == null) {
            mAllianceBaseImpl = ImplGet.getAlliance();
        }
        return mAllianceBaseImpl;
    }

    /**
     * Cached blessing backend, used only by the bless* methods and fetched the same lazy way.
     */
    private static IBless mBlessImpl;

    private static IBless getBless()
    {
        if (mBlessImpl == null) {
            mBlessImpl = ImplGet.getBless();
        }
        return mBlessImpl;
    }

    /**
     * Cached planet-war backend behind getPlanetList, getPlanetWarRank, getPlanetWarRivalInfo,
     * setPlanetWarResult and fetchRankByType.
     */
    private static IPlanetWar mPlaneWarImpl;

    private static IPlanetWar getPlaneWar()
    {
        if (mPlaneWarImpl == null) {
            mPlaneWarImpl = ImplGet.getPlaneWar();
        }
        return mPlaneWarImpl;
    }

    /**
     * Every result from this class goes to the fixed method name OnResult, so the Unity object
     * named by callbackObjectName must define it; only the object varies per call.
     */
    private static void sendMessageToUnity(String callbackObjectName, String data) {
        SingleAPI.sendMessageToUnity(callbackObjectName, "OnResult", data);
    }

    /**
     * Deferred unit of work that returns the string payload for Unity. Each public method supplies
     * one as an anonymous class capturing its final parameters.
     */
    private interface Executor {
        String doLogic();
    }

    /**
     * Returns to the caller at once; doLogic and the Unity send both run later on a pool thread,
     * so the caller's thread never blocks on the backend. This class imposes no ordering between
     * requests, so replies to several calls reach Unity in whatever order ThreadPool completes
     * them.
     */
    private static void execute(final Executor executor, final String callbackObjectName) {
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // If doLogic throws, the following send is skipped and no reply goes out for that
                // request.
                String data = executor.doLogic();
                sendMessageToUnity(callbackObjectName, data);
            }
        });
    }

    /**
     * Forwards name, icon name and minimum fight limit unchanged. For example,
     * createAlliance("Stars", "icon_01", 1000, "AllianceObj") runs createAlliance("Stars",
     * "icon_01", 1000) on a pool thread and sends its string to AllianceObj.OnResult.
     * callbackObjectName needs no final because it is passed straight to execute, not captured by
     * the anonymous class.
     */
    public static void createAlliance(final String allianceName, final String allianceIconName, final int allianceFightLimitMin,
                                      String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getAlliance() == null) return "";
                return getAlliance().createAlliance(allianceName, allianceIconName, allianceFightLimitMin);
            }
        }, callbackObjectName);
    }

    /**
     * Takes no query input; the list arrives as whatever string the backend returns.
     */
    public static void getAllAlliance(String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getAlliance() == null) return "";
                return getAlliance().getAllAlliance();
            }
        }, callbackObjectName);
    }

    /**
     * Looks up by name; queryAllianceById below is the int-id counterpart, and both pass the
     * backend string through untouched.
     */
    public static void queryAllianceByName(final String allianceName,
                                           String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getAlliance() == null) return "";
                return getAlliance().queryAllianceByName(allianceName);
            }
        }, callbackObjectName);
    }

    public static void queryAllianceById(final int allianceId,
                                         String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getAlliance() == null) return "";
                return getAlliance().queryAllianceById(allianceId);
            }
        }, callbackObjectName);
    }

    public static void getAllianceUsers(final int allianceId,
                                        String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getAlliance() == null) return "";
                return getAlliance().getAllianceUsers(allianceId);
            }
        }, callbackObjectName);
    }

    /**
     * Level and fight value travel with the alliance id. This class checks none of them against
     * any limit; they reach the backend exactly as given.
     */
    public static void intentJoinAlliance(final int allianceId, final int userLevel, final int userFight,
                                          String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getAlliance() == null) return "";
                return getAlliance().intentJoinAlliance(allianceId, userLevel, userFight);
            }
        }, callbackObjectName);
    }

    /**
     * The pending requests read here pair with accessJoinAlliance and refuseJoinAlliance, which
     * each act on one applicant identified by a user id string.
     */
    public static void getIntentJoinAllianceDatas(final int allianceId,
                                                  String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getAlliance() == null) return "";
                return getAlliance().getIntentJoinAllianceDatas(allianceId);
            }
        }, callbackObjectName);
    }

    /**
     * Approves one applicant by accesserUid and forwards that applicant's fight value too. Like
     * every method here, it does no validation before the background call.
     */
    public static void accessJoinAlliance(final int allianceId, final String accesserUid, final int accesserFight,
                                          String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getAlliance() == null) return "";
                return getAlliance().accessJoinAlliance(allianceId, accesserUid, accesserFight);
            }
        }, callbackObjectName);
    }

    public static void refuseJoinAlliance(final int allianceId, final String refuseUid,
                                          String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getAlliance() == null) return "";
                return getAlliance().refuseJoinAlliance(allianceId, refuseUid);
            }
        }, callbackObjectName);
    }

    /**
     * Leaving takes the user id explicitly, reusing the accesserUid parameter name, rather than
     * reading a current user in this layer.
     */
    public static void leaveAlliance(final int allianceId, final String accesserUid,
                                     String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getAlliance() == null) return "";
                return getAlliance().leaveAlliance(allianceId, accesserUid);
            }
        }, callbackObjectName);
    }

    /**
     * Sends the level the caller holds as current alongside the id; both values reach the backend
     * unchanged.
     */
    public static void upgradeAlliance(final int allianceId, final int currentAllianceLevel,
                                       String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getAlliance() == null) return "";
                return getAlliance().upgradeAlliance(allianceId, currentAllianceLevel);
            }
        }, callbackObjectName);
    }

    /**
     * updateNum is an int here but a String in updateAllianceInfoMulti below, which forwards its
     * text without parsing it.
     */
    public static void updateAllianceInfo(final int allianceId, final String updateType, final int updateNum,
                                          String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getAlliance() == null) return "";
                return getAlliance().updateAllianceInfo(allianceId, updateType, updateNum);
            }
        }, callbackObjectName);
    }

    public static void updateAllianceInfoMulti(final int allianceId, final String updateType, final String updateNum,
                                               String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getAlliance() == null) return "";
                return getAlliance().updateAllianceInfoMulti(allianceId, updateType, updateNum);
            }
        }, callbackObjectName);
    }

    /**
     * modifyType and modifyContent are both free strings forwarded unparsed.
     */
    public static void modifyAllianceInfo(final int allianceId, final String modifyType, final String modifyContent,
                                          String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getAlliance() == null) return "";
                return getAlliance().modifyAllianceInfo(allianceId, modifyType, modifyContent);
            }
        }, callbackObjectName);
    }

    /**
     * The enter and exit status reports (uploadEnterGameStatus, uploadExitGameStaus) take only the
     * alliance id; no user is passed from this layer.
     */
    public static void uploadEnterGameStatus(final int allianceId,
                                             String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getAlliance() == null) return "";
                return getAlliance().uploadEnterGameStatus(allianceId);
            }
        }, callbackObjectName);
    }

    public static void uploadExitGameStaus(final int allianceId,
                                           String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getAlliance() == null) return "";
                return getAlliance().uploadExitGameStaus(allianceId);
            }
        }, callbackObjectName);
    }

    public static void getAllianceDynamicInfo(final int allianceId,
                                              String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getAlliance() == null) return "";
                return getAlliance().getAllianceDynamicInfo(allianceId);
            }
        }, callbackObjectName);
    }

    /**
     * type is an int code forwarded as is, together with the target user's string id.
     */
    public static void changeAlliancePosition(final int allianceId, final int type, final String targetUserId,
                                              String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getAlliance() == null) return "";
                return getAlliance().changeAlliancePosition(allianceId, type, targetUserId);
            }
        }, callbackObjectName);
    }

    /**
     * Sends only the alliance id; getIntentAlliancePresidentInfo below reads back data for the
     * same id.
     */
    public static void intentAlliancePresident(final int allianceId, String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getAlliance() == null) return "";
                return getAlliance().intentAlliancePresident(allianceId);
            }
        }, callbackObjectName);
    }

    public static void getIntentAlliancePresidentInfo(final int allianceId, String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getAlliance() == null) return "";
                return getAlliance().getIntentAlliancePresidentInfo(allianceId);
            }
        }, callbackObjectName);
    }

    /**
     * One of the methods with no id argument, so which user is queried is decided below this
     * layer.
     */
    public static void queryUserAllianceId(String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getAlliance() == null) return "";
                return getAlliance().queryUserAllianceId();
            }
        }, callbackObjectName);
    }

    public static void queryAllianceRedPackInfo(final int allianceId, String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getAlliance() == null) return "";
                return getAlliance().queryAllianceRedPackInfo(allianceId);
            }
        }, callbackObjectName);
    }

    /**
     * Identifies the red pack by owner uid plus publish time, both passed as strings exactly as
     * received.
     */
    public static void uploadOpenAllianceRedPack(final int allianceId, final String redPackOwnerUID,
                                                 final String redPackPublishTime, String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getAlliance() == null) return "";
                return getAlliance().uploadOpenAllianceRedPack(allianceId, redPackOwnerUID, redPackPublishTime);
            }
        }, callbackObjectName);
    }

    /**
     * roleId is a String, unlike the int alliance ids used by most methods in this group.
     */
    public static void queryRoleInfo(final String roleId, String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getAlliance() == null) return "";
                return getAlliance().queryRoleInfo(roleId);
            }
        }, callbackObjectName);
    }

    public static void getAllianceOnlineInfo(final int allianceId, String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getAlliance() == null) return "";
                return getAlliance().getAllianceOnlineInfo(allianceId);
            }
        }, callbackObjectName);
    }

    /**
     * Only the target's id is forwarded; no sender is passed from this layer.
     */
    public static void uploadLikeSomeoneEvent(final String targetUserId,
                                              String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getAlliance() == null) return "";
                return getAlliance().uploadLikeSomeoneEvent(targetUserId);
            }
        }, callbackObjectName);
    }

    /**
     * Sends type and message text with the alliance id; getAllianceSystemMessages below reads
     * messages back by alliance id.
     */
    public static void addAllianceSystemMessage(final int allianceId, final String type, final String message,
                                                String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getAlliance() == null) return "";
                return getAlliance().addAllianceSystemMessage(allianceId, type, message);
            }
        }, callbackObjectName);
    }

    public static void getAllianceSystemMessages(final int allianceId, String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getAlliance() == null) return "";
                return getAlliance().getAllianceSystemMessages(allianceId);
            }
        }, callbackObjectName);
    }

    /**
     * The chat server id query goes through the alliance backend, not IChat.
     */
    public static void queryChatServerId(String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getAlliance() == null) return "";
                return getAlliance().queryChatServerId();
            }
        }, callbackObjectName);
    }

    /**
     * From here on the methods use getBless instead of getAlliance, so a missing blessing backend
     * yields "" even while alliance calls succeed.
     */
    public static void blessPublish(final String bless_content, String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getBless() == null) return "";
                return getBless().blessPublish(bless_content);
            }
        }, callbackObjectName);
    }

    /**
     * bless_id is forwarded as a string in whatever form the backend issued it.
     */
    public static void blessPray(final String bless_id, String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getBless() == null) return "";
                return getBless().blessPray(bless_id);
            }
        }, callbackObjectName);
    }

    public static void blessList(String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getBless() == null) return "";
                return getBless().blessList();
            }
        }, callbackObjectName);
    }

    public static void blessBeenWs(String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getBless() == null) return "";
                return getBless().blessBeenWs();
            }
        }, callbackObjectName);
    }

    /**
     * The planet-war methods use getPlaneWar. Every id and count in this group, including
     * allianceId, travels as a String, unlike the int ids of the alliance group.
     */
    public static void getPlanetList(String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getPlaneWar() == null) return "";
                return getPlaneWar().getPlanetList();
            }
        }, callbackObjectName);
    }

    public static void getPlanetWarRank(final String allianceId, final String planet_id,
                                        String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getPlaneWar() == null) return "";
                return getPlaneWar().getPlanetWarRank(allianceId, planet_id);
            }
        }, callbackObjectName);
    }

    public static void getPlanetWarRivalInfo(final String alliance_id, final String planet_id,
                                             String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getPlaneWar() == null) return "";
                return getPlaneWar().getPlanetWarRivalInfo(alliance_id, planet_id);
            }
        }, callbackObjectName);
    }

    /**
     * max_count and is_win are strings too, so the caller must format the count and win flag
     * before calling; nothing here converts them.
     */
    public static void setPlanetWarResult(final String planet_id, final String max_count, final String is_win,
                                          String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getPlaneWar() == null) return "";
                return getPlaneWar().setPlanetWarResult(planet_id, max_count, is_win);
            }
        }, callbackObjectName);
    }

    /**
     * Argument order is type, planet_id, alliance_id, which differs from getPlanetWarRank's
     * alliance-then-planet order. Because all three are Strings, a swap still compiles.
     */
    public static void fetchRankByType(final String type, final String planet_id, final String alliance_id,
                                       String callbackObjectName) {
        execute(new Executor() {
            @Override
            public String doLogic() {
                if (getPlaneWar() == null) return "";
                return getPlaneWar().fetchRankByType(type, planet_id, alliance_id);
            }
        }, callbackObjectName);
    }
}
