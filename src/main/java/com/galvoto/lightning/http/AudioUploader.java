/*
 * Reads a whole local file into memory and passes its bytes to OSSClients for upload under the
 * given UUID. A read failure and the storage client's two callbacks both end in the one listener.
 */
package com.galvoto.lightning.http;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Uploads one local file (a cover picture or a recording) to the file storage under uuid, through
 * OSSClients; afterwards HttpConfig.FILE_URL_PREFIX + uuid is its address. The listener is called
 * on the main thread.
 */
public class AudioUploader {

    private final OSSClients client;

    public AudioUploader(Context context) {
        client = new OSSClients(context);
    }

    public void upload(String localPath, UUID uuid, final OnAudioUploadListener listener) {
        byte[] data;
        try {
            data = readFile(new File(localPath));
        } catch (IOException e) {
            // A read failure is reported at once on the caller's thread, and no upload starts.
            // String.valueOf turns a null exception message into "null".
            listener.onFailure(String.valueOf(e.getMessage()));
            return;
        }
        client.uploadFiles(data, uuid, new OSSClients.OnUpLoadComplete() {
            @Override
            public void Success() {
                listener.onSuccess();
            }

            @Override
            public void Erro(String message) {
                listener.onFailure(message);
            }
        });
    }

    /**
     * FileUploader also uses this to load each file it sends.
     */
    static byte[] readFile(File file) throws IOException {
        // The buffer is sized from the file's length. The loop below is needed because one read
        // may return fewer bytes than asked for.
        byte[] data = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                // End of stream stops the loop early; any bytes not yet filled stay zero.
                if (n < 0) {
                    break;
                }
                off += n;
            }
        } finally {
            in.close();
        }
        return data;
    }

    public interface OnAudioUploadListener {
        void onSuccess();

        void onFailure(String message);
    }
}
