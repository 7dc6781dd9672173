package app.ui.handlers;

import android.content.SharedPreferences;

import app.common.PrefKey;
import app.common.PreferenceHolder;

import d.e.a.b.k.c_2;
import d.e.a.b.k.h_2;
import d.e.b.l.q;

import h.m.c.g_2;

import kr.or.velrotix.virtual.ui.activity.MainActivity;

public final class FcmTokenListener<TResult> implements c_2<q> {
    public final MainActivity activity;

    @Override
    public final void b(h_2<q> task) {
        g_2.e(task, "task");
        if (task.i()) {
            q result = task.g();
            String token = result != null ? result.a() : null;
            String stringBuilder = "new token(exist)=" + token;
            k.a.a.a(stringBuilder);
            if (token != null) {
                String key = PrefKey.FCM_TOKEN.name();
                SharedPreferences preferences = PreferenceHolder.preferences;
                if (preferences != null) {
                    SharedPreferences.Editor editor = preferences.edit();
                    if (editor != null) {
                        SharedPreferences.Editor putEditor = editor.putString(key, token);
                        if (putEditor != null) {
                            // commit writes the token synchronously before the web view is set up.
                            putEditor.commit();
                        }
                    }
                }
            }
        }
        MainActivity.setupWebView(activity);
    }

    public FcmTokenListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
