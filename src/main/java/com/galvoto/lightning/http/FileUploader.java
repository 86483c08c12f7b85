/*
 * Runs a two-step PUT upload on a new background thread: first the optional thumbnail, then the
 * main file. Each file is read whole into memory by AudioUploader.readFile and sent as a
 * ProgressBody over one OkHttpClient shared by all instances. A failure in either step ends the
 * run with onFailure: an I/O error, a non-2xx reply or a nonzero err in the JSON reply. So a
 * failed thumbnail means the file is never sent. Progress, success and failure are all posted to
 * the main thread through handler.
 */
package com.galvoto.lightning.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galvoto.lightning.model.ResultBean;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Uploads a video or audio file, and its thumbnail when there is one, to the file storage: the
 * bytes are PUT to HttpConfig.FILE_URL_PREFIX + name, as OSSClients does. The thumbnail goes up
 * first under thumbName, then the file under fileName, with its progress in percent. On success
 * the listener gets the thumbnail's address (null without a thumbnail), the file's address and
 * the file's size in bytes. All listener calls come on the main thread.
 */
public class FileUploader {

    /**
     * Built by the first constructor call and reused by every later instance. It keeps the cookie
     * interceptors made from that first context's application context.
     */
    private static OkHttpClient client;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String thumbName;
    private final String fileName;
    private final String thumbPath;
    private final String filePath;

    public FileUploader(Context context, String thumbName, String fileName, String thumbPath, String filePath) {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addNetworkInterceptor(new ReceivedCookiesInterceptor(context.getApplicationContext()))
                    .addNetworkInterceptor(new AddCookiesInterceptor(context.getApplicationContext()))
                    .build();
        }
        // A thumbnail named like its file would take the file's place.
        this.thumbName = thumbName != null && thumbName.equals(fileName) ? thumbName + "_thumb" : thumbName;
        this.fileName = fileName;
        this.thumbPath = thumbPath;
        this.filePath = filePath;
    }

    public void start(OnFileUploadListener listener) {
        upload(listener);
    }

    /**
     * Returns at once; the network work happens on the thread started here.
     */
    public void upload(final OnFileUploadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String thumbUrl = null;
                    if (thumbPath != null) {
                        // The null listener means the thumbnail reports no progress, so
                        // percentages describe the main file only.
                        put(thumbName, new File(thumbPath), null);
                        thumbUrl = HttpConfig.FILE_URL_PREFIX + thumbName;
                    }
                    File file = new File(filePath);
                    put(fileName, file, listener);
                    final String url = thumbUrl;
                    // The size is read from disk after the upload and cast to int.
                    final int size = (int) file.length();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(url, HttpConfig.FILE_URL_PREFIX + fileName, size);
                        }
                    });
                } catch (final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    private void put(String name, File file, OnFileUploadListener listener) throws IOException {
        Request request = new Request.Builder()
                .url(HttpConfig.FILE_URL_PREFIX + name)
                .put(new ProgressBody(AudioUploader.readFile(file), listener))
                .build();
        // execute blocks, which is only acceptable because put runs on the worker thread.
        Response response = client.newCall(request).execute();
        // The body is read before the status check so that an HTTP error's body text becomes the
        // failure message.
        String body = response.body().string();
        if (!response.isSuccessful()) {
            throw new IOException(body);
        }
        // Even a 2xx reply counts as a failure unless its JSON err field is 0.
        ResultBean result = new Gson().fromJson(body, ResultBean.class);
        if (result.getErr() != 0) {
            throw new IOException(result.getErrMsg());
        }
    }

    /**
     * Writes the bytes in pieces and reports the percentage sent after each one.
     */
    private class ProgressBody extends RequestBody {
        private final byte[] data;
        private final OnFileUploadListener listener;

        ProgressBody(byte[] data, OnFileUploadListener listener) {
            this.data = data;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public long contentLength() {
            return data.length;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            int off = 0;
            while (off < data.length) {
                // The bytes are sent in 64 KiB pieces. For example, 204800 bytes go as 65536,
                // 65536, 65536 and 8192, reporting 32, 64, 96 and 100 percent. An empty file sends
                // nothing and reports no progress.
                int n = Math.min(64 * 1024, data.length - off);
                sink.write(data, off, n);
                off += n;
                if (listener != null) {
                    // The long multiplication keeps off * 100 from overflowing int on files above
                    // about 21 MB.
                    final int progress = (int) (off * 100L / data.length);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(progress);
                        }
                    });
                }
            }
        }
    }

    public interface OnFileUploadListener {
        void onSuccess(String thumbUrl, String fileUrl, int fileSize);

        void onFailure(String message);

        void onProgress(int progress);
    }
}
