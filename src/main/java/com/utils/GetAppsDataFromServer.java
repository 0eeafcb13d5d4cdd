/*
 * Fetches the app list as soon as it is constructed, by sending a GET to the get_app_list string
 * resource URL with itself as both listeners. A response with status true has its applist array
 * parsed into the static applist. If any entries result, FirstActivity.Update() runs; otherwise
 * the user gets the same connection toast as on a network error. Because the list is static, every
 * instance and getAppList share it, and each response clears and refills it in place.
 */
package com.utils;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.devarbhabhi.FirstActivity;
import com.devarbhabhi.R;
import com.te.appwall.utils.CustomRequest;
import com.te.appwall.utils.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAppsDataFromServer implements Response.Listener<JSONObject>,
        Response.ErrorListener {
    private String GETAPPURL;
    private Context context;
    /**
     * Shared by all instances; getAppList hands out this same object, not a copy.
     */
    public static List<AppsName> applist = new ArrayList<AppsName>();

    public GetAppsDataFromServer(Context ctx) {
        context = ctx;
        GETAPPURL = ctx.getResources().getString(R.string.get_app_list);

        RequestQueue queue = CustomRequest.queue(ctx);
        // No parameters are sent with the GET, so null is passed.
        CustomRequest request = new CustomRequest(Request.Method.GET, GETAPPURL,
                null, this, this);

        // Adding request to request queue
        queue.add(request);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(context, "Please check your internet connection",
                Toast.LENGTH_LONG).show();
    }

    private static ResponseListener response;

    @Override
    public void onResponse(JSONObject json) {
        // Cleared first, so a failed or empty response leaves no entries from an earlier one.
        applist.clear();
        try {
            // A missing status key throws JSONException, which is caught below; the list stays
            // empty and the toast shows.
            if (json.getBoolean("status")) {
                JSONArray appListInfo = json.getJSONArray("applist");
                for (int i = 0; i < appListInfo.length(); i++) {
                    JSONObject AppObject = appListInfo.getJSONObject(i);
                    AppsName ai = new AppsName();
                    ai.app_name = AppObject.getString("app_name");
                    ai.app_url = AppObject.getString("app_url");
                    ai.app_logo = AppObject.getString("app_logo");
                    // flag holds the entry's app_desc value.
                    ai.flag = AppObject.getString("app_desc");
                    applist.add(ai);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty list, whether caused by status false, an empty array or an early parse error,
        // shows the connection toast.
        if (applist.size() > 0) {
            FirstActivity.Update();
        } else {
            Toast.makeText(context, "Please check your internet connection",
                    Toast.LENGTH_LONG).show();
        }
    }

    public static void setResponseWhenTesting(ResponseListener response) {
        GetAppsDataFromServer.response = response;
    }

    public List<AppsName> getAppList() {
        return applist;
    }
}
