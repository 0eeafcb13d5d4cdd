/*
 * Three-page auto-scrolling pager with a cube transition. Each page is a vertical card list of the
 * apps from HomeSdk.getAppList in its own shuffled order. instantiateItem stores each page's list
 * in listOfAppInfo at the page index. onCardViewClicked reads that list at the pager's current
 * index to open the tapped app's URL and report the tap. onPostExecute then dismisses the progress
 * dialog and finishes, and the close button also finishes.
 */
package com.quavivan.me.homesdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.jfeinstein.jazzyviewpager.AutoScrollViewPager;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.jfeinstein.jazzyviewpager.OutlineContainer;
import com.te.appwall.utils.AppInfo;
import com.te.appwall.utils.CardViewClickListener;
import com.te.appwall.utils.MyRecyclerAdapter;
import com.te.appwall.utils.OnOpenPlayStorePostExecute;
import com.te.appwall.utils.OpenPlayStore;
import com.te.appwall.utils.SendDataToServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AppWallActivity extends Activity implements View.OnClickListener, CardViewClickListener,
        OnOpenPlayStorePostExecute {

    private AutoScrollViewPager mJazzy;
    /**
     * Page count returned by getCount.
     */
    private final int MAX_PAGE = 3;// size

    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Filled by instantiateItem and read by onCardViewClicked, so a tap resolves against the list
     * the visible page was built from.
     */
    List<List<AppInfo>> listOfAppInfo = new ArrayList<List<AppInfo>>();

    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each page keeps its own list at its index in listOfAppInfo.
        listOfAppInfo.clear();
        // If any setup step throws, for example because a view is absent from the layout, the
        // screen closes. pDialog is still created afterwards.
        try {
            init();
        } catch (Exception e) {
            finish();
        }
        pDialog = new ProgressDialog(this);
    }

    private void init() throws Exception {

        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_autoscroller);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btn = (Button) findViewById(R.id.cancleAdButton);
        btn.setOnClickListener(this);

        // Assigns mJazzy, so it must run before the pager calls below.
        setupJazziness(JazzyViewPager.TransitionEffect.CubeOut);
        // Replaced for each page in instantiateItem, because a RecyclerView needs its own
        // LayoutManager and one cannot be shared.
        mLayoutManager = new LinearLayoutManager(AppWallActivity.this);

        // interval 2 seconds
        mJazzy.setInterval(2000);

        mJazzy.startAutoScroll();
        mJazzy.setCurrentItem(0, true);

        // multiplication factor
        mJazzy.setAutoScrollDurationFactor(8);
    }

    private void setupJazziness(JazzyViewPager.TransitionEffect effect) {
        mJazzy = (AutoScrollViewPager) findViewById(R.id.jazzy_pager);
        mJazzy.setTransitionEffect(effect);
        // The adapter passes this activity to every page's card adapter as the card click
        // listener.
        mJazzy.setAdapter(new MainAdapter(this));
        mJazzy.setPageMargin(30);

        // pDialog is assigned after init returns, which is still before any click can be
        // delivered.
        mJazzy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pDialog.show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the close button is routed to this handler; card taps arrive through
        // onCardViewClicked.
        if (v.getId() == R.id.cancleAdButton) {
            cleanMemory();
        }
    }

    private void cleanMemory() {

        finish();
    }

    @Override
    public void onCardViewClicked(int position) {
        // position indexes the card within the current page's shuffled list. For example, page 2
        // with card 4 tapped reads listOfAppInfo.get(2).get(4).
        List<AppInfo> ap = listOfAppInfo.get(mJazzy.getCurrentItem());
        // Opening runs asynchronously and ends in onPostExecute. The tap is reported immediately,
        // without waiting for it.
        new OpenPlayStore(this, this).execute(ap.get(position).appUrl);
        sendDataToServer(ap.get(position));

    }

    private void sendDataToServer(AppInfo ai) {
        Map<String, String> values = new HashMap<String, String>();
        values.put("packageName", getPackageName());
        values.put("appTypeName", "AppWallActivity");
        values.put("appName", ai.appTitle);

        SendDataToServer.send(this, values);
    }

    @Override
    public void onPostExecute() {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
        cleanMemory();
    }

    /**
     * Builds each page as its own RecyclerView and tracks it through the pager's object map, so
     * that destroyItem can find it again.
     */
    private class MainAdapter extends PagerAdapter {

        CardViewClickListener listener;

        private MainAdapter(CardViewClickListener listener) {
            this.listener = listener;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            RecyclerView mRecyclerView1 = new RecyclerView(AppWallActivity.this);
            mRecyclerView1.setHasFixedSize(true);

            mLayoutManager = new LinearLayoutManager(AppWallActivity.this);
            mRecyclerView1.setLayoutManager(mLayoutManager);

            // Each page shuffles its own copy, so a later page leaves the cards of earlier ones as
            // they are shown.
            List<AppInfo> appinfos = new ArrayList<AppInfo>(HomeSdk.getAppList());

            long seed = System.nanoTime();

            Collections.shuffle(appinfos, new Random(seed));
            Collections.shuffle(appinfos, new Random(seed));

            // Pads with nulls so that set(position) works when pages are created out of order. For
            // example, if page 2 is built first on an empty list, three nulls are added (size 3)
            // and index 2 is then replaced.
            while (listOfAppInfo.size() <= position) {
                listOfAppInfo.add(null);
            }
            listOfAppInfo.set(position, appinfos);

            MyRecyclerAdapter mAdapter = new MyRecyclerAdapter(AppWallActivity.this, appinfos, listener);
            mRecyclerView1.setAdapter(mAdapter);

            container.addView(mRecyclerView1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Registers the view under its position, which destroyItem later looks up with
            // findViewFromObject.
            mJazzy.setObjectForPosition(mRecyclerView1, position);
            return mRecyclerView1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            container.removeView(mJazzy.findViewFromObject(position));
        }

        @Override
        public int getCount() {
            return MAX_PAGE;
        }

        /**
         * When the pager wraps a page in an OutlineContainer, the container's first child is
         * compared with the object. Otherwise the view itself is compared. The result is true only
         * on a match.
         */
        @Override
        public boolean isViewFromObject(View view, Object obj) {
            boolean result = true;
            if (view instanceof OutlineContainer) {
                if (((OutlineContainer) view).getChildAt(0) != obj) {
                    result = false;
                }
            }
            else {
                if (view != obj) {
                    result = false;
                }
            }
            return result;
        }
    }
}
