// Part of the game-server stand-in: the endpoints of the launch. The server params
// (paramconfigv2/gt) are read from stubs/server/data/launch_params.json on each request; an uploaded
// archive gets a new id; the server time is this machine's clock.
package stubs.server;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

public class LaunchEndpoints {
    private static final AtomicInteger archiveIds = new AtomicInteger();

    static void register() {
        GameServer.handle("paramconfigv2/gt", LaunchEndpoints::paramConfig);
        GameServer.handle("archive/archiveMore", body -> new JSONObject().put("status", 1)
                .put("data", new JSONObject().put("id", archiveIds.incrementAndGet()).put("file", body.optString("file"))));
        GameServer.handle("allparam/getServerTime", body -> new JSONObject().put("status", 1)
                .put("data", new JSONObject().put("time", System.currentTimeMillis())));
    }

    /** The shipped server params for the posting package (a test may register another reply and restore this). */
    public static JSONObject paramConfig(JSONObject body) throws Exception {
        return GameServer.readData("launch_params.json").put("package_name", body.optString("package_name"));
    }
}
