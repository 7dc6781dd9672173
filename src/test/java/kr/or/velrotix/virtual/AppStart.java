/*
 * Starts MainActivity through the shared base and prints the loaded page, the bridge, any open
 * dialog and the splash state. It then checks the first three. This gives a quick view of the
 * screen right after launch.
 */
package kr.or.velrotix.virtual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import app.ui.dialogs.PermissionDialog;

import kr.or.velrotix.virtual.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The app's start: creates MainActivity as Android does, lets its posted tasks run and prints what
 * the screen then shows. Run it with: mvn test -Dtest=AppStart
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        MainActivity activity = startMain();
        ShadowWebView page = shadowOf(activity.mWebView);
        // Null when no dialog was created, which the print line below guards for.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("page loaded:    " + page.getLastLoadedUrl());
        System.out.println("Android bridge: " + page.getJavascriptInterface("Android"));
        System.out.println("dialog open:    " + (dialog != null && dialog.isShowing() ? dialog.getClass().getSimpleName() : "none"));
        // Still visible here, because startMain runs only tasks already due and the splash hide
        // waits SPLASH_DELAY.
        System.out.println("splash shown:   " + (activity.findViewById(R.id.splash).getVisibility() == View.VISIBLE));

        // The guide is open because no agreement is stored yet in a fresh application.
        assertEquals("https://www.clinic-portal.example/app", page.getLastLoadedUrl());
        assertNotNull(page.getJavascriptInterface("Android"));
        assertTrue(dialog instanceof PermissionDialog && dialog.isShowing());
    }
}
