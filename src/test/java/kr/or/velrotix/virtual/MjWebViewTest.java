/*
 * Checks that MjWebView reports each scroll change to its listener with the new and old positions,
 * and that it scrolls without a listener set.
 */
package kr.or.velrotix.virtual;

import static org.junit.Assert.assertEquals;

import kr.or.velrotix.virtual.widget.MjWebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MjWebViewTest extends AppTestBase {

    @Test
    public void eachScrollChangeReachesTheListenerAndScrollingWorksWithoutOne() {
        MjWebView view = new MjWebView(RuntimeEnvironment.getApplication(), null);
        // Scrolling before a listener is set must not fail, and it is not reported.
        view.scrollTo(0, 30);
        StringBuilder changes = new StringBuilder();
        // The cast picks MjWebView's overload over View's own setOnScrollChangeListener, whose
        // lambda has the same shape.
        view.setOnScrollChangeListener((MjWebView.OnScrollChangeListener) (v, x, y, oldX, oldY) -> changes.append(v == view).append(' ')
                .append(x).append(',').append(y).append(" from ").append(oldX).append(',').append(oldY).append(';'));
        view.scrollTo(5, 40);
        view.scrollTo(5, 10);
        // The scroll goes from 0,30 to 5,40, then to 5,10; each step reports the previous position
        // as old.
        assertEquals("true 5,40 from 0,30;true 5,10 from 5,40;", changes.toString());
    }
}
