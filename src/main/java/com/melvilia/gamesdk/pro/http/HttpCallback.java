package com.melvilia.gamesdk.pro.http;

/**
 * Result of a request to the platform server, delivered on the main thread
 */
public interface HttpCallback<T> {

    void onSuccess(T result);

    void onError(Throwable ex, boolean isOnCallback);

}
