// Stand-in for the InstaFilter picture-filter library (org.insta), which no registry serves; the shrunk
// names are the ones the code uses. A picture filter: Monochrome tone.
package org.insta;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;

public class k extends u {
    public k(Context context) {
        super(context, new GPUImageMonochromeFilter());
    }
}
