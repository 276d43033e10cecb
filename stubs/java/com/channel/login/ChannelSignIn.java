// Stand-in for the channel's sign-in service (an outside SDK, not rebuilt): signs in a generated
// account. The account id is made once per device and kept in SharedPreferences; each sign-in gets a
// new token (the account id, a dot and a random part; the server stand-in reads the account back).
// The answer comes on the main thread. Only tests set cancelNext (the player closes the window).
package com.channel.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class ChannelSignIn {
    public static final String PLAT = "channel";
    public static boolean cancelNext = false;

    public interface Callback {
        void onSignIn(boolean success, String account, String token);
    }

    public static void signIn(Context context, final Callback callback) {
        final boolean cancelled = cancelNext;
        cancelNext = false;
        SharedPreferences sp = context.getSharedPreferences("channel_signin", Context.MODE_PRIVATE);
        String account = sp.getString("account", "");
        if (account.isEmpty()) {
            account = "player_" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
            sp.edit().putString("account", account).apply();
        }
        final String name = account;
        final String token = account + "." + UUID.randomUUID().toString().replace("-", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    callback.onSignIn(false, null, "取消登录");
                } else {
                    callback.onSignIn(true, name, token);
                }
            }
        });
    }
}
