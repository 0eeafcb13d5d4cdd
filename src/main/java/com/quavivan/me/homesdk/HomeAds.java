/*
 * Fetches the promoted-app list with one GET request, queued when an instance is constructed. On a
 * reply whose "status" is true, AppInfos is rebuilt from the "applist" array. After any reply,
 * even one with status false or with a parse error, HomeSdk.isabileToShown is set and the static
 * listener is called if one is set. An error reply changes nothing.
 */
package com.quavivan.me.homesdk;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.te.appwall.utils.AppInfo;
import com.te.appwall.utils.CustomRequest;
import com.te.appwall.utils.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeAds implements Response.Listener<JSONObject>, Response.ErrorListener{


    /**
     * Returned as-is by HomeSdk.getAppList. This same list object is cleared and refilled on each
     * reply.
     */
    List<AppInfo> AppInfos = new ArrayList<AppInfo>();

    /**
     * Static, so it is shared by every HomeAds instance and can be set independently of
     * construction.
     */
    private static ResponseListener response ;

    private static final String GETAPPURL = "https://services.adlist.example/services/vapp/getAppList";

    public HomeAds(Context ctx){

        RequestQueue queue = CustomRequest.queue(ctx);

        // No request body. This object handles both the success and the error callbacks.
        CustomRequest request = new CustomRequest(Request.Method.GET, GETAPPURL, null, this, this);
        queue.add(request);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }

    @Override
    public void onResponse(JSONObject jsonObject) {

        // Clearing first makes a repeated reply replace the entries instead of appending to them.
        AppInfos.clear();

        JSONArray appListInfo = null;
        // A missing "status" key or a missing or non-string field throws JSONException, which
        // stops the loop. Entries added before the failing one stay; for example, if entry 3 lacks
        // "app_logo", entries 0 to 2 remain.
        try {
            if(jsonObject.getBoolean("status")) {
                appListInfo = jsonObject.getJSONArray("applist");

                for (int i = 0; i < appListInfo.length(); i++) {
                    JSONObject AppObject = appListInfo.getJSONObject(i);

                    AppInfo ai = new AppInfo();
                    ai.appTitle = AppObject.getString("app_name");
                    ai.appUrl = AppObject.getString("app_url");
                    ai.appDesc = AppObject.getString("app_desc");
                    ai.AppIconUrl = AppObject.getString("app_logo");
                    ai.appIconUrlLarge = AppObject.getString("app_large_url");
                    AppInfos.add(ai);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Set even when the list came back empty or partial.
        HomeSdk.isabileToShown = true;
        if(response != null){
            response.onResponse();

        }
    }

    public static void setResponseWhenTesting(ResponseListener r){
        response = r;
    }
}
