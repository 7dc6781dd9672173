/*
 * Listener for the chat-finish confirmation: a true result closes the activity through
 * ChatActivity.closeActivity, false does nothing, and onClose is ignored.
 */
package app.ui.handlers;

import app.common.AbstractListener;

import kr.or.velrotix.virtual.ui.activity.ChatActivity;

/**
 * 채팅 종료 컨펌 처리용
 */
public final class ChatCallback extends AbstractListener<Boolean> {
    public final ChatActivity activity;

    public ChatCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onMessage(Boolean t) {
        // t is unboxed here, so it must not be null.
        if (t) {
            ChatActivity.closeActivity(this.activity);
        }
    }
}
