// Stand-in for the librestreaming camera library (me.lake.librestreaming), which no registry serves; the
// shrunk names are the ones the code uses. The camera is a device: here the preview is a plain view, and a
// picture (a(callback)) is a blank frame of the preview's size, saved as a JPEG in the cache folder.
package me.lake.librestreaming.ws;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.lake.librestreaming.core.a.b;

public class StreamLiveCameraView extends FrameLayout {
    public StreamLiveCameraView(Context context) {
        super(context);
    }

    public StreamLiveCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts the preview. */
    public void a(Context context, a_2 config) { }

    /** Stops the preview. */
    public void h() { }

    /** Sets the flash mode. */
    public void b(int flashMode) { }

    /** Switches between the cameras. */
    public void f() { }

    /** Takes a picture. */
    public void a(b callback) {
        int w = getWidth() > 0 ? getWidth() : (a_2.j > 0 ? a_2.j : 720);
        int h = getHeight() > 0 ? getHeight() : (a_2.k > 0 ? a_2.k : 720);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        File file = new File(getContext().getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            return;
        }
        callback.a(bitmap, file);
    }
}
