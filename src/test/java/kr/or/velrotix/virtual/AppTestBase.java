/*
 * Shared Robolectric setup for the screen tests. The helpers build MainActivity or ChatActivity
 * through their full start and run what the main looper has due. They also read the last URL a web
 * view loaded.
 */
package kr.or.velrotix.virtual;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.common.PreferenceHolder;
import app.ui.handlers.WebActivity;

import kr.or.velrotix.virtual.ui.activity.ChatActivity;
import kr.or.velrotix.virtual.ui.activity.MainActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app's screens as Android does and reads what their pages got. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The holder is static and outlives a test's application: the next MjApp fills it anew. */
    @After
    public void clearPreferences() {
        PreferenceHolder.sharedPreferences = null;
    }

    static void idle() {
        // Runs only the tasks already due on the main looper; delayed ones, such as the splash
        // hide, stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static ChatActivity startChat(String url) {
        // URL_KEY is the extra MainActivity puts a chat link under.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("URL_KEY", url);
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static String lastUrl(WebActivity activity) {
        // Idles first, so that loads posted to the main thread land before the URL is read.
        idle();
        return shadowOf(activity.mWebView).getLastLoadedUrl();
    }
}
