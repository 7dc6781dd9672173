/*
 * Runnable that calls MainActivity.hideSplash on the held activity when run, so hiding the splash
 * can be posted or scheduled as a task.
 */
package app.ui.handlers;

import kr.or.velrotix.virtual.ui.activity.MainActivity;

public final class MainDelayedTask implements Runnable {
    public final MainActivity activity;

    public MainDelayedTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity.hideSplash(this.activity);
    }
}
