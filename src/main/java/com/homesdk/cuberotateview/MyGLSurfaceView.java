package com.homesdk.cuberotateview;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.te.appwall.utils.OnBitmapRecycleListener;

/**
 * Shows a cube that turns steadily, each face textured with the app's icon.
 */
public class MyGLSurfaceView extends GLSurfaceView {
    private final CubeRenderer renderer;

    public MyGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The handler is on the main looper, so the recycle listener runs on the main thread
        // rather than the GL thread.
        renderer = new CubeRenderer(new Handler(Looper.getMainLooper()));
        setRenderer(renderer);
    }

    /**
     * The renderer makes the bitmap the texture on the GL thread; if it finds the bitmap recycled
     * first, the listener hears of it on the main thread.
     */
    public void setAppBitmap(Bitmap bitmap, OnBitmapRecycleListener listener) {
        // Safe to call before the surface exists. The texture is made on a later frame.
        renderer.setBitmap(bitmap, listener);
    }
}
