// Stand-in for the InstaFilter picture-filter library (org.insta), which no registry serves; the shrunk
// names are the ones the code uses. A picture filter: a group of GPUImage filters that do the work.
package org.insta;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

public class InstaFilter extends GPUImageFilterGroup {
    public InstaFilter(GPUImageFilter... steps) {
        for (GPUImageFilter f : steps) addFilter(f);
    }
}
