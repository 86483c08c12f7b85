// Stand-in for the MobAPI SDK, which no registry serves: the answer callback.
package com.mob.mobapi;

import java.util.Map;

public interface APICallback {
    void onSuccess(API api, int action, Map<String, Object> result);

    void onError(API api, int action, Throwable details);
}
