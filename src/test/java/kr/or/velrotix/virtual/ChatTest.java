/*
 * Drives ChatActivity, the screen MainActivity opens for links to other hosts, through its web
 * view's clients and its buttons. The helpers call the chat's WebViewClient as a page navigation
 * would, and read which activities it started. The tests cover the page load and its settings, and
 * intent and market links. They also cover the close button and back key, JS alert and confirm
 * dialogs, new windows, and camera or microphone requests.
 */
package kr.or.velrotix.virtual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ui.dialogs.ChatFinishDialog;

import kr.or.velrotix.virtual.ui.activity.ChatActivity;
import kr.or.velrotix.virtual.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

public class ChatTest extends AppTestBase {

    private static final String ROOM = "https://meet.example/room";
    /**
     * Every market or store link is expected to open this one fixed market URL, whatever app id
     * the link itself names.
     */
    private static final String MARKET = "market://details?id=com.uPrism.curix.GNE";

    private static String nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // started activity and null once none is left.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getAction() + " " + intent.getDataString();
    }

    private static boolean link(ChatActivity chat, String url) {
        WebViewClient client = shadowOf(chat.mWebView).getWebViewClient();
        // Calls the client as the web view would for a clicked link; true means the chat handled
        // the link itself.
        return client.shouldOverrideUrlLoading(chat.mWebView, url);
    }

    @Test
    public void itLoadsTheUrlThatMainActivityHandsOverWithTheBridge() {
        MainActivity main = startMain();
        // ROOM is on another host than the server page, so MainActivity's client starts the chat,
        // and the test reuses that exact intent.
        shadowOf(main.mWebView).getWebViewClient().shouldOverrideUrlLoading(main.mWebView, ROOM);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        assertEquals(ROOM, lastUrl(chat));
        assertNotNull(shadowOf(chat.mWebView).getJavascriptInterface("Android"));
        // the page that holds the bridge gets no reach into local files and no plain-http content
        WebSettings settings = chat.mWebView.getSettings();
        assertFalse(settings.getAllowFileAccess() || settings.getAllowFileAccessFromFileURLs()
                || settings.getAllowUniversalAccessFromFileURLs());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
    }

    @Test
    public void intentLinksStartTheirActivityOrTheMarketWhenNoAppTakesThem() {
        ChatActivity chat = startChat(ROOM);
        // An intent URL without a scheme is still handled, returning true, but starts nothing.
        assertTrue(link(chat, "intent://scan/#Intent;X.key=1;end"));
        assertNull(nextStarted(chat));
        String scan = "intent://scan/#Intent;scheme=zxing;action=android.intent.action.VIEW;package=com.example.scan;end";
        assertTrue(link(chat, scan));
        Intent started = shadowOf(chat).getNextStartedActivity();
        // The data is the given scheme plus the part before #Intent.
        assertEquals("zxing://scan/", started.getDataString());
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));

        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new android.content.pm.ActivityInfo();
        market.activityInfo.packageName = "com.example.market";
        market.activityInfo.name = "Market";
        // From here on, only the market intent resolves.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET)), market);
        // With activity checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, which the chat must catch and answer by opening MARKET.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(link(chat, scan));
        assertEquals(Intent.ACTION_VIEW + " " + MARKET, nextStarted(chat));
    }

    @Test
    public void marketLinksOpenTheMarketAndOtherLinksLoadInPlace() {
        ChatActivity chat = startChat(ROOM);
        // A market: link and the store's https page both end at MARKET.
        assertTrue(link(chat, "market://details?id=com.example.app"));
        assertEquals(Intent.ACTION_VIEW + " " + MARKET, nextStarted(chat));
        assertTrue(link(chat, "https://play.google.com/store/apps/details?id=com.example.app"));
        assertEquals(Intent.ACTION_VIEW + " " + MARKET, nextStarted(chat));
        // A plain link loads in this view and starts nothing.
        assertTrue(link(chat, "https://meet.example/next"));
        assertEquals("https://meet.example/next", lastUrl(chat));
        assertNull(nextStarted(chat));
    }

    @Test
    public void closeAsksFirstThenConfirmClosesWithResultOk() {
        ChatActivity chat = startChat(ROOM);
        // The first press only asks; cancel closes the dialog and leaves the chat open.
        chat.findViewById(R.id.close).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ChatFinishDialog);
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing() || chat.isFinishing());

        chat.findViewById(R.id.close).performClick();
        // Confirm finishes with RESULT_OK, which the caller of startActivityForResult receives.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        assertTrue(chat.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chat).getResultCode());
    }

    @Test
    public void backGoesBackInThePageOrClosesWithResultOk() {
        ChatActivity chat = startChat(ROOM);
        ShadowWebView page = shadowOf(chat.mWebView);
        // the key listener that the web view holds, as a key press reaches it
        View.OnKeyListener keys = ReflectionHelpers.getField(
                ReflectionHelpers.callInstanceMethod(chat.mWebView, "getListenerInfo"), "mOnKeyListener");
        // keys was read from View's private listener info by reflection, since View has no public
        // getter for its key listener; this event is fed to it directly.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        page.setCanGoBack(true);
        // With page history, the key is consumed and goes back; onBackPressed goes back too, hence
        // two goBack calls.
        assertTrue(keys.onKey(chat.mWebView, KeyEvent.KEYCODE_BACK, back));
        chat.onBackPressed();
        assertEquals(2, page.getGoBackInvocations());
        assertFalse(chat.isFinishing());

        page.setCanGoBack(false);
        // Without history, the back key finishes the chat with RESULT_OK.
        keys.onKey(chat.mWebView, KeyEvent.KEYCODE_BACK, back);
        assertTrue(chat.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chat).getResultCode());
    }

    @Test
    public void alertAndConfirmAskTheUserAndAnswerThePage() {
        ChatActivity chat = startChat(ROOM);
        WebChromeClient client = shadowOf(chat.mWebView).getWebChromeClient();
        boolean[] answers = new boolean[3];
        JsResult alert = new JsResult(r -> answers[0] = r.getResult());
        // Returning true tells the web view that the app shows the alert itself, in a dialog with
        // the app's title.
        assertTrue(client.onJsAlert(chat.mWebView, ROOM, "hello", alert));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Mj Virtual", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work so that the result reaches its receiver.
        idle();

        client.onJsConfirm(chat.mWebView, ROOM, "sure?", new JsResult(r -> answers[1] = r.getResult()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        JsResult cancelled = new JsResult(r -> answers[2] = true);
        client.onJsConfirm(chat.mWebView, ROOM, "sure?", cancelled);
        // The negative button must cancel the result, which the shadow records; answers[2] stays
        // false, so that receiver is not reached.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(shadowOf(cancelled).wasCancelled());
        assertEquals("true true false", answers[0] + " " + answers[1] + " " + answers[2]);
    }

    @Test
    public void aNewWindowOpensItsLinkInAnotherAppAndMediaIsGrantedToThePageAlone() {
        ChatActivity chat = startChat(ROOM);
        WebChromeClient client = shadowOf(chat.mWebView).getWebChromeClient();
        // Returning false means no new window is made; without a hit test result there is no link
        // to open.
        assertFalse(client.onCreateWindow(chat.mWebView, false, true, null));
        assertNull(nextStarted(chat));
        shadowOf(chat.mWebView).setHitTestResult(
                ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://docs.example/"));
        client.onCreateWindow(chat.mWebView, false, true, null);
        // The anchor's URL goes to another app through ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW + " https://docs.example/", nextStarted(chat));

        String[] media = {PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE};
        String[][] granted = new String[2][];
        for (String origin : new String[] {"https://meet.example/", "https://ads.example/"}) {
            // Slot 0 takes the answer for the page's own origin, and slot 1 the answer for the
            // other origin.
            int asked = origin.contains("ads") ? 1 : 0;
            client.onPermissionRequest(new PermissionRequest() {
                public Uri getOrigin() { return Uri.parse(origin); }
                public String[] getResources() { return media; }
                public void grant(String[] resources) { granted[asked] = resources; }
                public void deny() { granted[asked] = new String[0]; }
            });
        }
        // The page's own origin gets the camera and microphone exactly as requested.
        assertEquals(media, granted[0]);
        // Any other origin is denied, and deny() stores an empty array.
        assertEquals(0, granted[1].length);
    }
}
