/*
 * Renders, on the GL thread, a cube of six squares that turns one degree a frame about the (1, 1,
 * 0) axis, every face mapped with the same bitmap as one texture. setBitmap, called from another
 * thread, stores the bitmap and listener and clears the loaded flag under the object lock.
 * onDrawFrame then asks loadTexture, which takes the same lock, to upload the bitmap once per
 * surface, and draws only when that succeeds. onSurfaceCreated makes a new texture name and clears
 * the flag, so a recreated surface gets the bitmap again. A bitmap found recycled is dropped and
 * the listener is called through the handler.
 */
package com.homesdk.cuberotateview;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.GLUtils;
import android.os.Handler;

import com.te.appwall.utils.OnBitmapRecycleListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a turning cube whose six faces all carry the bitmap given, made one texture.
 */
class CubeRenderer implements GLSurfaceView.Renderer {
    /**
     * Each face is four vertices in VERTICES and four coordinate pairs in textureCoordinates, so
     * face n starts at vertex n * 4.
     */
    private static final int FACES = 6;

    // Four corners a face, drawn as a triangle strip: front, back, left, right, top, bottom.
    private static final float[] VERTICES = {
            -1, -1, 1, 1, -1, 1, -1, 1, 1, 1, 1, 1,
            1, -1, -1, -1, -1, -1, 1, 1, -1, -1, 1, -1,
            -1, -1, -1, -1, -1, 1, -1, 1, -1, -1, 1, 1,
            1, -1, 1, 1, -1, -1, 1, 1, 1, 1, 1, -1,
            -1, 1, 1, 1, 1, 1, -1, 1, -1, 1, 1, -1,
            -1, -1, -1, 1, -1, -1, -1, -1, 1, 1, -1, 1,
    };
    /**
     * One (s, t) pair for each of a face's four strip corners; t of 0 is the bitmap's top row as
     * GLUtils uploads it, so on the front face the corners with y = 1 get the top and the image
     * stands upright.
     */
    private static final float[] FACE_TEXTURE = {0, 1, 1, 1, 0, 0, 1, 0};

    /**
     * The listener is posted here because loadTexture runs on the GL thread.
     */
    private final Handler mainThread;
    private final FloatBuffer vertices = floats(VERTICES);
    private final FloatBuffer textureCoordinates;
    /**
     * Filled by glGenTextures in onSurfaceCreated; it names nothing before a surface exists.
     */
    private final int[] texture = new int[1];
    private Bitmap bitmap;
    /**
     * True once the current bitmap is in the current surface's texture; setBitmap and
     * onSurfaceCreated both clear it.
     */
    private boolean loaded;
    private OnBitmapRecycleListener listener;
    /**
     * Degrees, kept in 0 to 359 by onDrawFrame.
     */
    private float angle;

    CubeRenderer(Handler mainThread) {
        this.mainThread = mainThread;
        // Six copies of the eight floats give 48, two for each of the 24 vertices that VERTICES'
        // 72 floats describe.
        float[] coordinates = new float[FACES * FACE_TEXTURE.length];
        for (int face = 0; face < FACES; face++) {
            System.arraycopy(FACE_TEXTURE, 0, coordinates, face * FACE_TEXTURE.length, FACE_TEXTURE.length);
        }
        textureCoordinates = floats(coordinates);
    }

    synchronized void setBitmap(Bitmap bitmap, OnBitmapRecycleListener listener) {
        this.bitmap = bitmap;
        loaded = false;
        this.listener = listener;
    }

    @Override
    public synchronized void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glClearColor(0, 0, 0, 0);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        // Texture names belong to a GL context, so they are made here for each new surface.
        gl.glGenTextures(1, texture, 0);
        // A new surface has lost the old texture.
        loaded = false;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Math.max keeps a zero height from dividing by zero; a 1080 by 1920 view gives an aspect
        // of 0.5625.
        GLU.gluPerspective(gl, 45, (float) width / Math.max(height, 1), 0.1f, 100f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glLoadIdentity();
        // The cube's corners lie within about 1.73 of its centre, so at 5 units away it stays
        // between the near plane at 0.1 and the far plane at 100.
        gl.glTranslatef(0, 0, -5);
        gl.glRotatef(angle, 1, 1, 0);
        // At 359 the next value is 0, so the angle never grows without bound.
        angle = (angle + 1) % 360;

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureCoordinates);
        // Without a texture the frame is only cleared, leaving the view blank.
        if (loadTexture(gl)) {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);
            for (int face = 0; face < FACES; face++) {
                gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, face * 4, 4);
            }
        }
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    }

    /**
     * Makes the bitmap the texture, once per surface. A recycled bitmap can't be used: the
     * listener is told that the first face, position 0, needed it.
     */
    private synchronized boolean loadTexture(GL10 gl) {
        if (loaded) {
            return true;
        }
        if (bitmap == null) {
            return false;
        }
        // A recycled bitmap can't be uploaded; setting the field to null makes later frames return
        // false without posting again.
        if (bitmap.isRecycled()) {
            bitmap = null;
            // The listener is copied because setBitmap may replace the field before the posted
            // task runs.
            final OnBitmapRecycleListener recycleListener = listener;
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    recycleListener.BitmapRecycle(0);
                }
            });
            return false;
        }
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        loaded = true;
        return true;
    }

    private static FloatBuffer floats(float[] values) {
        // Four bytes per float, in native order, in a direct buffer that GL can read.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinding to 0 makes GL read from the first float, not from where put stopped.
        buffer.put(values).position(0);
        return buffer;
    }
}
