package app.ui.base;

import android.view.View;

import c.b.k.h_2;

import h.d_2;
import h.m.c.g_2;

/**
 * 공통 기본 액티비티
 */
public abstract class BaseActivity extends h_2 {

    /**
     * Subclasses must override this, because onCreate passes its result to setContentView and the
     * default throws.
     */
    public int getLayoutId() {
        throw new d_2("An operation is not implemented: not implemented");
    }

    public abstract void setupViews();

    public void performClick(View view) {
        g_2.e(view, "view");
        throw new d_2("An operation is not implemented: not implemented");
    }
}
