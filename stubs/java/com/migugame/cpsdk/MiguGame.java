// Stand-in for the Migu cloud-game SDK's MiguGame: not the real SDK. Only the exit call is used; it records
// the activity it was told about.
package com.migugame.cpsdk;

import android.app.Activity;

public class MiguGame {
    private static MiguGame instance;
    public Activity destroyed;

    public static synchronized MiguGame getInstance() {
        if (instance == null)
            instance = new MiguGame();
        return instance;
    }

    public void onDestroy(Activity activity) {
        System.out.println("MiguGame onDestroy " + activity);
        destroyed = activity;
    }
}
