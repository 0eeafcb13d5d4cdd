/*
 * Sends Volley requests whose form body is the given map and whose reply body is parsed as one
 * JSON object for the listener. A single static queue, built from the application context on first
 * use, carries them. Any reply that can't be decoded or isn't a JSON object becomes a ParseError
 * for the error listener.
 */
package com.te.appwall.utils;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request whose params are sent as the POST form and whose reply is read as a JSONObject.
 */
public class CustomRequest extends Request<JSONObject> {
    /**
     * Null until the first call to queue(Context).
     */
    private static RequestQueue queue;

    private final Response.Listener<JSONObject> listener;
    private final Map<String, String> params;

    /** The one queue that sends every request of the app; its threads start on first use. */
    public static synchronized RequestQueue queue(Context ctx) {
        if (queue == null) {
            // The application context keeps the queue from holding on to the Activity passed in.
            queue = Volley.newRequestQueue(ctx.getApplicationContext());
        }
        return queue;
    }

    public CustomRequest(int method, String url, Map<String, String> params,
                         Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, with Volley's default when it names
            // none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // The cache headers let the queue's cache keep and reuse this reply.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            // A reply that is a JSON array or not JSON at all ends here.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
