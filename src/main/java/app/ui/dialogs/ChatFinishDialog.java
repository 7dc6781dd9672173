/*
 * Confirmation dialog for ending a chat, shown with the custom dialog style, whose cancel and
 * confirm buttons each get a ConfirmDialogListener bound to this dialog and tagged 0 and 1
 * respectively.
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
 * 채팅 종료용 컨펌 다이얼로그
 */
public final class ChatFinishDialog extends Dialog {
    /**
     * Assigned by whoever creates the dialog; nothing in this class sets it.
     */
    public Listener<Boolean> callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chat_finish);
        View btnCancel = findViewById(R.id.btnCancel);
        // findViewById returns null when the layout lacks the id, in which case that button simply
        // gets no listener.
        if (btnCancel != null) {
            btnCancel.setOnClickListener(new ConfirmDialogListener(0, this));
        }
        View btnConfirm = findViewById(R.id.btnConfirm);
        if (btnConfirm != null) {
            btnConfirm.setOnClickListener(new ConfirmDialogListener(1, this));
        }
    }

    public ChatFinishDialog(Context context) {
        super(Objects.requireNonNull(context), R.style.custom_dialog_style);
    }
}
