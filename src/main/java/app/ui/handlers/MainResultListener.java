/*
 * RxJava 1 Action1 that forwards each emitted PushMessage to the held activity's showPushDialog,
 * so every push delivered through the subscription becomes a dialog.
 */
package app.ui.handlers;

import app.model.PushMessage;

import kr.or.velrotix.virtual.ui.activity.MainActivity;

public final class MainResultListener implements rx.functions.Action1<PushMessage> {
    public final MainActivity activity;

    public MainResultListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void call(PushMessage pushMessage) {
        this.activity.showPushDialog(pushMessage);
    }
}
