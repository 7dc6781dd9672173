/*
 * Abstract base for the app's activities: subclasses must implement setupViews and override
 * getLayoutId, which otherwise throws NotImplementedError, while performClick checks its view for
 * null and then throws the same error.
 */
package app.ui.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.NotImplementedError;
import kotlin.jvm.internal.Intrinsics;

/**
 * 공통 기본 액티비티
 */
public abstract class BaseActivity extends AppCompatActivity {

    public int getLayoutId() {
        throw new NotImplementedError("An operation is not implemented: not implemented");
    }

    public abstract void setupViews();

    public void performClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        throw new NotImplementedError("An operation is not implemented: not implemented");
    }
}
