/*
 * Robolectric tests for the two list screens: each one sets up the replies through StandIn, opens
 * the screen, waits for the list or the warning toast and checks the names shown. The other tests
 * compare the adapter's strings with expected names, and the warning tests compare the latest
 * toast with the fixed text.
 */
package com.devarbhabhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.quavivan.me.homesdk.StandIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsScreensTest {

    /**
     * The toast text both screens use when no list can be shown.
     */
    private static final String NO_CONNECTION = "Please check your internet connection";

    /**
     * Each screen's content view is a bare ListView, so child 0 of android.R.id.content holds the
     * adapter of name strings.
     */
    private static List<String> shownNames(Activity screen) {
        ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
        ListAdapter adapter = ((android.widget.ListView) content.getChildAt(0)).getAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add((String) adapter.getItem(i));
        }
        return names;
    }

    @Test
    public void moreAppsListShowsTheAppsNames() throws Exception {
        StandIn.sample();
        FirstActivity screen = Robolectric.setupActivity(FirstActivity.class);
        // The list arrives after onCreate returns, so the names are read only once the adapter is
        // filled.
        StandIn.waitFor(() -> !shownNames(screen).isEmpty());
        assertEquals(Arrays.asList("Delta Radio", "Epsilon Maps"), shownNames(screen));
    }

    @Test
    public void moreAppsListWarnsOnStatusFalseOrNoAnswer() throws Exception {
        // A reply with status false is one failing case; the empty reply below is the other.
        StandIn.serving("services.example/services/vapp/getMoreApps", "{\"status\":false}");
        Robolectric.setupActivity(FirstActivity.class);
        StandIn.waitFor(() -> NO_CONNECTION.equals(ShadowToast.getTextOfLatestToast()));
        // Without the reset, the second wait would already pass on the first screen's toast.
        ShadowToast.reset();

        StandIn.serving("services.example/nothing", "");
        Robolectric.setupActivity(FirstActivity.class);
        StandIn.waitFor(() -> NO_CONNECTION.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The list is asked for under the app's name, spaces taken out, while a dialog shows. */
    @Test
    public void nameUrlListShowsTheNamesForThisApp() throws Exception {
        StandIn.sample();
        ListViewActivity screen = Robolectric.setupActivity(ListViewActivity.class);
        // The progress dialog is up before any reply has come.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        StandIn.waitFor(() -> !shownNames(screen).isEmpty());
        assertEquals(Arrays.asList("Home Sdk guide", "Home Sdk news"), shownNames(screen));
        // Once the names are in, the dialog has been dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void nameUrlListWarnsWhenEmpty() throws Exception {
        // The address ends in the app's name with its space taken out, here HomeSdk.
        StandIn.serving("services.example/services/vapp/getNameUrlList/HomeSdk", "{\"status\":true,\"applist\":[]}");
        ListViewActivity screen = Robolectric.setupActivity(ListViewActivity.class);
        StandIn.waitFor(() -> NO_CONNECTION.equals(ShadowToast.getTextOfLatestToast()));
        // An empty list leaves the adapter empty while the toast warns.
        assertTrue(shownNames(screen).isEmpty());
    }
}
