/*
 * Handles the two buttons of a ChatFinishDialog: the action code picks whether the dialog's
 * callback hears a close or a confirmation, and the dialog is dismissed either way.
 */
package app.ui.dialogs;

import android.view.View;

import app.common.Listener;

public final class ConfirmDialogListener implements View.OnClickListener {
    public final int action;
    public final Object owner;

    public ConfirmDialogListener(int action, Object owner) {
        this.action = action;
        this.owner = owner;
    }

    // action 0 closes the dialog, action 1 confirms it
    @Override
    public final void onClick(View view) {
        switch(this.action) {
            case 0:
                // A missing callback is skipped, so closing still dismisses the dialog.
                if(((ChatFinishDialog)this.owner).callback != null) {
                    Listener<Boolean> callback = ((ChatFinishDialog)this.owner).callback;

                    callback.onClose();
                }
                ((ChatFinishDialog)this.owner).dismiss();
                return;
            case 1:
                if(((ChatFinishDialog)this.owner).callback != null) {
                    Listener<Boolean> callback = ((ChatFinishDialog)this.owner).callback;

                    // Confirming reports true through onMessage; closing goes through onClose
                    // instead, so no false is ever sent.
                    callback.onMessage(true);
                }
                ((ChatFinishDialog)this.owner).dismiss();
                return;
        }
        throw null;
    }
}
