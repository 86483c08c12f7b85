/*
 * Holds permission arrays that a feature requests together. The camera and microphone sets each
 * also contain both storage permissions of STORAGE.
 */
package com.galvoto.lightning.permission;

import android.Manifest;

/**
 * The runtime permissions that one feature asks for together.
 */
public class PermissionGroups {
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] CAMERA = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] MICROPHONE = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Choosing or taking pictures.
     */
    public static class Media {
        /**
         * These fields refer to the same array objects as STORAGE and CAMERA, so a change to an
         * element shows under both names.
         */
        public static final String[] PICTURE_PERMISSIONS = STORAGE;
        public static final String[] CAMERA_PERMISSIONS = CAMERA;
    }
}
