// Stand-in for the AMap (Gaode) Android SDK, which no registry serves: the SDK's checked exception.
package com.amap.api.maps;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
