/*
 * Sends form POST or query GET requests to the configured server on a cached thread pool, and
 * delivers the body text or the failure to an HttpCallback on the main thread. The URL is the
 * server address from AppConfig plus the given path. Each call returns a Cancelable; once it is
 * cancelled, the result is dropped on the main thread and the worker is interrupted.
 */
package com.melvilia.gamesdk.pro.http;

import android.os.Handler;
import android.os.Looper;

import com.melvilia.gamesdk.c.http.xutils.common.Callback;
import com.melvilia.gamesdk.c.utils.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Form POST and query GET to the platform server, off the main thread
 */
public class HttpHelper {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static Callback.Cancelable post(Map<String, String> params, String path, HttpCallback<String> callback) {
        return request("POST", params, path, callback);
    }

    public static Callback.Cancelable get(Map<String, String> params, String path, HttpCallback<String> callback) {
        return request("GET", params, path, callback);
    }

    private static Callback.Cancelable request(final String method, Map<String, String> params, String path,
                                               final HttpCallback<String> callback) {
        final String query = encode(params);
        // Read on the calling thread when the request is made, not when it runs.
        final String url = AppConfig.getInstance().getServerUrl() + path;
        final RequestTask task = new RequestTask();
        task.future = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                String result = null;
                Throwable error = null;
                try {
                    result = execute(method, url, query);
                } catch (Throwable e) {
                    error = e;
                }
                final String finalResult = result;
                final Throwable finalError = error;
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread, so a cancel made before this runs stops the
                        // callback even if the request has already finished.
                        if (task.isCancelled() || callback == null) {
                            return;
                        }
                        if (finalError != null) {
                            callback.onError(finalError, false);
                        } else {
                            callback.onSuccess(finalResult);
                        }
                    }
                });
            }
        });
        return task;
    }

    private static String execute(String method, String url, String query) throws IOException {
        boolean isGet = "GET".equals(method);
        // GET puts the encoded query after '?': path "user/info" with uid=7 becomes the server
        // address + "user/info?uid=7", and an empty map still adds '?'. POST writes the query as
        // the body instead.
        HttpURLConnection conn = (HttpURLConnection) new URL(isGet ? url + "?" + query : url).openConnection();
        // 15 seconds to connect and 15 for each read; a timeout surfaces as
        // SocketTimeoutException.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setRequestMethod(method);
        try {
            if (!isGet) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
            int status = conn.getResponseCode();
            // Any status but 200, including other 2xx codes, is an error that keeps the code for
            // ErrorUtils.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new HttpStatusException(status);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            in.close();
            // The body is decoded as UTF-8, whatever charset the server names.
            return bytes.toString("UTF-8");
        } finally {
            // Disconnect runs on success and on every exception.
            conn.disconnect();
        }
    }

    private static String encode(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null values are left out entirely: {a="1 2", b=null} encodes to a=1+2.
                if (entry.getValue() == null) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append('&');
                }
                // Keys and values are form-encoded, with space as '+', and pairs are joined by '&'
                // in the map's iteration order.
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            // UTF-8 is a standard charset in Java, so this wrap is not expected to be reached.
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    /**
     * The server answered with another status than 200
     */
    public static class HttpStatusException extends IOException {

        private final int code;

        public HttpStatusException(int code) {
            super("HTTP " + code);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private static class RequestTask implements Callback.Cancelable {

        /**
         * volatile because cancel sets it on one thread and the posted Runnable reads it on the
         * main thread.
         */
        private volatile boolean cancelled;
        private Future<?> future;

        @Override
        public void cancel() {
            cancelled = true;
            // true interrupts the worker if it is running; a request that has already finished
            // still has its result dropped through the cancelled flag.
            future.cancel(true);
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    }

}
