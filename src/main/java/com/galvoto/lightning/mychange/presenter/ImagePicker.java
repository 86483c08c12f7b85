/*
 * Encodes the form slot into the request code as base plus side, so the result handler can recover
 * the slot after the round trip through another activity. The handler writes the returned picture
 * to a new cache file and reports its address and slot. The camera path saves the bitmap from the
 * result's "data" extra, and the gallery path copies the chosen content's bytes. The other launch
 * and result methods only forward to these two launchers and the one handler.
 */
package com.galvoto.lightning.mychange.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.galvoto.lightning.mychange.contract.ImagePickContract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a picture with the camera or chooses one from the gallery for a slot (side) of a form.
 * The screen forwards onActivityResult; the picture is copied into the app's cache and its
 * file:// address goes to the callback with the slot.
 */
public class ImagePicker {

    /**
     * These are the request code bases; each side is added to its base. A result counts as this
     * picker's only within 0x100 of a base, so side must stay in 0 to 255 to be decoded back.
     */
    private static final int REQUEST_CAMERA = 0x7100;
    private static final int REQUEST_ALBUM = 0x7200;
    private final Activity activity;
    private final ImagePickContract.ImagePickCallback callback;

    public ImagePicker(Activity activity, ImagePickContract.ImagePickCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void takePhoto(int side) {
        // With no output URI set, the camera app returns only a small bitmap in the result's
        // extras, which onActivityResult reads.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA + side);
    }

    public void openCamera(int side) {
        takePhoto(side);
    }

    public void pickFromGallery(int side) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM + side);
    }

    public void openAlbum(int side) {
        pickFromGallery(side);
    }

    public void openGallery(int side) {
        pickFromGallery(side);
    }

    public void choosePhoto(int side) {
        pickFromGallery(side);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and results without an intent end here with no callback.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // A timestamped name per result keeps earlier picks for other slots from being
        // overwritten. The name is made before the request code is checked, but the file is
        // written only on a matching path.
        File file = new File(activity.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try {
            // The side is recovered by subtracting the base: 0x7101 gives side 1.
            if (requestCode >= REQUEST_CAMERA && requestCode < REQUEST_CAMERA + 0x100) {
                Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
                if (bitmap == null) {
                    return;
                }
                OutputStream out = new FileOutputStream(file);
                try {
                    // The image is saved as a quality-90 JPEG. The stream is closed in finally
                    // even if compress throws.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                }
                callback.onImagePicked(Uri.fromFile(file).toString(), requestCode - REQUEST_CAMERA);
            } else if (requestCode >= REQUEST_ALBUM && requestCode < REQUEST_ALBUM + 0x100) {
                Uri uri = data.getData();
                if (uri == null) {
                    return;
                }
                InputStream in = activity.getContentResolver().openInputStream(uri);
                if (in == null) {
                    return;
                }
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    // Copies 8 KB at a time until the end of the stream.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                    out.close();
                }
                callback.onImagePicked(Uri.fromFile(file).toString(), requestCode - REQUEST_ALBUM);
            }
        } catch (IOException e) {
            // I/O failures are only logged and the callback isn't called, so the caller hears
            // nothing for that slot.
            e.printStackTrace();
        }
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }
}
