/*
 * Lazily created single instance that hands a PermissionRequest to PermissionUtils. The request is
 * built with chained setters, many of them aliases of permissions, onGranted and checker. request
 * passes the checker's context and the request's permissions to PermissionUtils, and calls the
 * granted listener from its success callback. A checker must be set before request is called,
 * since its context is read there.
 */
package com.galvoto.lightning.permission;

import com.galvoto.lightning.utils.PermissionUtils;

/**
 * Asks for runtime permissions through PermissionUtils: the granted action runs once all of a
 * request's permissions are granted; a refusal for good offers the app's settings screen.
 */
public class PermissionManager {
    private static PermissionManager instance;

    /**
     * Created on the first call, and later calls return the same object.
     */
    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * The permissions asked for are the request's own field, not the checker's getPermissions
     * array.
     */
    public void request(final PermissionRequest request) {
        PermissionUtils.getInstant().requestPermission(request.checker.getContext(),
                new PermissionUtils.OnPermissionListener() {
                    @Override
                    public void successful() {
                        // With no listener set, a grant simply does nothing.
                        if (request.grantedListener != null) {
                            request.grantedListener.onGranted();
                        }
                    }
                }, request.permissions);
    }

    public interface OnGrantedListener {
        void onGranted();
    }

    /**
     * What to ask for, what to run when granted, and the screen that asks.
     */
    public static class PermissionRequest {
        private String[] permissions;
        private OnGrantedListener grantedListener;
        private PermissionChecker checker;

        public PermissionRequest permissions(String[] permissions) {
            this.permissions = permissions;
            return this;
        }

        public PermissionRequest setPermissions(String[] permissions) {
            return permissions(permissions);
        }

        public PermissionRequest onGranted(OnGrantedListener listener) {
            this.grantedListener = listener;
            return this;
        }

        public PermissionRequest action(OnGrantedListener listener) {
            return onGranted(listener);
        }

        public PermissionRequest setOnGrantedListener(OnGrantedListener listener) {
            return onGranted(listener);
        }

        /**
         * All the checker aliases below store into this one field, so the last call wins. The same
         * holds for the permission and listener aliases.
         */
        public PermissionRequest checker(PermissionChecker checker) {
            this.checker = checker;
            return this;
        }

        public PermissionRequest check(PermissionChecker checker) {
            return checker(checker);
        }

        public PermissionRequest setChecker(PermissionChecker checker) {
            return checker(checker);
        }

        public PermissionRequest setOnDeniedHandler(PermissionChecker checker) {
            return checker(checker);
        }

        public PermissionRequest setOnDeniedListener(PermissionChecker checker) {
            return checker(checker);
        }
    }

    /**
     * Adds nothing of its own. Its chained methods still return PermissionRequest.
     */
    public static class Request extends PermissionRequest {
    }
}
