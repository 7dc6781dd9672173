/*
 * Click handler that ignores which view was clicked and always asks ChatActivity to show its
 * prompt dialog for the held activity.
 */
package app.ui.handlers;

import android.view.View;

import kr.or.velrotix.virtual.ui.activity.ChatActivity;

public final class ChatClickListener implements View.OnClickListener {
    public final ChatActivity activity;

    public ChatClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public final void onClick(View view) {
        ChatActivity.showPromptDialog(this.activity);
    }
}
