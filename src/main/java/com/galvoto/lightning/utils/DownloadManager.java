/*
 * Fetches a URL with one shared OkHttp client and streams the body into a file beside the target
 * with a .part suffix, then renames it onto the target. onStart runs on the caller's thread before
 * the request is queued; onProgress, onSuccess and onFailure come from OkHttp's callback thread. A
 * failed request, an HTTP error status, an I/O error or a failed rename each end in onFailure
 * instead of onSuccess.
 */
package com.galvoto.lightning.utils;

import com.galvoto.lightning.download.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file in the background, telling the listener (on the download thread) its start,
 * progress and end. The file is written under a temporary name and renamed when complete, so a
 * broken download never leaves a file that looks finished.
 */
public class DownloadManager {
    /**
     * Created lazily by getInstance, so every download goes through the same client.
     */
    private static DownloadManager instance;
    private final OkHttpClient client = new OkHttpClient();

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void download(final File file, String url, final DownloadListener listener) {
        listener.onStart();
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx answer reports its status code as the failure text, e.g. "404", and
                // writes nothing.
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onFailure(String.valueOf(response.code()));
                    return;
                }
                File part = new File(file.getPath() + ".part");
                try {
                    long total = response.body().contentLength();
                    long current = 0;
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(part);
                    try {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            current += read;
                            // contentLength is -1 when the server sends no length, so progress
                            // stays 0 then; with 2000 bytes total and 500 read it is 25.
                            int progress = total > 0 ? (int) (current * 100 / total) : 0;
                            listener.onProgress(progress, current, total);
                        }
                    } finally {
                        // Closing here, before the rename, flushes every byte into the part file
                        // and releases the body even when a read fails.
                        out.close();
                        response.close();
                    }
                    if (!part.renameTo(file)) {
                        listener.onFailure(file.getPath());
                        return;
                    }
                    listener.onSuccess(file.getPath());
                } catch (IOException e) {
                    response.close();
                    // An I/O error drops the partial file so a later download starts fresh.
                    part.delete();
                    listener.onFailure(e.getMessage());
                }
            }
        });
    }
}
