/*
 * Declares planet war calls keyed by planet and alliance ids, all passed as strings, each
 * returning the server's reply text.
 */
package com.obtalor.gamecenter.sdk.pbase;

/**
 * 星球战接口，返回服务器结果
 */
public interface IPlanetWar {
    String getPlanetList();

    String getPlanetWarRank(String allianceId, String planet_id);

    String getPlanetWarRivalInfo(String alliance_id, String planet_id);

    String setPlanetWarResult(String planet_id, String max_count, String is_win);

    String fetchRankByType(String type, String planet_id, String alliance_id);
}
