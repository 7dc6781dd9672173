/*
 * Push confirmation dialog that shows the assigned PushMessage's body in the resNumber text view
 * and wires its cancel and confirm buttons to PushDialogClickListener with tags 0 and 1.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.common.Listener;
import app.model.PushMessage;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

import kr.or.velrotix.virtual.R;

/**
 * 푸시 컨펌 다이얼로그
 */
public final class PushDialog extends Dialog {
    public Listener<String> callback;
    /**
     * Read only once in onCreate, so it must be set before the dialog is first shown; later
     * changes do not update the text.
     */
    public PushMessage info;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_push);
        TextView textView = findViewById(R.id.resNumber);
        // Unlike the buttons, the text view is required: a layout without resNumber makes this
        // check throw.
        Intrinsics.checkNotNullExpressionValue(textView, "findViewById<TextView>(R.id.resNumber)");
        // With no info the text is set to null, which leaves the view empty.
        textView.setText(info != null ? info.body : null);
        View btnCancel = findViewById(R.id.btnCancel);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(new PushDialogClickListener(0, this));
        }
        View btnConfirm = findViewById(R.id.btnConfirm);
        if (btnConfirm != null) {
            btnConfirm.setOnClickListener(new PushDialogClickListener(1, this));
        }
    }

    public PushDialog(Context context) {
        super(Objects.requireNonNull(context), R.style.custom_dialog_style);
    }
}
