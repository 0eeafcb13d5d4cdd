/*
 * Robolectric tests of the demo screen: once the sample list is served, its four buttons become
 * visible and each one starts its own screen. Without a reply the buttons stay gone. The list that
 * arrived is printed for reading and is expected to hold three apps.
 */
package com.quavivan.me.homesdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdShownActivityTest {

    /**
     * BUTTONS[i] is expected to start SCREENS[i], so the two arrays keep the same order.
     */
    private static final int[] BUTTONS = {R.id.button1, R.id.button2, R.id.button3, R.id.button4};
    private static final Class<?>[] SCREENS = {AppWallActivity.class, SingleAppWallActivity.class,
            Rotate3dCubeActivity.class, SingleAppActivity.class};

    /** The demo screen: its buttons show once the list has arrived, and each opens its screen. */
    @Test
    public void showsButtonsOnceTheListHasArrived() throws Exception {
        StandIn.sample();
        AdShownActivity activity = Robolectric.setupActivity(AdShownActivity.class);
        // The buttons are checked only after the first one has turned visible.
        StandIn.waitFor(() -> activity.findViewById(R.id.button1).getVisibility() == View.VISIBLE);
        System.out.println("AdShownActivity shows:");
        for (int i = 0; i < BUTTONS.length; i++) {
            Button button = (Button) activity.findViewById(BUTTONS[i]);
            assertEquals(View.VISIBLE, button.getVisibility());
            System.out.println("  button \"" + button.getText() + "\"");
            button.performClick();
            // getNextStartedActivity takes the started intents one at a time, so each click is
            // matched with its own screen.
            assertEquals(SCREENS[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        System.out.println("  list of " + HomeSdk.getAppList().size() + " apps:");
        for (com.te.appwall.utils.AppInfo app : HomeSdk.getAppList()) {
            System.out.println("    " + app.appTitle + " - " + app.appDesc + " (" + app.appUrl + ")");
        }
        assertEquals(3, HomeSdk.getAppList().size());
    }

    /** Without an answer from the ad service the buttons stay hidden. */
    @Test
    public void keepsButtonsHiddenWithoutAList() throws Exception {
        StandIn.serving("services.example/nothing", "");
        AdShownActivity activity = Robolectric.setupActivity(AdShownActivity.class);
        // Half a second lets a reply, had one come, make the buttons visible before they are
        // checked.
        Thread.sleep(500);
        StandIn.waitFor(() -> true);
        for (int id : BUTTONS) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
    }
}
