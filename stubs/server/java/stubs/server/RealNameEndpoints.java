// Part of the game-server stand-in: the endpoints of real-name and anti-addiction.
// A submitted name and 18-digit ID number are kept per account; the ID's birth date (digits 7-14) gives
// the age. The account status returns what was submitted; the reward is claimable once per uid, by a
// real-named account.
package stubs.server;

import org.json.JSONObject;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

class RealNameEndpoints {
    private static final Map<String, JSONObject> certified = new HashMap<>();
    private static final Set<String> rewarded = new HashSet<>();
    private static final AtomicInteger nextPi = new AtomicInteger(1);

    static void register() {
        GameServer.handle("certification/submit", RealNameEndpoints::submit);
        GameServer.handle("certification/getUserStart", RealNameEndpoints::status);
        GameServer.handle("certification/getUserStartBH", RealNameEndpoints::status);
        GameServer.handle("certification/checkReward", body -> {
            synchronized (certified) {
                boolean got = rewarded.contains(body.optString("uid"));
                return new JSONObject().put("status", got ? 1 : 0).put("msg", got ? "已领取" : "未领取");
            }
        });
        GameServer.handle("certification/getReward", body -> {
            synchronized (certified) {
                String uid = body.optString("uid");
                if (rewarded.contains(uid)) {
                    return new JSONObject().put("status", 2).put("msg", "已经领取过实名奖励");
                }
                if (!certified.containsKey(body.optString("account"))) {
                    return new JSONObject().put("status", 0).put("msg", "请先完成实名认证");
                }
                rewarded.add(uid);
                return new JSONObject().put("status", 1).put("msg", "领取成功");
            }
        });
    }

    private static Object submit(JSONObject body) throws Exception {
        String id = body.optString("idcard");
        int age = ageOf(id);
        if (body.optString("name").isEmpty() || age < 0) {
            return new JSONObject().put("status", 0).put("msg", "身份证号码无效");
        }
        JSONObject data = new JSONObject().put("age", age).put("birthday", id.substring(6, 14))
                .put("pi", "pi" + nextPi.getAndIncrement());
        synchronized (certified) {
            certified.put(body.optString("account"), data);
        }
        return new JSONObject().put("status", 1).put("data", data);
    }

    private static Object status(JSONObject body) throws Exception {
        synchronized (certified) {
            JSONObject data = certified.get(body.optString("account"));
            if (data == null) {
                return new JSONObject().put("status", 0).put("msg", "未实名");
            }
            return new JSONObject().put("status", 1).put("data", data);
        }
    }

    /** Full years since the birth date in an 18-character ID number, or -1 when it is not one. */
    static int ageOf(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return -1;
        }
        int y = Integer.parseInt(id.substring(6, 10));
        int m = Integer.parseInt(id.substring(10, 12));
        int d = Integer.parseInt(id.substring(12, 14));
        Calendar now = Calendar.getInstance();
        if (m < 1 || m > 12 || d < 1 || d > 31 || y > now.get(Calendar.YEAR)) {
            return -1;
        }
        int age = now.get(Calendar.YEAR) - y;
        int mmdd = (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
        if (mmdd < m * 100 + d) {
            age--;
        }
        return Math.max(age, 0);
    }
}
