/*
 * Completion handler for a Firebase instance ID request: on success it logs the token and saves it
 * in shared preferences under the FCM_TOKEN key name, then in every case hands control to
 * MainActivity.setupWebView.
 */
package app.ui.handlers;

import android.content.SharedPreferences;

import app.common.PrefKey;
import app.common.PreferenceHolder;
import app.common.util.Timber;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

import kotlin.jvm.internal.Intrinsics;

import kr.or.velrotix.virtual.ui.activity.MainActivity;

public final class FcmTokenListener implements OnCompleteListener<InstanceIdResult> {
    public final MainActivity activity;

    @Override
    public final void onComplete(Task<InstanceIdResult> task) {
        Intrinsics.checkNotNullParameter(task, "task");
        if (task.isSuccessful()) {
            InstanceIdResult result = task.getResult();
            String token = result != null ? result.getToken() : null;
            // Logged even when the token is null.
            Timber.log("new token(exist)=" + token);
            if (token != null) {
                // The key is the enum constant's name, so renaming the constant changes where the
                // token is stored.
                String key = PrefKey.FCM_TOKEN.name();
                SharedPreferences preferences = PreferenceHolder.sharedPreferences;
                if (preferences != null) {
                    SharedPreferences.Editor editor = preferences.edit();
                    if (editor != null) {
                        SharedPreferences.Editor putEditor = editor.putString(key, token);
                        if (putEditor != null) {
                            // commit writes synchronously, so the token is stored before
                            // setupWebView runs below.
                            putEditor.commit();
                        }
                    }
                }
            }
        }
        // Outside the success branch, so a failed or empty token request still sets up the web
        // view.
        MainActivity.setupWebView(activity);
    }

    public FcmTokenListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
