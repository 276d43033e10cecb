/*
 * Checks that LogAPI uploads a log type only after initLogT has switched that type on. The test
 * reads the GameServer request record and the Unity message list kept by UtilityTestBase. Sends
 * made before initLogT must leave no gamelog/upload request. Sends made after it must carry the
 * score, road and hero fields that were set beforehand.
 */
package com.obtalor.gamecenter.sdk.offline.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.obtalor.gamecenter.sdk.offline.api.LogAPI;
import com.obtalor.gamecenter.sdk.offline.config.Constants;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogAPITest extends UtilityTestBase {

    @Before
    public void logsOff() {
        // Seven zeros switch every log type off, whatever an earlier test turned on.
        Constants.arrLogInit = new int[7];
    }

    /** the stored death fields reach the server once type 1 is on; the reply goes to SDKLinkUI. */
    @Test
    public void deathLogIsSentOnlyAfterItsTypeIsInitialised() throws Exception {
        LogAPI.setDeathScore(1200);
        LogAPI.setDeathRoadName(3);
        LogAPI.setDeathHeroId("hero7");
        LogAPI.sendLogT(1, "OnDeathLog");
        // A negative check cannot wait for a request, so the sleep gives any background upload
        // time to arrive before asserting that none did.
        Thread.sleep(100);
        assertFalse(requested("gamelog/upload"));

        LogAPI.initLogT(1);
        LogAPI.sendLogT(1, "OnDeathLog");
        JSONObject sent = awaitRequest("gamelog/upload");
        assertEquals(1, sent.getInt("log_type"));
        assertEquals(1200, sent.getInt("score"));
        assertEquals(3, sent.getInt("roadName"));
        assertEquals("hero7", sent.getString("heroId"));
        assertEquals(1, new JSONObject(awaitUnity("SDKLinkUI", "OnDeathLog")).getInt("status"));
    }

    /** Each type is switched on by itself; the page log goes through the recharge log only when on. */
    @Test
    public void initialisingOneTypeLeavesTheOthersOff() throws Exception {
        LogAPI.initLogT(4);
        LogAPI.setClickPage(2);
        LogAPI.sendLog(4);
        assertEquals(2, awaitRequest("gamelog/upload").getInt("page"));
        LogAPI.sendPageLogT(7, "{\"page\":\"shop\"}", "OnPageLog");
        LogAPI.sendLog(2);
        // Same wait as above. A count of exactly one proves that only the type-4 upload went out,
        // and that sendLog(2) and the early page log sent nothing.
        Thread.sleep(100);
        assertEquals(1, countRequests("gamelog/upload"));
        assertFalse(requested("addRechargeLog"));

        LogAPI.initLogT(7);
        LogAPI.sendPageLogT(7, "{\"page\":\"shop\"}", "OnPageLog");
        awaitUnity("SDKLinkUI", "OnPageLog");
        assertEquals("{\"page\":\"shop\"}", awaitRequest("addRechargeLog").getString("data"));
    }
}
