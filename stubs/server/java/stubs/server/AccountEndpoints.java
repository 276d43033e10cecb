// Part of the game-server stand-in: the endpoints of account, 307 account and cloud archive.
// Channel tokens are "<account>.<random>" (see the channel sign-in stand-in); an account gets one openid
// (t_id), account-center tokens are issued per request, 307 users are kept per device id (guid) or per
// account token, and archives per uid. A user marked with user/cancelAccount logs in as status 2007.
package stubs.server;

import org.json.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class AccountEndpoints {
    private static final AtomicInteger ids = new AtomicInteger(10000);
    /** account -> t_id */
    private static final Map<String, String> openids = new ConcurrentHashMap<>();
    /** account-center token -> t_id */
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** guid or t_id -> 307 user */
    private static final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private static final Set<String> cancelled = ConcurrentHashMap.newKeySet();
    /** archive key -> {content, txt, uid} */
    private static final Map<String, JSONObject> archives = new ConcurrentHashMap<>();

    static void register() {
        GameServer.handle("ac/lgPlt", AccountEndpoints::accountCenter);
        GameServer.handle("ac/getOpenid", AccountEndpoints::accountCenter);
        GameServer.handle("ac/check", body -> {
            String tId = body.optString("t_id");
            if (!openids.containsValue(tId)) {
                return new JSONObject().put("status", -2).put("msg", "账号不存在");
            }
            return ok(new JSONObject().put("token", newToken(tId)));
        });
        GameServer.handle("user/uidLogin", body -> {
            String tId = tokens.get(body.optString("token"));
            if (tId == null) {
                return new JSONObject().put("status", 0).put("msg", "token无效");
            }
            return ok(new JSONObject().put("uid", user(tId).getString("uid")).put("ext", body.optString("ext")));
        });
        GameServer.handle("user/login", body -> {
            String owner = body.optString("guid");
            if (owner.isEmpty()) {
                owner = tokens.get(body.optString("token"));
            }
            if (owner == null || owner.isEmpty()) {
                return new JSONObject().put("status", 0).put("msg", "缺少设备号");
            }
            JSONObject user = user(owner);
            if (cancelled.contains(user.getString("uid"))) {
                return new JSONObject().put("status", 2007).put("msg", "账号注销中");
            }
            return ok(new JSONObject().put("user", user).put("param", new JSONObject()));
        });
        GameServer.handle("user/cancelAccount", body -> {
            cancelled.add(body.optString("uid"));
            return ok(new JSONObject().put("uid", body.optString("uid")));
        });
        GameServer.handle("user/adcBind", body -> {
            String tId = tokens.get(body.optString("token"));
            if (tId == null) {
                return new JSONObject().put("status", 0).put("msg", "token无效");
            }
            return ok(new JSONObject().put("aid", "aid" + tId));
        });
        GameServer.handle("archive/cloudUpload", body -> saveArchive(body, "fileurl"));
        GameServer.handle("archive/cloudUploadContent", body -> saveArchive(body, "key"));
        GameServer.handle("archive/cloudDownloadContent", body -> readArchive(body.optString("key")));
        GameServer.handle("archive/cloudDownload", body -> readArchive(body.optString("fileurl")));
        GameServer.handle("archive/cloudNotify", body -> {
            JSONObject archive = archives.get(body.optString("fileurl"));
            if (archive == null) {
                return new JSONObject().put("status", 0).put("msg", "存档不存在");
            }
            archive.put("notified", 1);
            return ok(new JSONObject().put("fileurl", body.optString("fileurl")));
        });
        GameServer.handle("archive/cloudStatus", body -> {
            int count = 0;
            for (JSONObject archive : archives.values()) {
                if (archive.optString("uid").equals(body.optString("uid"))) {
                    count++;
                }
            }
            return ok(new JSONObject().put("type", body.optInt("type")).put("count", count));
        });
    }

    /** ac/lgPlt and ac/getOpenid: the channel token names the account; the t_id is made once per account. */
    private static Object accountCenter(JSONObject body) throws Exception {
        String accessToken = body.optString("access_token");
        int dot = accessToken.lastIndexOf('.');
        if (dot <= 0) {
            return new JSONObject().put("status", -3).put("msg", "登录失败，渠道token无效");
        }
        String account = accessToken.substring(0, dot);
        boolean isNew = !openids.containsKey(account);
        String tId = openids.computeIfAbsent(account, a -> "t" + ids.incrementAndGet());
        return ok(new JSONObject().put("t_id", tId).put("token", newToken(tId)).put("is_new_user", isNew ? 1 : 0)
                .put("plat", body.optString("plat")));
    }

    private static String newToken(String tId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, tId);
        return token;
    }

    private static JSONObject user(String owner) throws Exception {
        return users.computeIfAbsent(owner, o -> {
            try {
                return new JSONObject().put("uid", String.valueOf(ids.incrementAndGet())).put("username", "")
                        .put("nickname", "玩家" + ids.get()).put("regAndroidId", "").put("regTime", System.currentTimeMillis() / 1000);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static Object saveArchive(JSONObject body, String keyName) throws Exception {
        String key = ("key".equals(keyName) ? "k" : "https://netapi.gamebackend.example/archive/file/") + ids.incrementAndGet();
        archives.put(key, new JSONObject().put("content", body.optString("content")).put("txt", body.optString("txt"))
                .put("uid", body.optString("uid")));
        return ok(new JSONObject().put(keyName, key));
    }

    private static Object readArchive(String key) throws Exception {
        JSONObject archive = archives.get(key);
        if (archive == null) {
            return new JSONObject().put("status", 0).put("msg", "存档不存在");
        }
        return ok(new JSONObject().put("content", archive.optString("content")).put("txt", archive.optString("txt")));
    }

    private static JSONObject ok(JSONObject data) throws Exception {
        return new JSONObject().put("status", 1).put("data", data);
    }
}
