/*
 * Click handler for PermissionDialog's confirm button that notifies the dialog's callback through
 * onOpen and then dismisses the dialog.
 */
package app.ui.dialogs;

import android.view.View;

import app.common.Listener;

public final class PermissionDialogClickListener implements View.OnClickListener {
    public final PermissionDialog dialog;

    public PermissionDialogClickListener(PermissionDialog permissionDialog) {
        this.dialog = permissionDialog;
    }

    @Override
    public final void onClick(View view) {
        Listener<Void> listener = this.dialog.callback;
        // The callback is optional; dismiss runs either way.
        if (listener != null) {
            listener.onOpen();
        }
        this.dialog.dismiss();
    }
}
