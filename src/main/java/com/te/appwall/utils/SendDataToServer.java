/*
 * Sends a string map by POST to a fixed endpoint. It uses CustomRequest and the queue that
 * CustomRequest supplies. A progress dialog stays on screen from the call until either Volley
 * callback closes it. The reply is only logged, and nothing is returned to the caller.
 */
package com.te.appwall.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

public class SendDataToServer {
    private static final String SENDDATA="http://services.example/services/dataservices/sendData";
    /**
     * ctx is used to show the dialog, so it must be a context that can host a window.
     */
    public static void send(final Context ctx, Map<String,String> values){
        // Each call dismisses its own dialog, on the reply or on an error.
        final ProgressDialog pd = new ProgressDialog(ctx);
        pd.setMessage("Loading...");
        pd.show();
        RequestQueue queue = CustomRequest.queue(ctx);
        CustomRequest request = new CustomRequest(Request.Method.POST, SENDDATA, values, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                pd.dismiss();
                // The JSON reply is logged and otherwise dropped.
                Log.i("SendDataToServer",json.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only close the dialog; the caller gets no signal that the send failed.
                pd.dismiss();
            }
        });

        // Adding request to request queue
        queue.add(request);
    }
}
