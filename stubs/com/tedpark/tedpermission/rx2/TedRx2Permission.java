/*
 * Unlike TedPermission, the request only checks each permission with checkSelfPermission when the
 * Single runs, and the rationale title and message are ignored rather than shown.
 */
package com.tedpark.tedpermission.rx2;

import android.content.Context;
import android.content.pm.PackageManager;

import com.gun0912.tedpermission.TedPermissionResult;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

/**
 * Stand-in for TedPermission's RxJava 2 entry point, which Maven Central does not serve: the
 * request shows no system prompt and reports which of the permissions the context has not granted.
 */
public final class TedRx2Permission {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private String[] permissions = new String[0];

        Builder(Context context) {
            this.context = context;
        }

        public Builder setRationaleTitle(String title) {
            return this;
        }

        public Builder setRationaleMessage(String message) {
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Single<TedPermissionResult> request() {
            return Single.fromCallable(() -> {
                List<String> denied = new ArrayList<>();
                for (String permission : permissions) {
                    if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        denied.add(permission);
                    }
                }
                return new TedPermissionResult(denied);
            });
        }
    }
}
