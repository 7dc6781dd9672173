/*
 * Listener whose onOpen asks the held MainActivity to request permissions; set as a
 * PermissionDialog callback, it turns the confirm tap into the permission request.
 */
package app.ui.handlers;

import app.common.AbstractListener;

import kr.or.velrotix.virtual.ui.activity.MainActivity;

public final class PermissionCallback extends AbstractListener<Void> {
    public final MainActivity activity;

    public PermissionCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onOpen() {
        this.activity.requestPermission();
    }
}
