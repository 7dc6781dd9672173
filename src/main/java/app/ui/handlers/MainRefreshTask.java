/*
 * Runnable that, when run, calls MainActivity.showPermissionDialogIfNeeded for the held activity,
 * so the check can be deferred to a later point.
 */
package app.ui.handlers;

import kr.or.velrotix.virtual.ui.activity.MainActivity;

public final class MainRefreshTask implements Runnable {
    public final MainActivity activity;

    public MainRefreshTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity.showPermissionDialogIfNeeded(this.activity);
    }
}
