package com.galvoto.lightning.mychange.contract;

/**
 * A picture was taken or chosen for a slot (side): path is its file:// address.
 */
public interface ImagePickContract {

    /** The screens name the moment differently; each overrides the name it uses. */
    interface ImagePickCallback {
        default void onImagePicked(String path, int side) {
            onPhotoPicked(path, side);
        }

        default void onPhotoPicked(String path, int side) {
        }
    }
}
