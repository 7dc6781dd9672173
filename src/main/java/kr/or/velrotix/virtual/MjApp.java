package kr.or.velrotix.virtual;

import android.app.Application;

import app.common.PreferenceHolder;

/**
 * 프로그램의 시작점
 */
public final class MjApp extends Application {

    /**
     * Fills the shared preferences holder on startup unless it is already set.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // The "APP_PREF" file is private to this app.
        if (PreferenceHolder.sharedPreferences == null) {
            PreferenceHolder.sharedPreferences = getSharedPreferences("APP_PREF", MODE_PRIVATE);
        }
    }
}
