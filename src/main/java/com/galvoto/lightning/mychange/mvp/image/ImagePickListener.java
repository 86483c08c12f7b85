package com.galvoto.lightning.mychange.mvp.image;

import com.galvoto.lightning.mychange.contract.ImagePickContract;

/**
 * The callback of ImagePicker under the name the big-shot screen uses.
 */
public interface ImagePickListener extends ImagePickContract.ImagePickCallback {
}
