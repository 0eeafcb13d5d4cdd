package com.te.appwall.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

import java.util.Map;

import org.json.JSONObject;

public class SendDataToServer {
    private static final String SENDDATA="http://services.example/services/dataservices/sendData";
    /**
     * Being static, this is shared by all calls: a second send() replaces the reference, and the
     * first dialog is then never dismissed.
     */
    private static ProgressDialog pd;
    public static void send(final Context ctx, Map<String,String> values){
        pd = new ProgressDialog(ctx);
        pd.setMessage("Loading...");
        pd.show();
        // A new queue, with its own threads, is created on every call.
        RequestQueue request = Volley.newRequestQueue(ctx);
        CustomRequest jsonObj = new CustomRequest(Request.Method.POST, SENDDATA, values, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                pd.dismiss();
                Log.i("SendDataToServer",json.toString()+"");
            }
        }, null);

        // Adding request to request queue
        request.add(jsonObj);
    }
}
