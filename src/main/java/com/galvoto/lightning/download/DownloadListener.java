package com.galvoto.lightning.download;

/**
 * Progress of one file download: start, progress (percent, bytes so far, total bytes), and the end
 * with the saved file's path or the failure's message.
 */
public interface DownloadListener {
    void onStart();

    void onProgress(int progress, long current, long total);

    void onSuccess(String path);

    void onFailure(String message);
}
