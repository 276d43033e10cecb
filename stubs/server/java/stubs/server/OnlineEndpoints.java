// Part of the game-server stand-in: the endpoints of game-center online services (ranks, season boss ranks,
// 307 alliances, bless, planet war, free ranks, friends and the 307 archive/rank calls). Plain, in memory:
// scores are kept per board and ranked, alliances listed, friends added and removed, archives kept per user.
// The user is the posted "uid" (or "guid"), else "player". Paths not handled here echo the posted JSON.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OnlineEndpoints {
    /** board name → user → {uid, score, ...}. */
    private static final Map<String, Map<String, JSONObject>> boards = new HashMap<>();
    private static final Map<String, String> archives = new HashMap<>();
    private static final List<JSONObject> alliances = new ArrayList<>();
    private static final List<JSONObject> blesses = new ArrayList<>();
    private static final Map<String, List<String>> friends = new HashMap<>();
    private static final Map<String, List<String>> requests = new HashMap<>();
    private static int nextId = 1000;

    static void register() {
        // Ranks of the offline game center (CommonRankBiz)
        GameServer.handle("rank/setRanks", b -> ok(put("rank:" + b.optString("rank_type"), b, b.optDouble("score"), false)));
        GameServer.handle("rank/getRanks", b -> ok(slice("rank:" + b.optString("rank_type"), 1, b.optInt("limit"))));
        GameServer.handle("rank/getR100", b -> ok(slice("rank:" + b.optString("rank_type"), 1, 100)));
        GameServer.handle("rank/getNearRank", b -> ok(near("rank:" + b.optString("rank_type"), user(b), b.optInt("count"))));
        GameServer.handle("rank/setPvpRank", b -> ok(put("pvp:" + b.optString("rank_type"), b, b.optDouble("scoreChange"), true)));
        GameServer.handle("rank/getPvpRank", b -> ok(slice("pvp:" + b.optString("rank_type"), b.optInt("start"), b.optInt("end"))));
        GameServer.handle("rank/getPvpNearUsers", b -> ok(closest("pvp:" + b.optString("rank_type"), user(b), b.optDouble("score"))));
        GameServer.handle("rank/setPvpArchive", b -> ok(keep("pvp:" + user(b), b.optString("jsonData"))));
        GameServer.handle("rank/getPvpArchive", b -> ok(archive("pvp:" + user(b))));
        GameServer.handle("rank/getPvpRival", b -> ok(new JSONObject().put("uid", b.optString("fuid"))
                .put("archive", archive("pvp:" + b.optString("fuid")))
                .put("score", score("pvp:" + b.optString("rank_type"), b.optString("fuid")))));
        // Season boss ranks
        GameServer.handle("esh/rnk.ad", b -> ok(put("boss:" + b.optInt("boss_id"), b, b.optDouble("score"), false)));
        GameServer.handle("esh/rnk.ls", b -> ok(slice("boss:" + b.optInt("boss_id"), 1, 100)));
        // 307 alliances
        GameServer.handle("alliance/create", OnlineEndpoints::createAlliance);
        GameServer.handle("alliance/query", OnlineEndpoints::queryAlliance);
        GameServer.handle("alliance/members", b -> ok(alliance(b).getJSONArray("members")));
        GameServer.handle("alliance/userAllianceId", b -> ok(new JSONObject().put("allianceId", allianceOf(user(b)))));
        GameServer.handle("alliance/intentJoin", b -> ok(add(alliance(b).getJSONArray("intents"), user(b))));
        GameServer.handle("alliance/intents", b -> ok(alliance(b).getJSONArray("intents")));
        GameServer.handle("alliance/accessJoin", b -> {
            JSONObject a = alliance(b);
            remove(a.getJSONArray("intents"), b.optString("join_uid"));
            return ok(add(a.getJSONArray("members"), b.optString("join_uid")));
        });
        GameServer.handle("alliance/refuseJoin", b -> ok(remove(alliance(b).getJSONArray("intents"), b.optString("join_uid"))));
        GameServer.handle("alliance/leave", b -> ok(remove(alliance(b).getJSONArray("members"), b.optString("target_id"))));
        // Bless
        GameServer.handle("bless/publish", b -> {
            synchronized (blesses) {
                JSONObject bless = new JSONObject().put("bless_id", String.valueOf(nextId++)).put("uid", user(b))
                        .put("bless_content", b.optString("bless_content")).put("pray", 0);
                blesses.add(bless);
                return ok(bless);
            }
        });
        GameServer.handle("bless/pray", b -> {
            synchronized (blesses) {
                for (JSONObject bless : blesses) {
                    if (bless.getString("bless_id").equals(b.optString("bless_id"))) {
                        return ok(bless.put("pray", bless.getInt("pray") + 1));
                    }
                }
                return new JSONObject().put("status", 0).put("msg", "no such bless");
            }
        });
        GameServer.handle("bless/list", b -> {
            synchronized (blesses) {
                return ok(new JSONArray(blesses));
            }
        });
        // Planet war: results ranked per planet by max_count
        GameServer.handle("planetWar/result", b -> ok(put("planet:" + b.optString("planet_id"), b, b.optDouble("max_count"), false)));
        GameServer.handle("planetWar/rank", b -> ok(slice("planet:" + b.optString("planet_id"), 1, 100)));
        GameServer.handle("planetWar/rankByType", b -> ok(slice("planet:" + b.optString("planet_id"), 1, 100)));
        // Free ranks
        GameServer.handle("freeRank/submit", b -> ok(put("free:" + b.optString("rankType"), b, b.optDouble("score"), false)));
        GameServer.handle("freeRank/increase", b -> ok(put("free:" + b.optString("rankType"), b, b.optDouble("score"), true)));
        GameServer.handle("freeRank/ranks", b -> ok(slice("free:" + b.optString("rankType"), b.optInt("startRank"),
                b.optInt("startRank") + b.optInt("limit") - 1)));
        GameServer.handle("freeRank/near", b -> ok(near("free:" + b.optString("rankType"), user(b), b.optInt("nearLimit"))));
        // Friends: add asks the other user; agree makes both friends; refuse drops the request; del unfriends
        GameServer.handle("friend/add", b -> ok(add(b.optString("fuid"), requests, user(b))));
        GameServer.handle("friend/agree", b -> {
            synchronized (friends) {
                remove(user(b), requests, b.optString("fuid"));
                add(b.optString("fuid"), friends, user(b));
                return ok(add(user(b), friends, b.optString("fuid")));
            }
        });
        GameServer.handle("friend/refuse", b -> ok(remove(user(b), requests, b.optString("fuid"))));
        GameServer.handle("friend/del", b -> {
            synchronized (friends) {
                remove(b.optString("fuid"), friends, user(b));
                return ok(remove(user(b), friends, b.optString("fuid")));
            }
        });
        GameServer.handle("friend/info", b -> ok(new JSONObject().put("friends", add(user(b), friends, null))
                .put("requests", add(user(b), requests, null))));
        // 307 archive and custom ranks (PlanOnlineNet)
        GameServer.handle("ultandroid/setArchive", b -> ok(keep("307:" + user(b), b.optString("data"))));
        GameServer.handle("ultandroid/getArchive", b -> ok(archive("307:" + user(b))));
        GameServer.handle("ultandroid/setAllRanks", b -> ok(put("all:" + b.optString("type"), b, b.optDouble("value"), false)));
        GameServer.handle("ultandroid/getAllRanks", b -> ok(slice("all:" + b.optString("type"), 1, 100)));
        GameServer.handle("ultandroid/pvp1AddScore", b -> ok(put("pvp1", b, b.optDouble("my_score"), false)));
        GameServer.handle("ultandroid/pvp1GetScoreRankList", b -> ok(slice("pvp1", 1, b.optInt("limit", 100))));
    }

    private static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("status", 1).put("data", data);
    }

    private static String user(JSONObject b) {
        String uid = b.optString("uid");
        return !uid.isEmpty() ? uid : !b.optString("guid").isEmpty() ? b.optString("guid") : "player";
    }

    /** Sets (or adds to) the user's score on a board, keeping the other posted fields; returns the entry with its rank. */
    private static JSONObject put(String board, JSONObject b, double value, boolean add) throws Exception {
        synchronized (boards) {
            Map<String, JSONObject> scores = boards.computeIfAbsent(board, k -> new LinkedHashMap<>());
            double old = scores.containsKey(user(b)) ? scores.get(user(b)).optDouble("score", 0) : 0;
            JSONObject entry = new JSONObject(b.toString()).put("uid", user(b)).put("score", add ? old + value : value);
            scores.put(user(b), entry);
            ranked(board);
            return entry;
        }
    }

    private static double score(String board, String uid) {
        synchronized (boards) {
            Map<String, JSONObject> scores = boards.get(board);
            return scores == null || !scores.containsKey(uid) ? 0 : scores.get(uid).optDouble("score", 0);
        }
    }

    /** The board best first; each entry gets its 1-based "rank". */
    private static List<JSONObject> ranked(String board) throws Exception {
        synchronized (boards) {
            List<JSONObject> list = new ArrayList<>(boards.getOrDefault(board, new HashMap<>()).values());
            list.sort((x, y) -> Double.compare(y.optDouble("score"), x.optDouble("score")));
            for (int i = 0; i < list.size(); i++) {
                list.get(i).put("rank", i + 1);
            }
            return list;
        }
    }

    /** Entries ranked from..to (1-based, inclusive). */
    private static JSONArray slice(String board, int from, int to) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject e : ranked(board)) {
            if (e.getInt("rank") >= Math.max(from, 1) && e.getInt("rank") <= to) {
                out.put(e);
            }
        }
        return out;
    }

    /** The user's entry with up to count entries ranked above and below it. */
    private static JSONArray near(String board, String uid, int count) throws Exception {
        List<JSONObject> list = ranked(board);
        for (JSONObject e : list) {
            if (e.getString("uid").equals(uid)) {
                return slice(board, e.getInt("rank") - count, e.getInt("rank") + count);
            }
        }
        return new JSONArray();
    }

    /** Up to 10 other users, closest score first. */
    private static JSONArray closest(String board, String uid, double score) throws Exception {
        List<JSONObject> list = ranked(board);
        list.removeIf(e -> e.optString("uid").equals(uid));
        list.sort((x, y) -> Double.compare(Math.abs(x.optDouble("score") - score), Math.abs(y.optDouble("score") - score)));
        return new JSONArray(list.subList(0, Math.min(10, list.size())));
    }

    private static String keep(String key, String data) {
        synchronized (archives) {
            archives.put(key, data);
        }
        return data;
    }

    private static String archive(String key) {
        synchronized (archives) {
            return archives.getOrDefault(key, "");
        }
    }

    private static JSONObject createAlliance(JSONObject b) throws Exception {
        synchronized (alliances) {
            JSONObject a = new JSONObject().put("allianceId", nextId++).put("name", b.optString("name"))
                    .put("icon", b.optString("icon")).put("fighting", b.optInt("fighting")).put("president", user(b))
                    .put("members", new JSONArray().put(user(b))).put("intents", new JSONArray());
            alliances.add(a);
            return ok(a);
        }
    }

    private static JSONObject queryAlliance(JSONObject b) throws Exception {
        synchronized (alliances) {
            JSONArray out = new JSONArray();
            for (JSONObject a : alliances) {
                String type = b.optString("type");
                if ("all".equals(type) || ("name".equals(type) && a.getString("name").equals(b.optString("name")))
                        || ("id".equals(type) && String.valueOf(a.getInt("allianceId")).equals(b.optString("allianceId")))) {
                    out.put(a);
                }
            }
            return ok(out);
        }
    }

    private static JSONObject alliance(JSONObject b) throws Exception {
        synchronized (alliances) {
            for (JSONObject a : alliances) {
                if (a.getInt("allianceId") == b.optInt("allianceId")) {
                    return a;
                }
            }
        }
        throw new IllegalArgumentException("no alliance " + b.optInt("allianceId"));
    }

    private static int allianceOf(String uid) throws Exception {
        synchronized (alliances) {
            for (JSONObject a : alliances) {
                if (contains(a.getJSONArray("members"), uid)) {
                    return a.getInt("allianceId");
                }
            }
        }
        return 0;
    }

    private static boolean contains(JSONArray list, String uid) {
        for (int i = 0; i < list.length(); i++) {
            if (uid.equals(list.opt(i))) {
                return true;
            }
        }
        return false;
    }

    private static synchronized JSONArray add(JSONArray list, String uid) {
        if (!contains(list, uid)) {
            list.put(uid);
        }
        return list;
    }

    private static synchronized JSONArray remove(JSONArray list, String uid) {
        for (int i = list.length() - 1; i >= 0; i--) {
            if (uid.equals(list.opt(i))) {
                list.remove(i);
            }
        }
        return list;
    }

    /** Adds uid (unless null) to owner's list in map; returns that list. */
    private static JSONArray add(String owner, Map<String, List<String>> map, String uid) {
        synchronized (friends) {
            List<String> list = map.computeIfAbsent(owner, k -> new ArrayList<>());
            if (uid != null && !list.contains(uid)) {
                list.add(uid);
            }
            return new JSONArray(list);
        }
    }

    private static JSONArray remove(String owner, Map<String, List<String>> map, String uid) {
        synchronized (friends) {
            List<String> list = map.computeIfAbsent(owner, k -> new ArrayList<>());
            list.remove(uid);
            return new JSONArray(list);
        }
    }
}
