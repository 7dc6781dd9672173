package app.ui.handlers;

import app.model.PushMessage;

import kr.or.velrotix.virtual.ui.activity.MainActivity;

public final class MainResultListener<T> implements rx.functions.Action1 {
    public final MainActivity activity;

    public MainResultListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void call(Object o) {
        PushMessage pushMessage = (PushMessage) o;
        this.activity.showPushDialog(pushMessage);
    }
}
