/*
 * Returns a random string from the movie_serial_bg string array resource, which MyRecyclerAdapter
 * parses as a color. The constructor and the static method both reload the shared static array.
 */
package com.te.appwall.utils;

import android.content.Context;

import com.quavivan.me.homesdk.R;

import java.util.Random;

public class GetColorName {
    private static String bgColors[];

    public GetColorName(Context context) {
        bgColors = context.getResources().getStringArray(R.array.movie_serial_bg);
    }

    public static String getRandomColor(Context context) {
        bgColors = context.getResources().getStringArray(R.array.movie_serial_bg);
        Random ran = new Random();
        // An empty array makes nextInt throw IllegalArgumentException.
        int x = ran.nextInt(bgColors.length);
        return bgColors[x];
    }
}
