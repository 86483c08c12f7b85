package com.galvoto.lightning.utils;

/**
 * Told how a ClipProcessor cut ended, on the main thread. ClipProcessor.process reports through
 * onClipped / onClipError, ClipProcessor.clip through onSuccess / onFailure; a caller overrides the
 * pair of the method it calls.
 */
public interface ClipCallback {

    default void onClipped(String outputPath) {
    }

    default void onClipError(String message) {
    }

    default void onSuccess(String output) {
    }

    default void onFailure(String error) {
    }
}
