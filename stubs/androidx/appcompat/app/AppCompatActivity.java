package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for AndroidX AppCompat's AppCompatActivity, which Maven Central does not serve: a plain
 * {@link Activity}, so the app's screens run on the platform's own activity.
 */
public class AppCompatActivity extends Activity {
}
