package com.obtalor.sdk.heart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.utils.ShareHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class CoreServicesTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKConfig.setActivity(activity);
    }

    @Test
    public void gameConfigIsReadFromChaChg() {
        GameBaseConfig config = GameBaseConfig.getInstance();
        assertEquals(307, config.getAppId());
        assertEquals("0000001", config.getChannelId());
        assertEquals("", config.getSdkurl());
    }

    @Test
    public void shareHelperKeepsValuesUnderItsKeys() {
        ShareHelper.getPkgSP().set(activity, "coins", 5);
        ShareHelper.getPkgSP().set(activity, "name", "bear");
        assertEquals(5, ShareHelper.getPkgSP().get(activity, "coins", 0));
        assertEquals("bear", ShareHelper.getPkgSP().get(activity, "name", ""));
        assertEquals("coins", ShareHelper.formatSpKey("coins"));
    }

    @Test
    public void serverParamsComeFromTheParamObject() throws Exception {
        ParamManager.set(new JSONObject("{\"param\":{\"adCache\":\"1\"}}"));
        assertEquals("1", ParamManager.getParamsKey("adCache", "0"));
        assertEquals("60", ParamManager.getParamsKey("TouristTimecontrol", "60"));
    }

    @Test
    public void heartbeatReachesTheServerStandIn() throws Exception {
        GameServer.start();
        String reply = NetConnection.heart(activity, 0, 90500, 120000, 3600000);
        JSONObject sent = new JSONObject(GameServer.lastBody("HeartBeat/hb"));
        assertEquals(90, sent.getInt("ct"));
        assertEquals(3600, sent.getInt("tt"));
        assertNotNull(new JSONObject(reply).optJSONObject("data"));
    }
}
