/*
 * Tests PermissionAPI against the game activity started by UtilityTestBase. reqPermission either
 * answers Unity at once, or asks the activity, whose onRequestPermissionsResult relays the user's
 * answer. getPermissionStatus(2) reads 2 before the camera request and 3 after it. It reads 1 once
 * the permission is already held.
 */
package com.obtalor.gamecenter.sdk.offline.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.obtalor.gamecenter.sdk.offline.api.PermissionAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionAPITest extends UtilityTestBase {

    /** the camera request reaches Unity with the user's answer from the game activity. */
    @Test
    public void cameraRequestAnswersUnityWithTheResult() throws Exception {
        assertEquals(2, PermissionAPI.getPermissionStatus(2));
        PermissionAPI.reqPermission(2, "Camera", "OnPermission");
        // Robolectric records the request instead of showing a system prompt, so the test replays
        // it by hand with the recorded request code.
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        assertEquals(3, PermissionAPI.getPermissionStatus(2));

        // Feeding the denial back through the activity's own callback is what makes PermissionAPI
        // send "0" to the Camera object.
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("0", awaitUnity("Camera", "OnPermission"));
    }

    /** Held → "1" at once; an unmapped type → "0" without a request; the status follows the grant. */
    @Test
    public void heldAndUnmappedPermissionsAnswerAtOnce() throws Exception {
        PermissionAPI.reqPermission(5, "Perm", "Unmapped");
        assertEquals("0", awaitUnity("Perm", "Unmapped"));
        assertFalse(PermissionAPI.isPermissionGranted(Manifest.permission.CAMERA));

        // Granting on the application shadow changes what isPermissionGranted sees. With CAMERA
        // held, reqPermission(2) answers "1" without asking the activity, so no request is
        // recorded.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionAPI.isPermissionGranted(Manifest.permission.CAMERA));
        PermissionAPI.reqPermission(2, "Perm", "Held");
        assertEquals("1", awaitUnity("Perm", "Held"));
        assertEquals(null, shadowOf(game).getLastRequestedPermission());
        assertEquals(1, PermissionAPI.getPermissionStatus(2));
    }
}
