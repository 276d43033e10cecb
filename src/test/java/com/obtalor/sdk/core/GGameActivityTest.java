/*
 * Checks how GGameActivity plugs into the SDK's module list and event channel under Robolectric.
 * One test loads the modules with doModuleInit, adds a probe to SDKConfig.getModules() and
 * confirms that creating a GGameActivity calls the probe's onCreateActivity exactly once with that
 * activity. The other confirms that the activity becomes SDKConfig's and UnityPlayer's current
 * activity and that onActivityResult is sent on as an event.
 */
package com.obtalor.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.sdk.base.impl.DefaultAppActivity;

import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.event.GEvents;
import com.obtalor.sdk.base.event.GEventsDispatcher;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class GGameActivityTest {

    @Before
    public void setUp() {
        GameServer.start(); // the game activity's modules and heartbeat post to the server stand-in
    }

    @Test
    public void modulesOfModuleChgLoadAndGetTheGameActivity() {
        SDKConfig.doModuleInit(Robolectric.buildActivity(Activity.class).get());
        boolean payment = false;
        // PaymentJoy has to be among the modules that doModuleInit loaded.
        for (Object module : SDKConfig.getModules()) {
            payment |= module instanceof PaymentJoy;
        }
        assertTrue(payment);
        final List<Activity> created = new ArrayList<>();
        DefaultAppActivity probe = new DefaultAppActivity() {
            @Override
            public void onCreateActivity(Activity activity, Bundle savedInstanceState) {
                created.add(activity);
            }
        };
        // The probe is added after doModuleInit and removed in finally, so the shared module list
        // is left unchanged for later tests.
        SDKConfig.getModules().add(probe);
        try {
            GGameActivity game = Robolectric.buildActivity(GGameActivity.class).setup().get();
            assertEquals(1, created.size());
            assertSame(game, created.get(0));
        } finally {
            SDKConfig.getModules().remove(probe);
        }
    }

    @Test
    public void gameActivityBecomesCurrentAndForwardsActivityResults() {
        final List<JSONObject> events = new ArrayList<>();
        GEventsDispatcher.registerEvents("GGameActivity_EVENT", new GEvents() {
            @Override
            public void onEvent(String name, JSONObject params) {
                events.add(params);
            }
        });
        GGameActivity game = Robolectric.buildActivity(GGameActivity.class).setup().get();
        assertSame(game, SDKConfig.getActivity());
        assertSame(game, UnityPlayer.currentActivity);

        Intent data = new Intent("picked");
        // Request code 7 and result -1 reach the first event as requestCode and resultCode, and
        // the same Intent object is passed as data.
        game.onActivityResult(7, -1, data);
        assertEquals("onActivityResult", events.get(0).optString("name"));
        assertEquals(7, events.get(0).optInt("requestCode"));
        assertEquals(-1, events.get(0).optInt("resultCode"));
        assertSame(data, events.get(0).opt("data"));
    }
}
