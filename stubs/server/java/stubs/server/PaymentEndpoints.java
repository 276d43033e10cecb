// Part of the game-server stand-in: the endpoints of payment. order/dynamicProductGet answers the charge
// points of data/payment_products.json (an unknown product_id answers status 0); order/createOrder makes a
// new order id per request and keeps the posted order under it.
package stubs.server;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

class PaymentEndpoints {
    static final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private static final AtomicLong nextOrder = new AtomicLong(System.currentTimeMillis());

    static void register() {
        GameServer.handle("order/dynamicProductGet", body -> {
            JSONObject product = GameServer.readData("payment_products.json").optJSONObject(body.optString("product_id"));
            if (product == null) {
                return new JSONObject().put("status", 0).put("msg", "product not found");
            }
            return new JSONObject().put("status", 1).put("data", product);
        });
        GameServer.handle("order/createOrder", body -> {
            String orderId = "OD" + nextOrder.incrementAndGet();
            orders.put(orderId, body);
            return new JSONObject().put("status", 1).put("data", new JSONObject().put("orderId", orderId));
        });
    }
}
