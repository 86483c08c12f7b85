// Stand-in for the InstaFilter picture-filter library (org.insta), which no registry serves; the shrunk
// names are the ones the code uses. A picture filter: Warm tint.
package org.insta;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;

public class e extends u {
    public e(Context context) {
        super(context, new GPUImageRGBFilter(1.1f, 1.0f, 0.85f));
    }
}
