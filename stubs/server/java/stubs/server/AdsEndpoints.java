// Part of the game-server stand-in: the endpoints of ads. The bidding config is read from
// stubs/server/data/bidding_config.json on each request (both hosts the code names reach it by path); each
// ad-result log gets a new id.
package stubs.server;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

class AdsEndpoints {
    private static final AtomicInteger logIds = new AtomicInteger();

    static void register() {
        GameServer.handle("biddingad/getBiddingConfig", body ->
                GameServer.readData("bidding_config.json").put("adversion", body.optString("adversion")));
        GameServer.handle("biddingad/sendAdResult", body ->
                new JSONObject().put("status", 1).put("data", new JSONObject().put("id", logIds.incrementAndGet())));
    }
}
