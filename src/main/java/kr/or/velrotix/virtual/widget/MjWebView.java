/*
 * A WebView that forwards each scroll change to an optional listener, passing itself along with
 * the new and old scroll offsets.
 */
package kr.or.velrotix.virtual.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public final class MjWebView extends WebView {



    public MjWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    /**
     * Null means no listener; it is read on each scroll, so a new listener takes effect from the
     * next scroll event.
     */
    public OnScrollChangeListener onScrollChangeListener;


    public interface OnScrollChangeListener {
        void onScrollChanged(WebView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }


    public final OnScrollChangeListener getOnScrollChangeListener() {
        return onScrollChangeListener;
    }

    public final void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.onScrollChangeListener = listener;
    }


    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The super call runs first, so the WebView's own scroll handling is done before the
        // listener hears about it.
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        if(onScrollChangeListener != null) {
            onScrollChangeListener.onScrollChanged(this, scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }
}
