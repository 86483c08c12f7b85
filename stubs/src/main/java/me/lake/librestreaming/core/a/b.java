// Stand-in for the librestreaming camera library (me.lake.librestreaming), which no registry serves; the
// shrunk names are the ones the code uses. The camera is a device: this is the callback of a taken picture.
package me.lake.librestreaming.core.a;

import android.graphics.Bitmap;

import java.io.File;

public interface b {
    void a(Bitmap bitmap, File file);
}
