// Stand-in for the InstaFilter picture-filter library (org.insta), which no registry serves; the shrunk
// names are the ones the code uses. A picture filter: Black and white.
package org.insta;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

public class m extends u {
    public m(Context context) {
        super(context, new GPUImageGrayscaleFilter());
    }
}
