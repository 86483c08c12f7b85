// Stand-in for the InstaFilter picture-filter library (org.insta), which no registry serves; the shrunk
// names are the ones the code uses. A picture filter: Muted: darker, less saturation.
package org.insta;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

public class q extends u {
    public q(Context context) {
        super(context, new GPUImageExposureFilter(-0.3f), new GPUImageSaturationFilter(0.7f));
    }
}
