/*
 * Keeps a small JSON file that maps order ids to channel ids, and asks the payment server to
 * create an order. requestOrder builds a JSON body from the charge parameters and any
 * adapter-supplied extras. It posts the body on a pool thread and reports the new order id, or
 * null, through one callback. PayLogic.doPayLogic drives requestOrder, and its callback treats an
 * empty id as a failed order.
 */
package com.obtalor.PaymentSdkV2;

import android.content.Context;
import android.text.TextUtils;

import com.obtalor.PaymentSdkV2.model.PayParam;
import com.obtalor.sdk.applog.PayLogManager;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.utils.FileUtil;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.inf.GAction2;
import com.support.utils.HttpClientSupport;

import java.io.File;
import java.util.Iterator;

import org.json.JSONObject;

public class OrderUtils {

    /**
     * Shared file name for the order map; it is resolved against the app's private files directory
     * on each call.
     */
    private static String orderFileName = "orderinfo.txt";

    /**
     * Stores orderId -> channelId in orderinfo.txt under the app files directory, for game id
     * "307" only. Other games return without touching disk. An existing entry with the same order
     * id is overwritten. Any exception is printed, and that order is then not recorded.
     */
    public static void addOrderInfo(final Context context, final String orderId, final String channelId) {
        // Only this one game id records orders; every other id leaves the file untouched.
        if (!"307".equals(PaymentJoy.getgameid())){
            return;
        }
        // The files directory is created when it is absent, so the read and the write below have a
        // parent folder to work in.
        String filesDir = context.getFilesDir().getAbsolutePath();
        File file = new File(filesDir);
        if (!file.exists())
            file.mkdirs();

        try {
            // A null result, as for a first call, starts an empty map, so the first order creates
            // the file with a single entry.
            JSONObject json = FileUtil.readJSONObject(new File(file, orderFileName));
            if (json == null) {
                json = new JSONObject();
            }
            json.put(orderId, channelId);

            GLog.i("addOrderInfo=" + json.toString());
            // The whole map is written back each time, so the file grows by one key per distinct
            // order id. For example, {"A":"c1"} plus order B on c2 becomes {"A":"c1","B":"c2"}.
            FileUtil.writeJSONObject(new File(file.getAbsolutePath(), orderFileName).getAbsolutePath(), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void requestOrder(final String orderUrl, final PayParam param, final JSONObject payParams, final GAction2<String, JSONObject> call) {
        // For this channel id the callback runs at once on the caller's thread with an empty id
        // and no JSON, and nothing is posted. doPayLogic then reports that placing the order
        // failed.
        if ("0003075".equals(GameBaseConfig.getInstance().getChannelId())) {
            call.onResult("", null);
            return;
        }
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {

                JSONObject payJson = new JSONObject();

                String orderId = null;
                JSONObject orderJson = null;
                try {

                    // Numbers are sent as strings. For example, chargeIndex 3 and price 6.0 become
                    // "3" and "6.0".
                    payJson.put("product_id", param.chargeIndex + "");
                    payJson.put("amount", param.price + "");
                    payJson.put("product_detail", param.chargeName);
                    int appId = GameBaseConfig.getInstance().getAppId();

                    if (342 == appId) {
                        payJson.put("server_pay_flag", "2");
                    }
                    if (688 == appId) {
                        payJson.put("orderVersion", "2");
                    }

                    if (!TextUtils.isEmpty(param.activityId)) {
                        payJson.put("activity_id", param.activityId);
                    }
                    if (!TextUtils.isEmpty(param.developerPayload)) {
                        payJson.put("lt_developerPayload", param.developerPayload);
                    }

                    // Adapter extras are copied after the fixed fields, so an extra with the same
                    // key replaces product_id, amount or any other earlier value.
                    if (payParams != null) {
                        Iterator<String> iterator = payParams.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            String value = payParams.getString(key);
                            payJson.put(key, value);
                        }
                    }
                    String url = orderUrl;
                    if (!url.contains("https")) {
                        url = url.replace("http", "https");
                    }

                    GLog.i("url=" + url);
                    GLog.i("payJson=" + payJson);

                    PayLogManager.startOrder();

                    String orderinfo =
                            HttpClientSupport.post2(url, payJson);
                    GLog.i("orderinfo=" + orderinfo);

                    // A reply that is not JSON, or lacks an integer status, throws here and ends
                    // up as a null id.
                    orderJson = new JSONObject(orderinfo);
                    int status = orderJson.getInt("status");

                    // Only status 1 yields an order id. orderJson is still passed on for any other
                    // status that parsed.
                    if (status == 1) {
                        orderId = orderJson.getJSONObject("data").getString("orderId");

                        PayLogManager.setOrderId(orderId);
                    }

                } catch (Throwable e) {

                    e.printStackTrace();


                }
                // Runs once after both success and caught failure, always on the pool thread. Any
                // exception before the id is read leaves orderId null.
                call.onResult(orderId, orderJson);

            }
        });
    }

}
