package app.common;

import android.content.SharedPreferences;

/**
 * Preference에 data를 저장하고 다시 취득하기 위한 Util key-value setting
 */

public final class PreferenceHolder {

    /**
     * Null until assigned; every bridge reader checks for null before use.
     */
    public static SharedPreferences sharedPreferences;

}
