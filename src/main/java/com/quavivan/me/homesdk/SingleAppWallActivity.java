/*
 * Shows a full-screen pager of app icons that scrolls by itself over a transparent window; tapping
 * an icon closes the screen, reports the chosen app and opens its store link. onCreate calls init,
 * which loads the list from HomeSdk, shuffles it, attaches MainAdapter and then starts
 * auto-scrolling. The adapter reads the shared appinfos list by position, so the list must be set
 * before the adapter is attached. Any exception during init finishes the activity.
 */
package com.quavivan.me.homesdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.jfeinstein.jazzyviewpager.AutoScrollViewPager;
import com.jfeinstein.jazzyviewpager.JazzyViewPager.TransitionEffect;
import com.jfeinstein.jazzyviewpager.OutlineContainer;
import com.te.appwall.utils.AppInfo;
import com.te.appwall.utils.CardViewClickListener;
import com.te.appwall.utils.ImageDownloaderTask;
import com.te.appwall.utils.OnOpenPlayStorePostExecute;
import com.te.appwall.utils.OpenPlayStore;
import com.te.appwall.utils.SendDataToServer;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SingleAppWallActivity extends Activity implements
		OnClickListener, CardViewClickListener, OnOpenPlayStorePostExecute {
	private AutoScrollViewPager mJazzy;
	private List<AppInfo> appinfos;
	private ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// An exception from init, such as a view missing from the layout, closes the activity
		// instead of crashing it.
		try {
			init();
		} catch (Exception e) {
			finish();
		}

		// Created after init, so pDialog exists even when init failed, and onPostExecute can use
		// it without a null check.
		pDialog = new ProgressDialog(this);
	}

	private void init() throws Exception {
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_autoscroller);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		Button btn = (Button) findViewById(R.id.cancleAdButton);
		btn.setOnClickListener(this);

		// The list is shuffled in place, so the icon order differs from launch to launch.
		appinfos = HomeSdk.getAppList();
		long seed = System.nanoTime();
		Collections.shuffle(appinfos, new Random(seed));
		Collections.shuffle(appinfos, new Random(seed));
		// This call must come before the calls below because it is where mJazzy is assigned.
		setupJazziness(TransitionEffect.CubeOut);

		mJazzy.setInterval(2000);
		mJazzy.startAutoScroll();
		mJazzy.setCurrentItem(0, true);
		mJazzy.setAutoScrollDurationFactor(8);
	}


	private void setupJazziness(TransitionEffect effect) {
		mJazzy = (AutoScrollViewPager) findViewById(R.id.jazzy_pager);
		mJazzy.setTransitionEffect(effect);
		mJazzy.setAdapter(new MainAdapter());
		mJazzy.setPageMargin(30);

	}

	/**
	 * Builds one ImageView per entry in appinfos and registers each view with the pager under its
	 * position, so transitions and destroyItem can find it again.
	 */
	private class MainAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final ImageView img = new ImageView(SingleAppWallActivity.this);
			// The icon is filled in later by the download task, so the page can show blank until
			// it completes.
			new ImageDownloaderTask(img).execute(appinfos.get(position).appIconUrlLarge);
			img.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The posted runnable runs on the UI thread after finish, using the position
					// captured when the page was built.
					finish();
					img.post(new Runnable() {
						@Override
						public void run() {
							sendDataToServer(appinfos.get(position));
							new OpenPlayStore(SingleAppWallActivity.this, SingleAppWallActivity.this).execute(appinfos.get(position).appUrl);
						}
					});
				}
			});
			container.addView(img, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			mJazzy.setObjectForPosition(img, position);
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object obj) {
			// Looks the view up through the pager's position map rather than through obj.
			container.removeView(mJazzy.findViewFromObject(position));
		}

		@Override
		public int getCount() {
			return appinfos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// Pages may be wrapped in an OutlineContainer, whose first child is the ImageView
			// returned by instantiateItem.
			if (view instanceof OutlineContainer) {
				return ((OutlineContainer) view).getChildAt(0) == obj;
			} else {
				return view == obj;
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cancleAdButton) {
			cleanMemory();
		}

	}

	@Override
	public void onCardViewClicked(int position) {
		cleanMemory();

	}

	private void cleanMemory() {
		finish();
	}

	private void sendDataToServer(AppInfo appInfo) {
		// For an app titled "Maps", this sends the host package name, "SingleAppWallActivity" and
		// "Maps".
		Map<String, String> values = new HashMap<String, String>();
		values.put("packageName", getPackageName());
		values.put("appTypeName", "SingleAppWallActivity");
		values.put("appName", appInfo.appTitle);
		SendDataToServer.send(this, values);

	}

	@Override
	public void onPostExecute() {
		if (pDialog.isShowing())
			pDialog.dismiss();

	}


}
