/*
 * Writes debug messages to the Android log, under the fixed MjApp tag unless the caller names its
 * own tag.
 */
package app.common.util;

import android.util.Log;

/**
 * 디버그 로그 출력용 util
 */
public final class Timber {

    private static final String TAG = "MjApp";

    public static void log(String message) {
        logWithTag(TAG, message);
    }

    public static void logWithTag(String tag, String message) {
        Log.d(tag, message);
    }
}
