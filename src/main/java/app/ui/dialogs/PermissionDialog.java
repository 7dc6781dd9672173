/*
 * Permission notice dialog with one confirm button, whose tap PermissionDialogClickListener
 * handles by calling the Void callback's onOpen, when one is set, and then dismissing the dialog.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.common.Listener;

import java.util.Objects;

import kr.or.velrotix.virtual.R;

/**
 * 권한 안내 다이얼로그
 */
public final class PermissionDialog extends Dialog {
    /**
     * Assigned by the creator before showing; left null, confirming only dismisses.
     */
    public Listener<Void> callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission);
        View btnConfirm = findViewById(R.id.btnConfirm);
        if (btnConfirm != null) {
            btnConfirm.setOnClickListener(new PermissionDialogClickListener(this));
        }
    }

    public PermissionDialog(Context context) {
        super(Objects.requireNonNull(context), R.style.custom_dialog_style);
    }
}
