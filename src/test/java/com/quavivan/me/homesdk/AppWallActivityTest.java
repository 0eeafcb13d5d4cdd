/*
 * Robolectric tests of the two app walls, the redirect following of OpenPlayStore and the drawing
 * of CustomView. The wall tests load the sample list, wait for downloaded images, tap an app and
 * then read the report sent to the ad service and the address opened. Pages advance by moving the
 * main looper's clock, not by waiting in real time. Two helpers, a title-colour check and a
 * download check, are shared with the dialog tests.
 */
package com.quavivan.me.homesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import adservice.StandInAdService;

import com.jfeinstein.jazzyviewpager.AutoScrollViewPager;
import com.te.appwall.utils.CustomView;
import com.te.appwall.utils.OpenPlayStore;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class AppWallActivityTest {

    /**
     * True when the colour equals any entry of movie_serial_bg after Color.parseColor.
     */
    static boolean isTitleColour(Activity activity, int colour) {
        for (String name : activity.getResources().getStringArray(R.array.movie_serial_bg)) {
            if (Color.parseColor(name) == colour) {
                return true;
            }
        }
        return false;
    }

    /**
     * An ImageView counts as downloaded once its drawable is a BitmapDrawable.
     */
    static boolean downloaded(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable;
    }

    /**
     * Three pages of cards for all apps, moving on every 2 s; a tapped card reports its app and
     * opens that app's store address, then the wall closes.
     */
    @Test
    public void appWallShowsCardsAndOpensTheTappedApp() throws Exception {
        // The returned service is kept so the report sent after the tap can be read from it.
        StandInAdService service = StandIn.sampleAppList();
        AppWallActivity wall = Robolectric.setupActivity(AppWallActivity.class);
        AutoScrollViewPager pager = (AutoScrollViewPager) wall.findViewById(R.id.jazzy_pager);
        // Three pages for the sample apps.
        assertEquals(3, pager.getAdapter().getCount());

        RecyclerView page = (RecyclerView) pager.findViewFromObject(1);
        // Three cards, with the last card's image downloaded, show the page is complete.
        StandIn.waitFor(() -> page.getChildCount() == 3
                && downloaded((ImageView) page.getChildAt(2).findViewById(R.id.appWallTitleImageView)));
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < page.getChildCount(); i++) {
            TextView title = (TextView) page.getChildAt(i).findViewById(R.id.appWallTitleText);
            assertTrue(isTitleColour(wall, title.getCurrentTextColor()));
            titles.add(title.getText().toString());
        }
        // Every app in SAMPLE_STORE has a card on this page.
        assertTrue(titles.containsAll(StandIn.SAMPLE_STORE.keySet()));

        // Moves on to page 1 by way of the last page and back to the first.
        for (int expected : new int[] {1, 2, 0, 1}) {
            // Two seconds of main-looper time is one step; after page 2 the pager comes back to 0.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(expected, pager.getCurrentItem());
        }
        // The titles were collected in child order, so this index is the card to tap.
        int tapped = titles.indexOf("Alpha Notes");
        page.getChildAt(tapped).findViewById(R.id.card_view).performClick();
        Map<String, String> report = StandIn.report(service);
        assertEquals("AppWallActivity", report.get("appTypeName"));
        assertEquals("Alpha Notes", report.get("appName"));
        assertEquals("https://services.adlist.example/store/alpha.html", StandIn.opened(wall));
        // The wall closes itself after opening the store address.
        assertTrue(wall.isFinishing());
    }

    /** One page per app with its large image; a tapped page closes the wall and opens the app. */
    @Test
    public void singleAppWallOpensTheTappedApp() throws Exception {
        StandInAdService service = StandIn.sampleAppList();
        SingleAppWallActivity wall = Robolectric.setupActivity(SingleAppWallActivity.class);
        AutoScrollViewPager pager = (AutoScrollViewPager) wall.findViewById(R.id.jazzy_pager);
        assertEquals(3, pager.getAdapter().getCount());

        ImageView page = (ImageView) pager.findViewFromObject(0);
        StandIn.waitFor(() -> downloaded(page));
        // The page holds the downloaded large image, 240 pixels wide.
        assertEquals(240, ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth());
        // Page 0 shows the first app of the list.
        String app = HomeSdk.getAppList().get(0).appTitle;

        page.performClick();
        assertTrue(wall.isFinishing());
        Map<String, String> report = StandIn.report(service);
        assertEquals("SingleAppWallActivity", report.get("appTypeName"));
        assertEquals(app, report.get("appName"));
        assertEquals(StandIn.SAMPLE_STORE.get(app), StandIn.opened(wall));
    }

    @Test
    public void cancelClosesEachWall() throws Exception {
        StandIn.sampleAppList();
        // Both walls have a cancleAdButton, and a tap on it finishes each one.
        for (Class<? extends Activity> screen : List.of(AppWallActivity.class, SingleAppWallActivity.class)) {
            Activity wall = Robolectric.setupActivity(screen);
            wall.findViewById(R.id.cancleAdButton).performClick();
            assertTrue(wall.isFinishing());
        }
    }

    /** A web address is followed through its redirects; a market:// address opens as it is. */
    @Test
    public void storeOpeningFollowsRedirects() throws Exception {
        StandIn.sample();
        Activity activity = Robolectric.setupActivity(Activity.class);
        // An array lets the lambdas change the count; each finished task adds one.
        final int[] done = {0};
        new OpenPlayStore(activity, () -> done[0]++).execute("http://services.example/apps/beta");
        StandIn.waitFor(() -> done[0] == 1);
        // The web address ends, after its redirects, at a market address, which is what gets
        // opened.
        assertEquals("market://details?id=com.example.beta", StandIn.opened(activity));

        // A market address isn't http or https, so it is opened unchanged.
        new OpenPlayStore(activity, () -> done[0]++).execute("market://details?id=com.example.gamma");
        StandIn.waitFor(() -> done[0] == 2);
        assertEquals("market://details?id=com.example.gamma", StandIn.opened(activity));
    }

    /** Laid out as any view, it draws its card across its whole area. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void customViewDrawsItsCard() {
        CustomView view = new CustomView(RuntimeEnvironment.getApplication());
        view.titleText.setText("Alpha Notes");
        // Exact specs give the view 300 by 160 whatever it would ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 160);
        Bitmap drawn = Bitmap.createBitmap(300, 160, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        // An opaque pixel near the bottom right corner shows the card reaches the edges.
        assertEquals(255, Color.alpha(drawn.getPixel(290, 150)));
    }
}
