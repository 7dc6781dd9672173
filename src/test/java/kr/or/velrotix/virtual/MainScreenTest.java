/*
 * Checks MainActivity's start: the splash timing, the permission guide and its stored agreement,
 * the push token, link routing and handing URLs to other apps. Each test starts the activity
 * through the base helper, then drives its listeners or dialogs directly.
 */
package kr.or.velrotix.virtual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import app.common.AppConfig;
import app.common.PrefKey;
import app.common.PreferenceHolder;
import app.ui.dialogs.PermissionDialog;
import app.ui.handlers.FcmTokenListener;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import kr.or.velrotix.virtual.ui.activity.ChatActivity;
import kr.or.velrotix.virtual.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class MainScreenTest extends AppTestBase {

    /**
     * The page the main screen is expected to load.
     */
    private static final String SERVER = "https://www.clinic-portal.example/app";

    @Test
    public void splashIsHiddenAfterItsDelay() {
        MainActivity activity = startMain();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash).getVisibility());
        // Advances the looper's clock by the splash delay, so the posted hide task comes due and
        // runs.
        ShadowLooper.idleMainLooper(MainActivity.SPLASH_DELAY, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, activity.findViewById(R.id.splash).getVisibility());
    }

    /**
     * Confirms the guide, then starts the screen again; true means the second start showed no
     * guide.
     */
    private static boolean agreeToGuide() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionDialog && dialog.isShowing());
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertFalse(dialog.isShowing());
        // Forgets earlier dialogs, so null afterwards means the restarted screen made none.
        ShadowDialog.reset();
        startMain();
        return ShadowDialog.getLatestDialog() == null;
    }

    @Test
    public void grantedPermissionsAreStoredAndTheGuideIsNotShownAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConfig.permissions);
        startMain();
        assertTrue(agreeToGuide());
        assertTrue(PreferenceHolder.sharedPreferences.getBoolean(PrefKey.PERMISSION_AGREE.name(), false));
    }

    @Test
    public void oneDeniedPermissionStoresNothingAndTheGuideShowsAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConfig.permissions);
        // Denying one permission, here index 2, is enough to store nothing and show the guide
        // again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(AppConfig.permissions[2]);
        startMain();
        assertFalse(agreeToGuide());
        assertFalse(PreferenceHolder.sharedPreferences.contains(PrefKey.PERMISSION_AGREE.name()));
    }

    @Test
    public void theStartStoresThePushToken() {
        startMain();
        // The token read from the instance id task must equal the one stored under FCM_TOKEN
        // during start.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        assertEquals(token, PreferenceHolder.sharedPreferences.getString(PrefKey.FCM_TOKEN.name(), null));
    }

    @Test
    public void aFailedTokenTaskStillLoadsThePageAndStoresNothing() {
        MainActivity activity = startMain();
        PreferenceHolder.sharedPreferences.edit().clear().commit();
        // Replaces the page, so a later load of SERVER shows up as the last URL.
        activity.mWebView.loadUrl("about:blank");
        new FcmTokenListener(activity).onComplete(new Task<InstanceIdResult>() {
            public boolean isSuccessful() { return false; }
            // getResult throws on this failed task, so the test also shows that the listener reads
            // no result from a failed task.
            public InstanceIdResult getResult() { throw new IllegalStateException(); }
            public Task<InstanceIdResult> addOnCompleteListener(OnCompleteListener<InstanceIdResult> l) { return this; }
        });
        // The page is loaded even though no token came.
        assertEquals(SERVER, lastUrl(activity));
        assertFalse(PreferenceHolder.sharedPreferences.contains(PrefKey.FCM_TOKEN.name()));
    }

    @Test
    public void aLinkToAnotherHostOpensTheChatAndOneOnTheServerLoadsInPlace() {
        MainActivity activity = startMain();
        WebViewClient client = shadowOf(activity.mWebView).getWebViewClient();
        // A link to another host starts ChatActivity with the URL under URL_KEY.
        assertTrue(client.shouldOverrideUrlLoading(activity.mWebView, "https://meet.example/room"));
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("https://meet.example/room", chat.getStringExtra("URL_KEY"));

        // A link on the server's host loads in place and starts no activity.
        assertTrue(client.shouldOverrideUrlLoading(activity.mWebView, SERVER + "/list"));
        assertEquals(SERVER + "/list", lastUrl(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void openExternalUrlHandsTheUrlToAnotherAppOrDoesNothing() {
        MainActivity activity = startMain();
        activity.openExternalUrl("https://docs.example/a.pdf");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://docs.example/a.pdf", view.getDataString());

        // With activity checking on, an intent that nothing resolves would throw; openExternalUrl
        // must not let that escape, and it starts nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.openExternalUrl("nothing://takes-this");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
