/*
 * Downloads one URL to a file on a single background thread, so requests run one after another in
 * the order they are submitted. Every callback goes through the main-thread handler: onStarted
 * first, then onLoading after each chunk is written, and finally onSuccess or onError, each
 * followed by onFinished. Any failure, including a status other than 200, deletes the file at
 * savePath and reports the exception.
 */
package com.melvilia.gamesdk.pro.download;

import android.os.Handler;
import android.os.Looper;

import com.melvilia.gamesdk.c.http.xutils.common.Callback;
import com.melvilia.gamesdk.pro.http.HttpHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Streams a file to disk; progress and result on the main thread
 */
public class DownloadManager {

    private static DownloadManager instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private DownloadManager() {

    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void download(final String url, final String savePath, final Callback.ProgressCallback<File> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStarted();
                    }
                });
                // Created before the try so the catch can delete a partial file, or an earlier
                // file at this path.
                final File file = new File(savePath);
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    int status = conn.getResponseCode();
                    if (status != HttpURLConnection.HTTP_OK) {
                        conn.disconnect();
                        // Becomes an HttpStatusException, which ErrorUtils turns into a server
                        // error text that shows the code.
                        throw new HttpHelper.HttpStatusException(status);
                    }
                    // getContentLength is -1 when the server sends no length, and onLoading then
                    // receives a total of -1.
                    final long total = conn.getContentLength();
                    // Creates missing folders; a savePath with no parent gives null here, which
                    // ends in onError.
                    file.getParentFile().mkdirs();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        long current = 0;
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            current += len;
                            // Copied into a final for the posted Runnable; with the 8192-byte
                            // buffer, a 20000-byte file gives at least three onLoading calls, the
                            // last with 20000.
                            final long loaded = current;
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onLoading(total, loaded, true);
                                }
                            });
                        }
                    } finally {
                        // The output is closed before onSuccess is posted, so the file is complete
                        // when the callback reads it.
                        out.close();
                        in.close();
                        conn.disconnect();
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(file);
                            callback.onFinished();
                        }
                    });
                } catch (final Exception e) {
                    file.delete();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // isOnCallback is always false on this path.
                            callback.onError(e, false);
                            callback.onFinished();
                        }
                    });
                }
            }
        });
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }

}
