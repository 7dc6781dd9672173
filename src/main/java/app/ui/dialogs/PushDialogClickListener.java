/*
 * Handles the two buttons of a PushDialog: closing notifies the callback through onClose, the
 * other button sends the push message's link through onMessage, and both dismiss the dialog.
 */
package app.ui.dialogs;

import android.view.View;

import app.common.Listener;

import app.model.PushMessage;

public final class PushDialogClickListener implements View.OnClickListener {
    public final int action;
    public final Object owner;

    public PushDialogClickListener(int action, Object owner) {
        this.action = action;
        this.owner = owner;
    }

    // action 0 closes the dialog, action 1 passes on the message's link
    @Override
    public final void onClick(View view) {
        switch(this.action) {
            case 0:
                if(((PushDialog)this.owner).callback != null) {
                    Listener<String> callback = ((PushDialog)this.owner).callback;
                    callback.onClose();
                }
                ((PushDialog)this.owner).dismiss();
                return;
            case 1:
                if(((PushDialog)this.owner).callback != null) {
                    Listener<String> callback = ((PushDialog)this.owner).callback;

                    final PushMessage info = ((PushDialog)this.owner).info;
                    // A missing message or link becomes an empty string, so the callback never
                    // receives null; for example, a message whose linkUrl is null yields "".
                    final String linkUrl = info != null ? info.linkUrl : null;
                    callback.onMessage(linkUrl != null ? linkUrl : "");
                }
                ((PushDialog)this.owner).dismiss();
                return;
        }
        throw null;
    }
}
