/*
 * Writes a bitmap as lossless PNG into the public pictures folder, then asks the media scanner to
 * index the file so galleries list it.
 */
package com.melvilia.gamesdk.c.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaveUtils {

    /**
     * Saves the picture as a PNG in the pictures folder and tells the gallery
     */
    public static File saveImage(Context context, Bitmap bitmap) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // Named by the current milliseconds, so two saves in the same millisecond write the same
        // file.
        File file = new File(dir, "dy_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // Closed even when compress throws; IOExceptions reach the caller.
            out.close();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file;
    }

}
