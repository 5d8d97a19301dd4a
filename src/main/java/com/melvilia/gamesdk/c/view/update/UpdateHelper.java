/*
 * Checks for an app update and manages the paths of downloaded APKs. checkUpdate sends a request
 * through RequestHelper and copies the JSON reply into an UpdateInfo. It reports false to the
 * callback on a network error, invalid JSON or status 0; for any other status it opens
 * UpdateDialog, which reports through the same callback. getUpdatePath builds the file path that
 * both the dialog and deleteOldVersionApp use, so all of them agree on where an APK lives. The
 * single instance is created lazily on the first getInstance call.
 */
package com.melvilia.gamesdk.c.view.update;

import android.app.Activity;
import android.content.Context;

import com.melvilia.gamesdk.c.utils.ApkUtils;
import com.melvilia.gamesdk.c.utils.JsonUtils;
import com.melvilia.gamesdk.c.utils.PathUtils;
import com.melvilia.gamesdk.pro.request.RequestHelper;
import com.melvilia.gamesdk.pro.http.HttpCallback;

import java.io.File;

import org.json.JSONObject;

public class UpdateHelper {

    private static UpdateHelper instance;

    private UpdateHelper() {

    }

    public static UpdateHelper getInstance() {
        if (instance == null) {
            instance = new UpdateHelper();
        }
        return instance;
    }

    public void checkUpdate(final Activity context, final OnUpdateCallback onUpdateCallback) {
        RequestHelper.request(context, new HttpCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (onUpdateCallback != null) {
                    onUpdateCallback.onUpdateCallback(false);
                }
            }

            @Override
            public void onSuccess(String result) {
                // Invalid JSON is treated the same as having no update.
                if (JsonUtils.isJsonValid(result)) {
                    JSONObject resultJson = JsonUtils.toJsonObject(result);
                    UpdateInfo updateInfo = new UpdateInfo();
                    // optInt and optString return 0 and "" for missing keys, so a reply without
                    // update_status counts as no update.
                    updateInfo.setUpdate_status(resultJson.optInt("update_status"));
                    updateInfo.setUpdate_content(resultJson.optString("update_content"));
                    updateInfo.setFile_url(resultJson.optString("file_url"));
                    updateInfo.setVersion_name(resultJson.optString("version_name"));
                    // 0 means no update; any other value opens the dialog, where 1 also allows
                    // skipping.
                    if (updateInfo.getUpdate_status() == 0) {
                        if (onUpdateCallback != null) {
                            onUpdateCallback.onUpdateCallback(false);
                        }
                    } else {
                        UpdateDialog.showDialog(context, updateInfo, onUpdateCallback);
                    }
                } else if (onUpdateCallback != null) {
                    onUpdateCallback.onUpdateCallback(false);
                }
            }
        });
    }

    /**
     * Remove the downloaded apk of the installed version
     */
    public void deleteOldVersionApp(Context context) {
        // The version passed in is the one now installed, so only the APK downloaded for that
        // version is removed.
        String oldPath = getUpdatePath(context, ApkUtils.getApkVersion());
        File oldApp = new File(oldPath);
        if (oldApp.exists()) {
            oldApp.delete();
        }
    }

    /**
     * Download path of the apk for the given version
     */
    public String getUpdatePath(Context context, String versionName) {
        String dirPath = PathUtils.getDownloadDir();
        // Example: package com.example.game with version 1.2.0 gives
        // <downloadDir>/com.example.game1.2.0.apk, with no separator between package and version.
        String fileName = context.getApplicationInfo().packageName + versionName + ".apk";
        return dirPath + "/" + fileName;
    }

    public interface OnUpdateCallback {

        /**
         * @param isToUpdate true to upgrade, otherwise is not
         */
        void onUpdateCallback(boolean isToUpdate);
    }

}
