package com.galvoto.lightning.mychange.presenter;

import com.galvoto.lightning.mychange.contract.ImagePickContract;

/**
 * The callback of ImagePicker under the name the personal-trainer screen uses.
 */
public class ImagePickerHelper {

    public interface ImagePickCallback extends ImagePickContract.ImagePickCallback {
    }
}
