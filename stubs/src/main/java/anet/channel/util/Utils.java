// Stand-in for anet.channel.util.Utils (part of the push SDK's networking library, which no registry
// serves): the context field and the empty-text check that the code uses. Nothing sets the context here.
package anet.channel.util;

import android.content.Context;

public class Utils {
    public static Context context;

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
