// Stand-in for the InstaFilter picture-filter library (org.insta), which no registry serves; the shrunk
// names are the ones the code uses. A picture filter: Sepia tone.
package org.insta;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

public class l extends u {
    public l(Context context) {
        super(context, new GPUImageSepiaToneFilter());
    }
}
