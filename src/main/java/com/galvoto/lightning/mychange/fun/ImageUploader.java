/*
 * Reads each picture file fully into memory and hands the bytes to OSSClients under a fresh random
 * UUID, building the address from that same UUID. For a list, uploadFrom calls itself from each
 * upload's success callback. So the uploads run one at a time in path order, and the address list
 * stays aligned with the paths. The list path reports to listener and callback, while the
 * single-picture path reports only to itemListener.
 */
package com.galvoto.lightning.mychange.fun;

import android.graphics.BitmapFactory;

import com.galvoto.lightning.http.HttpConfig;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.http.OSSClients;
import com.galvoto.lightning.model.ChatImageBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Uploads picked pictures one after the other through OSSClients, each under a new uuid, and
 * hands back their addresses (HttpConfig.FILE_URL_PREFIX + uuid) in the order of the paths. The
 * listeners hear onStart first, then onSuccess with every address or onFailure at the first
 * picture that fails, then onFinish, all on the main thread. A single picture can go up with a
 * side code (1 front, 2 back, 3 passport) that its listener gets back.
 */
public class ImageUploader {

    private ImageUploadListener listener;
    private ImagePickerCallback callback;
    private ItemUploadListener itemListener;

    /**
     * This setter and setUploadListener fill the same field, so whichever is called later wins.
     */
    public void setListener(ImageUploadListener listener) {
        this.listener = listener;
    }

    public void setUploadListener(ImageUploadListener listener) {
        this.listener = listener;
    }

    public void setCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    public void setItemUploadListener(ItemUploadListener itemListener) {
        this.itemListener = itemListener;
    }

    public void uploadAll(List<String> paths) {
        // Copies the list so later changes by the caller do not affect the running chain.
        // upload(ArrayList) uses the given list directly.
        upload(new ArrayList<>(paths));
    }

    public void upload(final ArrayList<String> paths) {
        if (listener != null) listener.onStart();
        if (callback != null) callback.onStart();
        // The addresses collect in one list that the whole chain shares.
        uploadFrom(0, paths, new ArrayList<String>());
    }

    public void upload(String path, final int side) {
        if (itemListener != null) itemListener.onStart();
        // The UUID is made before the upload so the success callback can build the matching
        // address.
        final UUID uuid = UUID.randomUUID();
        uploadFile(path, uuid, new OSSClients.OnUpLoadComplete() {
            @Override
            public void Success() {
                if (itemListener != null) {
                    itemListener.onSuccess(HttpConfig.FILE_URL_PREFIX + uuid, side);
                    itemListener.onFinish();
                }
            }

            @Override
            public void Erro(String message) {
                if (itemListener != null) {
                    itemListener.onFailure();
                    itemListener.onFinish();
                }
            }
        });
    }

    private void uploadFrom(final int index, final ArrayList<String> paths, final ArrayList<String> urls) {
        // Reached after the last success, or at once for an empty list, which reports success with
        // no addresses.
        if (index == paths.size()) {
            if (listener != null) {
                listener.onSuccess(urls);
                listener.onFinish();
            }
            if (callback != null) {
                ArrayList<ChatImageBean> images = new ArrayList<>();
                for (int i = 0; i < paths.size(); i++) {
                    // Only the bounds are decoded, so no pixels are loaded; each size comes from
                    // the local file at the same index as its address.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(paths.get(i), options);
                    images.add(new ChatImageBean(urls.get(i), options.outWidth, options.outHeight));
                }
                callback.onSuccess(images);
            }
            return;
        }
        final UUID uuid = UUID.randomUUID();
        uploadFile(paths.get(index), uuid, new OSSClients.OnUpLoadComplete() {
            @Override
            public void Success() {
                urls.add(HttpConfig.FILE_URL_PREFIX + uuid);
                uploadFrom(index + 1, paths, urls);
            }

            @Override
            public void Erro(String message) {
                // A failure ends the chain: later paths are never uploaded and the addresses
                // gathered so far are dropped. callback hears onFailure but, unlike listener, gets
                // no onFinish.
                if (listener != null) {
                    listener.onFailure();
                    listener.onFinish();
                }
                if (callback != null) callback.onFailure();
            }
        });
    }

    private static void uploadFile(String path, UUID uuid, OSSClients.OnUpLoadComplete complete) {
        File file = new File(path.startsWith("file://") ? path.substring(7) : path);
        // The buffer is sized from the file length. The read is looped because one call may return
        // fewer bytes, and an early end of stream stops the loop.
        byte[] data = new byte[(int) file.length()];
        try {
            InputStream in = new FileInputStream(file);
            try {
                int off = 0;
                while (off < data.length) {
                    int n = in.read(data, off, data.length - off);
                    if (n < 0) break;
                    off += n;
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            complete.Erro(e.getMessage());
            return;
        }
        new OSSClients(MyApp.getAppContext()).uploadFiles(data, uuid, complete);
    }

    /**
     * The screens name the same three moments differently; each overrides the names it uses.
     */
    public interface ImageUploadListener {
        /**
         * The defaults chain onStart to onUploadStart to onPickCancelled, and success and failure
         * are chained the same way. Overriding any one name in a chain receives the event, unless
         * an earlier name in that chain is overridden too. onFinish has no chain.
         */
        default void onStart() {
            onUploadStart();
        }

        default void onUploadStart() {
            onPickCancelled();
        }

        default void onPickCancelled() {
        }

        default void onSuccess(ArrayList<String> urls) {
            onUploadSuccess(urls);
        }

        default void onUploadSuccess(ArrayList<String> urls) {
            onPhotosPicked(urls);
        }

        default void onPhotosPicked(ArrayList<String> urls) {
        }

        default void onFailure() {
            onUploadFail();
        }

        default void onUploadFail() {
            onPickFailed();
        }

        default void onPickFailed() {
        }

        default void onFinish() {
        }
    }

    /**
     * For chat pictures: each address with the picture's size.
     */
    public interface ImagePickerCallback {
        void onStart();

        void onSuccess(ArrayList<ChatImageBean> images);

        void onFailure();
    }

    /**
     * Used only by the single-picture upload; onFailure may be left out.
     */
    public interface ItemUploadListener {
        void onStart();

        void onSuccess(String url, int side);

        default void onFailure() {
        }

        void onFinish();
    }
}
