package com.galvoto.lightning.utils;

import android.os.Handler;
import android.os.Looper;

import com.galvoto.lightning.download.DownloadListener;
import com.galvoto.lightning.utils.cache.CachePaths;

import java.io.File;

/**
 * Fetches a training's background music into the music folder (named by its title) so it can be
 * cut and recorded over; a file already there is used as it is. The callback runs on the main
 * thread.
 */
public class AudioDownloader {

    public interface DownloadCallback {
        void onSuccess(String localPath);

        void onProgress(int progress, long total, long current);
    }

    public static void download(String url, String title, final DownloadCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final File file = new File(CachePaths.getMusicDir(), title);
        if (file.exists()) {
            callback.onSuccess(file.getPath());
            return;
        }
        DownloadManager.getInstance().download(file, url, new DownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(final int progress, final long current, final long total) {
                handler.post(() -> callback.onProgress(progress, total, current));
            }

            @Override
            public void onSuccess(final String path) {
                handler.post(() -> callback.onSuccess(path));
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }
}
