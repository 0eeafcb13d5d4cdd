/*
 * Fetches name and URL pairs from a URL made of the get_name_url_list resource followed by the
 * app_name resource with all whitespace removed. A progress dialog shows from construction until
 * either callback. A response with status true has its applist array parsed into the static
 * nameurl list. If any pairs result, ListViewActivity.Update() runs; otherwise a connection toast
 * appears. The list is shared by every instance and is cleared and refilled by each response.
 */
package com.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.devarbhabhi.ListViewActivity;
import com.devarbhabhi.R;
import com.te.appwall.utils.CustomRequest;
import com.te.appwall.utils.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNameUrlListFromServer implements Response.Listener<JSONObject>,
        Response.ErrorListener {
    private String GetNameUrl;
    private Context context;
    /**
     * Package-private and static, so every instance and other classes in com.utils see one list.
     */
    static List<NameUrl> nameurl = new ArrayList<NameUrl>();
    private ProgressDialog pd;

    public GetNameUrlListFromServer(Context ctx) {
        context = ctx;
        String get_name_url_list = ctx.getResources().getString(
                R.string.get_name_url_list);
        String app_name = ctx.getResources().getString(R.string.app_name)
                .replaceAll("\\s+", "");
        GetNameUrl = get_name_url_list + app_name;
        // ctx shows this dialog, so it must be a context that can host a window.
        pd = new ProgressDialog(ctx);
        pd.setMessage("Loading...");
        pd.show();

        RequestQueue queue = CustomRequest.queue(ctx);
        CustomRequest request = new CustomRequest(Request.Method.GET, GetNameUrl, null,
                this, this);

        // Adding request to request queue
        queue.add(request);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Closes the dialog before telling the user, so it does not stay open after a failure.
        pd.dismiss();
        Toast.makeText(context, "Please check your internet connection",
                Toast.LENGTH_LONG).show();
    }

    private static ResponseListener response;

    @Override
    public void onResponse(JSONObject json) {
        // Dismissed before parsing, so the dialog closes whatever the parse outcome.
        pd.dismiss();
        // Cleared first, so a failed or empty response leaves no pairs from an earlier one.
        nameurl.clear();
        try {
            if (json.getBoolean("status")) {
                // Pairs sit under the same applist key that the app list response uses.
                JSONArray appListInfo = json.getJSONArray("applist");
                for (int i = 0; i < appListInfo.length(); i++) {
                    JSONObject AppObject = appListInfo.getJSONObject(i);
                    NameUrl obj = new NameUrl();
                    obj.name_list = AppObject.getString("name_list");
                    obj.url_list = AppObject.getString("url_list");
                    nameurl.add(obj);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Any empty outcome, including status false or a missing status key, shows the same toast
        // as a network error.
        if (nameurl.size() > 0) {
            ListViewActivity.Update();
        } else {
            Toast.makeText(context, "Please check your internet connection",
                    Toast.LENGTH_LONG).show();
        }
    }

    public static void setResponseWhenTesting(ResponseListener response) {
        GetNameUrlListFromServer.response = response;
    }

    public List<NameUrl> getNameUrlList() {
        return nameurl;
    }
}
