package com.galvoto.lightning.http;

/**
 * The app server's address and the image size suffixes appended to photo URLs. The address is a
 * setting: the "lightning.server" system property (set by the server stand-in when it starts),
 * with the loopback address as the default. serverAddress carries no trailing slash, since callers
 * append paths that start with one ("/Social/Preview?Id=..."). Uploaded files are named by UUID
 * under serverUrl.
 */
public class JsonObjectRequestWithSession {

    public static String serverAddress = trimSlash(System.getProperty("lightning.server", "http://127.0.0.1:8080/"));

    /** Prefix of an uploaded file's URL: serverUrl + uuid. */
    public static String serverUrl = serverAddress + "/files/";

    private static String trimSlash(String address) {
        return address.endsWith("/") ? address.substring(0, address.length() - 1) : address;
    }

    /**
     * Suffix that asks the file server for the image scaled and cropped to fill width x height.
     * For example, 100 x 100 gives "?x-oss-process=image/resize,m_fill,w_100,h_100".
     */
    public static String setImageSizeUrl(int width, int height) {
        return "?x-oss-process=image/resize,m_fill,w_" + width + ",h_" + height;
    }

    /**
     * Suffix that asks for the image scaled to fit within width x height, keeping its aspect ratio.
     */
    public static String setImageSizeLfitUrl(int width, int height) {
        return "?x-oss-process=image/resize,m_lfit,w_" + width + ",h_" + height;
    }
}
