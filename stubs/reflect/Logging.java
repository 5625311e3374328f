// Stand-in for the transport runtime's logging helper: log tags cut to Android's 23-character limit, and warnings
// formatted with a code.
package reflect;

import android.util.Log;

import java.util.Locale;

public final class Logging {
    public static String tagFor(String name) {
        return name.length() > 23 ? name.substring(0, 23) : name;
    }

    public static void warn(int code, String tag, String format) {
        Log.w(tagFor(tag), String.format(Locale.US, format, code));
    }
}
