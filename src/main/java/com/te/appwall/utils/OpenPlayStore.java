package com.te.appwall.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

/**
 * Follows the redirects of an app's web address to where it ends, opens that address and then
 * tells the listener. An address that is not http or https is opened as it is.
 */
public class OpenPlayStore extends AsyncTask<String, Void, String> {
    private final Context context;
    private final OnOpenPlayStorePostExecute listener;

    public OpenPlayStore(Context context, OnOpenPlayStorePostExecute listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... urls) {
        String address = urls[0];
        try {
            while (address.startsWith("http://") || address.startsWith("https://")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                // Redirects are read by hand so each hop, including one to another scheme, is seen
                // here.
                connection.setInstanceFollowRedirects(false);
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                connection.disconnect();
                // Anything but a 3xx response with a Location header ends the chain.
                if (code < 300 || code >= 400 || location == null) {
                    break;
                }
                address = URI.create(address).resolve(location).toString();
            }
        } catch (IOException e) {
            // Where the address can't be followed further, it is opened as far as it got.
        }
        return address;
    }

    @Override
    protected void onPostExecute(String address) {
        // Runs on the main thread once the address is known.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
        listener.onPostExecute();
    }
}
