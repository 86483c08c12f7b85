// Stand-in for the InstaFilter picture-filter library (org.insta), which no registry serves; the shrunk
// names are the ones the code uses. The filters' base type, made with a context.
package org.insta;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class u extends InstaFilter {
    public u(Context context, GPUImageFilter... steps) {
        super(steps);
    }
}
