package com.galvoto.lightning.http;

/**
 * Addresses used by the newer screens, read from the same settings as JsonObjectRequestWithSession:
 * BASE_URL is the app server ("lightning.server"), FILE_URL_PREFIX the prefix of uploaded files'
 * URLs, WEBSOCKET_URL the chat server ("lightning.websocket"). The size helpers give the same
 * fill-crop suffix as JsonObjectRequestWithSession.setImageSizeUrl under the names the screens use.
 */
public class HttpConfig {

    public static final String BASE_URL = JsonObjectRequestWithSession.serverAddress;

    public static final String FILE_URL_PREFIX = JsonObjectRequestWithSession.serverUrl;

    public static final String WEBSOCKET_URL = System.getProperty("lightning.websocket", "ws://127.0.0.1:8081/");

    public static String getImageSizeParams(int width, int height) {
        return JsonObjectRequestWithSession.setImageSizeUrl(width, height);
    }

    public static String getImageSizeParam(int width, int height) {
        return getImageSizeParams(width, height);
    }

    public static String getImageSizeSuffix(int width, int height) {
        return getImageSizeParams(width, height);
    }

    public static String getResizeParams(int width, int height) {
        return getImageSizeParams(width, height);
    }

    public static String getThumbnailParams(int width, int height) {
        return getImageSizeParams(width, height);
    }

    public static String imageSize(int width, int height) {
        return getImageSizeParams(width, height);
    }

    public static String imageSizeParam(int width, int height) {
        return getImageSizeParams(width, height);
    }

    public static String imageSizeParams(int width, int height) {
        return getImageSizeParams(width, height);
    }

    public static String imageSizeSuffix(int width, int height) {
        return getImageSizeParams(width, height);
    }

    public static String resizeSuffix(int width, int height) {
        return getImageSizeParams(width, height);
    }
}
