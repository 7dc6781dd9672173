package app.ui.handlers;

import app.model.PushMessage;

import kr.or.velrotix.virtual.ui.activity.MainActivity;

public final class MainResultListener<T> implements j.g.b {
    public final MainActivity activity;

    public MainResultListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void a(Object o) {
        PushMessage pushMessage = (PushMessage) o;
        this.activity.showPushDialog2(pushMessage);
    }
}
