// Stand-in for the InstaFilter picture-filter library (org.insta), which no registry serves; the shrunk
// names are the ones the code uses. A picture filter: Vivid: more contrast and saturation.
package org.insta;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

public class t extends u {
    public t(Context context) {
        super(context, new GPUImageContrastFilter(1.3f), new GPUImageSaturationFilter(1.3f));
    }
}
