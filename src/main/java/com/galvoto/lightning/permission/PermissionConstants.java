package com.galvoto.lightning.permission;

import android.Manifest;

/**
 * Permission sets of the training, sharing and personal training screens.
 */
public class PermissionConstants {
    /**
     * Recording an action video: camera, microphone and storage for the file.
     */
    public static final String[] RECORD_VIDEO_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] RECORD_AUDIO_PERMISSIONS = PermissionGroups.MICROPHONE;

    public static class PermissionGroups {
        public static final String[] STORAGE = com.galvoto.lightning.permission.PermissionGroups.STORAGE;
        public static final String[] CAMERA = com.galvoto.lightning.permission.PermissionGroups.CAMERA;
        public static final String[] MICROPHONE = com.galvoto.lightning.permission.PermissionGroups.MICROPHONE;
        public static final String[] PICTURE = STORAGE;
        public static final String[] PICK_PICTURE = STORAGE;
        /**
         * Sharing saves the share picture to storage first.
         */
        public static final String[] SHARE = STORAGE;
        public static final String[] cameraPermissions = CAMERA;
        public static final String[] storagePermissions = STORAGE;
    }

    public static class Groups {
        public static final String[] PICTURE_PERMISSIONS = PermissionGroups.STORAGE;
    }
}
