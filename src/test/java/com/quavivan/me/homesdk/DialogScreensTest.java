/*
 * Robolectric tests of the cube screen and the single-app dialog. Each test loads the sample list,
 * opens a screen, taps one of its targets and checks that the app whose title is shown was
 * reported and its store address opened, then that the screen finishes. Other tests cover closing
 * by cancel, by back or with an empty list, the dialog's window size, and a refused report whose
 * progress must still go away. One helper checks that a cancelled cube leaves the icon it drew
 * unrecycled for the next screen.
 */
package com.quavivan.me.homesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import adservice.StandInAdService;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.te.appwall.utils.AppInfo;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogScreensTest {

    /** The title shown is one app's; a tap reports it and opens its store address. */
    private static void tapOpensTheShownApp(StandInAdService service, Activity screen, int title,
                                            int tapped, String appTypeName) throws Exception {
        // The title must be one of the app's title colours, and its text names the app that the
        // tap should report.
        TextView shown = (TextView) screen.findViewById(title);
        assertTrue(AppWallActivityTest.isTitleColour(screen, shown.getCurrentTextColor()));
        String app = shown.getText().toString();
        screen.findViewById(tapped).performClick();
        Map<String, String> report = StandIn.report(service);
        assertEquals(appTypeName, report.get("appTypeName"));
        assertEquals(app, report.get("appName"));
        assertEquals(StandIn.SAMPLE_STORE.get(app), StandIn.opened(screen));
        // The screen finishes some time after the tap, so this waits for it.
        StandIn.waitFor(screen::isFinishing);
    }

    /**
     * An empty list is served and loaded before the screen starts, so the screen finishes from
     * onCreate.
     */
    private static void assertClosesAtOnceWithoutApps(Class<? extends Activity> screen) throws Exception {
        StandIn.serving("services.adlist.example/services/vapp/getAppList", "{\"status\":true,\"applist\":[]}");
        StandIn.loadAppList(RuntimeEnvironment.getApplication());
        assertTrue(Robolectric.setupActivity(screen).isFinishing());
    }

    /** The icon that Picasso hands the next cube screen for the app that this one showed. */
    private static Bitmap iconForTheNextScreen(Activity cube) throws Exception {
        String shown = ((TextView) cube.findViewById(R.id.appTitleName)).getText().toString();
        // An array so the anonymous Target can hand the bitmap out.
        final Bitmap[] icon = {null};
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                icon[0] = bitmap;
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // Only the app whose title the cube showed has its icon loaded.
        for (AppInfo app : HomeSdk.getAppList()) {
            if (app.appTitle.equals(shown)) {
                Picasso.with(cube).load(app.AppIconUrl).into(target);
            }
        }
        StandIn.waitAsTimePasses(() -> icon[0] != null);
        return icon[0];
    }

    /** A tap on the install image, the dialog area or the cube opens the app. */
    @Test
    public void cubeShowsAnAppOnceItsIconHasLoaded() throws Exception {
        StandIn.sampleAppList();
        // Each tap target gets a fresh sample and screen, so the report read is the one from this
        // tap.
        for (int tapped : new int[] {R.id.installRotateCubeBtn, R.id.llcube3drotateDialog, R.id.myGLSurfaceView}) {
            StandInAdService service = StandIn.sample();
            Rotate3dCubeActivity cube = Robolectric.setupActivity(Rotate3dCubeActivity.class);
            // The cube's views are there only once the icon has loaded.
            StandIn.waitAsTimePasses(() -> cube.findViewById(R.id.myGLSurfaceView) != null);
            tapOpensTheShownApp(service, cube, R.id.appTitleName, tapped, "Rotate3dCubeActivity");
        }
    }

    @Test
    public void cubeClosesOnCancelOnBackAndWithoutApps() throws Exception {
        StandIn.sampleAppList();
        Rotate3dCubeActivity cancelled = Robolectric.setupActivity(Rotate3dCubeActivity.class);
        StandIn.waitAsTimePasses(() -> cancelled.findViewById(R.id.cancleRotateCubeAdButton) != null);
        cancelled.findViewById(R.id.cancleRotateCubeAdButton).performClick();
        assertTrue(cancelled.isFinishing());
        // Cancelling must not recycle the icon that Picasso could hand to the next cube.
        assertFalse(iconForTheNextScreen(cancelled).isRecycled());

        Rotate3dCubeActivity backed = Robolectric.setupActivity(Rotate3dCubeActivity.class);
        // Back, like cancel, finishes the screen.
        backed.onBackPressed();
        assertTrue(backed.isFinishing());

        assertClosesAtOnceWithoutApps(Rotate3dCubeActivity.class);
    }

    /** A window of 80% by 65% of the screen, the install image blinking, the icon downloaded. */
    @Test
    public void singleAppDialogShowsAnApp() throws Exception {
        StandIn.sampleAppList();
        for (int tapped : new int[] {R.id.installSingleWallBtn, R.id.appImageViewSingleWallDialog}) {
            StandInAdService service = StandIn.sample();
            SingleAppActivity dialog = Robolectric.setupActivity(SingleAppActivity.class);
            DisplayMetrics dm = dialog.getResources().getDisplayMetrics();
            WindowManager.LayoutParams window = dialog.getWindow().getAttributes();
            // The size is cut to whole pixels: a 480 pixel wide screen gives a window 384 wide.
            assertEquals((int) (dm.widthPixels * 0.8), window.width);
            assertEquals((int) (dm.heightPixels * 0.65), window.height);
            // The blinking shows as an animation set on the install image.
            assertNotNull(dialog.findViewById(R.id.installSingleWallBtn).getAnimation());
            ImageView icon = (ImageView) dialog.findViewById(R.id.appImageViewSingleWallDialog);
            StandIn.waitFor(() -> AppWallActivityTest.downloaded(icon));
            tapOpensTheShownApp(service, dialog, R.id.appTitleName_singleWall, tapped, "SingleAppActivity");
        }
    }

    /** Where the ad service refuses a report, its progress still leaves the screen. */
    @Test
    public void refusedReportTakesItsProgressAway() throws Exception {
        StandIn.sampleAppList();
        // With the sample loaded, an empty list is now served before the screen opens.
        StandIn.serving("services.adlist.example/services/vapp/getAppList", "{\"status\":true,\"applist\":[]}");
        SingleAppActivity dialog = Robolectric.setupActivity(SingleAppActivity.class);
        dialog.findViewById(R.id.installSingleWallBtn).performClick();
        StandIn.waitFor(dialog::isFinishing);
        // Every dialog shown, including the progress for the report, has been dismissed.
        StandIn.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void singleAppDialogClosesOnCancelAndWithoutApps() throws Exception {
        StandIn.sampleAppList();
        SingleAppActivity dialog = Robolectric.setupActivity(SingleAppActivity.class);
        dialog.findViewById(R.id.canclesinglewallAdButton).performClick();
        assertTrue(dialog.isFinishing());

        // The dialog closes at once when the list has no apps.
        assertClosesAtOnceWithoutApps(SingleAppActivity.class);
    }
}
