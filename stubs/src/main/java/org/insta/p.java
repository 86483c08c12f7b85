// Stand-in for the InstaFilter picture-filter library (org.insta), which no registry serves; the shrunk
// names are the ones the code uses. A picture filter: Cool tint.
package org.insta;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;

public class p extends u {
    public p(Context context) {
        super(context, new GPUImageRGBFilter(0.9f, 1.0f, 1.15f));
    }
}
