// Stand-in for the InstaFilter picture-filter library (org.insta), which no registry serves; the shrunk
// names are the ones the code uses. A picture filter: Faded: lighter, less contrast.
package org.insta;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;

public class i extends u {
    public i(Context context) {
        super(context, new GPUImageBrightnessFilter(0.1f), new GPUImageContrastFilter(0.85f));
    }
}
