// Part of the game-server stand-in: the endpoints of attribution and heartbeat.
// collation/onPurchase confirms the posted purchase and returns the price to report; HeartBeat/hb answers
// with the posted play time and the number of beats received so far.
package stubs.server;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

class AttributionEndpoints {
    private static final AtomicInteger beats = new AtomicInteger();

    static void register() {
        GameServer.handle("collation/onPurchase", body -> new JSONObject().put("status", 1)
                .put("data", new JSONObject().put("product_id", body.optString("product_id"))
                        .put("plat", body.optString("plat")).put("price", body.optInt("price"))));
        GameServer.handle("HeartBeat/hb", body -> new JSONObject().put("status", 1)
                .put("data", new JSONObject(body.toString()).put("beats", beats.incrementAndGet())));
    }
}
