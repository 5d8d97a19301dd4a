/*
 * Image loader entry: one shared ImageManager fetches a picture from a URL on a worker thread,
 * decodes it there, and posts the bitmap to a main-thread handler that sets it on the view. Each
 * bind is an independent task, so when one view is bound twice, the task that finishes last
 * decides the picture. Failures are only printed, and the view keeps its current picture.
 */
package com.melvilia.gamesdk.c.http.xutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry of the image loader
 */
public final class x {

    private static final ImageManager IMAGE_MANAGER = new ImageManager();

    private x() {

    }

    public static ImageManager image() {
        return IMAGE_MANAGER;
    }

    public static class ImageManager {

        /**
         * Cached pool: each bind can get its own thread, so one slow download does not queue the
         * others behind it.
         */
        private final ExecutorService executor = Executors.newCachedThreadPool();
        private final Handler handler = new Handler(Looper.getMainLooper());

        /**
         * Loads the picture off the main thread and sets it on the view
         */
        public void bind(final ImageView view, final String url) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        InputStream in = new URL(url).openStream();
                        final Bitmap bitmap;
                        try {
                            // decodeStream gives null for data it cannot decode, and that null is
                            // still passed to the view.
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}
