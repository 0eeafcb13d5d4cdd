/*
 * Static entry point holding one Context, one HomeAds and the ready flag. init stores the context,
 * clears the flag and starts a new list request. The two-argument form with true also registers a
 * listener that calls showHomeAds once the list arrives. getAppList needs init first, because
 * homeAds is null until then.
 */
package com.quavivan.me.homesdk;

import android.content.Context;
import android.content.Intent;

import com.te.appwall.utils.AppInfo;
import com.te.appwall.utils.ResponseListener;

import java.util.List;
import java.util.Random;

public class HomeSdk{

    private static Context context;
    private static HomeAds homeAds;
    /**
     * Cleared by init and set by HomeAds.onResponse. Package access lets HomeAds write it.
     */
    protected static boolean isabileToShown ;

    public static void init(Context ctx){
        context = ctx;
        isabileToShown = false;
        homeAds = new HomeAds(context);
    }

    public static void init(Context ctx,boolean isTestEnvirinement){
        context = ctx;
        isabileToShown = false;
        homeAds = new HomeAds(context);

        if(isTestEnvirinement){
            // showHomeAds runs from the reply callback. Any exception it throws is printed and not
            // passed on.
            HomeAds.setResponseWhenTesting(new ResponseListener() {
                @Override
                public void onResponse() {
                    try {
                        showHomeAds();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public static void showHomeAds() throws Exception {
        Random r = new Random();
        int Low = 0;
        int High = 4;
        // Yields 0 to 3. The values 0, 1 and 2 pick the wall, the single wall and the cube, and 3
        // falls to the single-app screen.
        int randv = r.nextInt(High - Low) + Low;

        if(isabileToShown) {
            if (randv == 0) {
                context.startActivity(new Intent(context, AppWallActivity.class));
            } else if (randv == 1) {
                context.startActivity(new Intent(context, SingleAppWallActivity.class));
            } else if (randv == 2) {
                context.startActivity(new Intent(context, Rotate3dCubeActivity.class));
            } else {
                context.startActivity(new Intent(context, SingleAppActivity.class));
            }
        }
    }

    public static List<AppInfo> getAppList(){
        // Returns the live list, so later replies change what callers see.
        return homeAds.AppInfos;
    }

    public static void setResponseWhenTesting(ResponseListener r){
        // Replaces any listener, including the one set by init with true.
        HomeAds.setResponseWhenTesting(r);
    }
}
