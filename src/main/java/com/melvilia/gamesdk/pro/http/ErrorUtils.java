/*
 * Maps a request failure to a user message: status errors show the HTTP code, timeouts and
 * connection or unknown-host failures each get their own text, and anything else gets a generic
 * retry text.
 */
package com.melvilia.gamesdk.pro.http;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ErrorUtils {

    /**
     * Readable text of a failed request
     */
    public static String getErrorMessage(Throwable ex) {
        // Checked first because HttpStatusException is an IOException; a 502 shows 502 in
        // brackets.
        if (ex instanceof HttpHelper.HttpStatusException) {
            return "服务器异常(" + ((HttpHelper.HttpStatusException) ex).getCode() + ")，请稍后重试";
        }
        if (ex instanceof SocketTimeoutException) {
            return "网络请求超时，请稍后重试";
        }
        if (ex instanceof ConnectException || ex instanceof UnknownHostException) {
            return "网络连接失败，请检查网络";
        }
        return "请求失败，请稍后重试";
    }

}
