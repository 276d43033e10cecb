// Part of the game-server stand-in: the endpoints of game-center utilities (game logs, complaints, the activity
// centre list). The activity list comes from stubs/server/data/activity.json.
package stubs.server;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

class UtilityEndpoints {
    private static final AtomicInteger ids = new AtomicInteger(1000);

    static void register() {
        GameServer.handle("gamelog/upload", body -> {
            if (body.optInt("log_type") <= 0) {
                return new JSONObject().put("status", 0).put("msg", "log_type missing");
            }
            return new JSONObject().put("status", 1).put("data",
                    new JSONObject().put("log_id", ids.incrementAndGet()).put("log_type", body.getInt("log_type")));
        });
        GameServer.handle("complaint/add", body -> {
            if (body.optString("content").trim().isEmpty()) {
                return new JSONObject().put("status", 0).put("msg", "content empty");
            }
            return new JSONObject().put("status", 1).put("data",
                    new JSONObject().put("complaint_id", ids.incrementAndGet()).put("type", body.optInt("type")));
        });
        GameServer.handle("activity/list", body -> {
            JSONObject data = GameServer.readData("activity.json");
            data.put("app_id", body.optInt("app_id"));
            return new JSONObject().put("status", 1).put("data", data);
        });
    }
}
