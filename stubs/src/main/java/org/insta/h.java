// Stand-in for the InstaFilter picture-filter library (org.insta), which no registry serves; the shrunk
// names are the ones the code uses. A picture filter: Vignette with a little more contrast.
package org.insta;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

public class h extends u {
    public h(Context context) {
        super(context, new GPUImageContrastFilter(1.15f), new GPUImageVignetteFilter());
    }
}
