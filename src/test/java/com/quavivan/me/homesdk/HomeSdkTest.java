/*
 * Checks HomeSdk against the local ad service under Robolectric: in test mode it must open one ad
 * screen only after the app list has arrived, and a reply whose status is false must leave the
 * list empty.
 */
package com.quavivan.me.homesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeSdkTest {

    /** In test mode one of the four ad screens opens once the list has arrived, not before. */
    @Test
    public void testModeOpensAnAdScreenOnceTheListHasArrived() throws Exception {
        // Points the service at the sample data folder named by the stub.data system property.
        StandIn.sample();
        Activity host = Robolectric.setupActivity(Activity.class);
        HomeSdk.init(host, true);
        HomeSdk.showHomeAds();
        // No screen may open yet, since the list has not been fetched.
        assertNull(shadowOf(host).getNextStartedActivity());

        // Runs the main looper until the list fills, failing after ten seconds.
        StandIn.waitFor(() -> !HomeSdk.getAppList().isEmpty());
        String screen = shadowOf(host).getNextStartedActivity().getComponent().getClassName();
        assertTrue(screen, Arrays.asList(AppWallActivity.class.getName(),
                SingleAppWallActivity.class.getName(), Rotate3dCubeActivity.class.getName(),
                SingleAppActivity.class.getName()).contains(screen));
        assertEquals("Alpha Notes", HomeSdk.getAppList().get(0).appTitle);
        assertEquals("http://services.example/images/alpha_large.png",
                HomeSdk.getAppList().get(0).appIconUrlLarge);
    }

    @Test
    public void replyWithStatusFalseLeavesTheListEmpty() throws Exception {
        // The data folder holds only this reply; its one app must be dropped because status is
        // false.
        StandIn.serving("services.adlist.example/services/vapp/getAppList", "{\"status\":false,"
                + "\"applist\":[{\"app_name\":\"A\",\"app_url\":\"u\",\"app_desc\":\"d\","
                + "\"app_logo\":\"l\",\"app_large_url\":\"g\"}]}");
        // loadAppList waits for the response callback, so the list is checked only after the reply
        // is handled.
        StandIn.loadAppList(Robolectric.setupActivity(Activity.class));
        assertTrue(HomeSdk.getAppList().isEmpty());
    }
}
