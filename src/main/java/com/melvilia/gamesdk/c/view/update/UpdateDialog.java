/*
 * Presents an available update from an UpdateInfo and runs its download and install. The skip
 * button is shown only when update_status is 1; otherwise the dialog can't be left, because back
 * and outside touches are disabled. Update now reports true to the callback and calls download().
 * If a valid APK for that version is already saved, download() installs it; otherwise it swaps the
 * update panel for the progress panel and starts DownloadManager. DownloadCallbackImpl moves the
 * progress bar, installs on success, and on error turns the status text into a retry button.
 */
package com.melvilia.gamesdk.c.view.update;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvilia.gamesdk.c.base.BaseDialog;
import com.melvilia.gamesdk.c.http.xutils.common.Callback;
import com.melvilia.gamesdk.c.utils.ApkUtils;
import com.melvilia.gamesdk.c.utils.ResUtils;
import com.melvilia.gamesdk.c.utils.ToastUtils;
import com.melvilia.gamesdk.pro.download.DownloadManager;

import java.io.File;

/**
 * Update dialog
 */
public class UpdateDialog extends BaseDialog {

    private UpdateInfo updateInfo;
    private UpdateHelper.OnUpdateCallback onUpdateCallback;

    private TextView versionTv;
    private TextView contentTv;
    private TextView nextTv;
    private TextView updateNowTv;
    private TextView updateStatusTv;
    private View progressLayout;
    private View updateLayout;
    private ProgressBar progressBar;

    public UpdateDialog(Activity context, UpdateInfo updateInfo, UpdateHelper.OnUpdateCallback onUpdateCallback) {
        super(context);
        this.updateInfo = updateInfo;
        this.onUpdateCallback = onUpdateCallback;
    }

    /**
     * The path depends only on the version name, so every attempt for the same version reuses the
     * same file.
     */
    private void download() {
        String savePath = UpdateHelper.getInstance().getUpdatePath(getApplicationContext(),
                updateInfo.getVersion_name());
        // An earlier complete download is installed directly, without touching the network.
        if (ApkUtils.isValidApk(getApplicationContext(), savePath)) {
            ApkUtils.installApk(getApplicationContext(), savePath);
        } else {
            updateLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            // Each attempt gets a new callback instance, and that instance updates this dialog's
            // views.
            DownloadManager.getInstance().download(updateInfo.getFile_url(), savePath, new DownloadCallbackImpl());
        }
    }

    public static void showDialog(Activity context, UpdateInfo updateInfo,
                                  UpdateHelper.OnUpdateCallback onUpdateCallback) {
        new UpdateDialog(context, updateInfo, onUpdateCallback).show();
    }

    protected void initData() {
        versionTv.setText("v" + updateInfo.getVersion_name());
        contentTv.setText(ApkUtils.formatContent(updateInfo.getUpdate_content()));
        // 1 makes the update optional. UpdateHelper opens this dialog for every status except 0,
        // so any value other than 1 hides the skip button and forces the update.
        if (updateInfo.getUpdate_status() == 1) {
            nextTv.setVisibility(View.VISIBLE);
        } else {
            nextTv.setVisibility(View.GONE);
        }
    }

    protected void initListener() {
        nextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onUpdateCallback != null) {
                    // Skipping closes the dialog first, then reports false.
                    onUpdateCallback.onUpdateCallback(false);
                }
            }
        });

        updateNowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUpdateCallback != null) {
                    // True is reported before the download starts; the callback is never told
                    // whether the install later succeeds.
                    onUpdateCallback.onUpdateCallback(true);
                }
                download();
            }
        });

        updateStatusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status text also serves as the retry button: onStarted disables it and
                // onError enables it again.
                download();
            }
        });
    }

    protected void initView() {
        // Both cancel routes are disabled, so leaving depends on the skip button, which is shown
        // only when the update is optional.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        versionTv = (TextView) findId("version_tv");
        contentTv = (TextView) findId("content_tv");
        nextTv = (TextView) findId("next_tv");
        updateNowTv = (TextView) findId("update_now_tv");
        progressBar = (ProgressBar) findId("progress_bar");
        progressLayout = findId("progress_layout");
        updateLayout = findId("update_layout");
        updateStatusTv = (TextView) findId("update_status_tv");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getLayoutId(getContext(), "dy_update_dialog"));
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        initListener();
    }

    class DownloadCallbackImpl implements Callback.CommonCallback<File>,
            Callback.ProgressCallback<File> {

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {
            updateStatusTv.setText("正在快速下载中，请稍后…");
            updateStatusTv.setTextColor(Color.parseColor("#999999"));
            updateStatusTv.setEnabled(false);
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            // Example: total 2,000,000 and current 500,000 give 50,000,000 × 1.0 / 2,000,000 = 25.
            // A total of 0 or below, meaning unknown length, gives 0 and avoids dividing by zero.
            int progress = (total > 0) ? (int) (current * 100L * 1.0 / total) : 0;
            progressBar.setProgress(progress);
        }

        @Override
        public void onSuccess(File result) {
            // The finished file is checked again. An invalid file is deleted so the next
            // download() does not find it, and an error toast is shown.
            if (ApkUtils.isValidApk(getApplicationContext(), result.getAbsolutePath())) {
                ApkUtils.installApk(getApplicationContext(), result.getAbsolutePath());
            } else {
                result.delete();
                ToastUtils.show("下载失败，请重试");
            }
            // After success, whether the file was valid or not, the update panel comes back so the
            // user can press update now again.
            updateLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // On error the progress panel stays visible, and the enabled status text becomes the
            // way to retry.
            ToastUtils.show("下载失败，请重试");
            updateStatusTv.setText("下载失败，点击重试");
            updateStatusTv.setTextColor(Color.parseColor("#00B9FF"));
            updateStatusTv.setEnabled(true);
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }

}
