/*
 * Downloads one image on a background thread and sets it on the view on the main thread. A missing
 * view or a failed download leaves the view as it was.
 */
package com.te.appwall.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

/**
 * Downloads an image in the background and sets it on the view, if the view is still there.
 */
public class ImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {
    /**
     * Held weakly so a task still running does not keep a closed screen's view in memory.
     */
    private final WeakReference<ImageView> imageViewReference;

    public ImageDownloaderTask(ImageView imageView) {
        imageViewReference = new WeakReference<ImageView>(imageView);
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        try {
            InputStream in = new URL(urls[0]).openStream();
            try {
                // decodeStream gives null for data it can't decode, which onPostExecute then
                // ignores.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any failure, including a bad address, yields null rather than an exception.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ImageView imageView = imageViewReference.get();
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
