/*
 * Follows a push message from FcmMessagingService to MainActivity. When MainActivity is the top
 * activity, the service broadcasts the message as a PushMessage and the screen shows a PushDialog;
 * confirming the dialog loads the message's link. The file also covers the case where MainActivity
 * is not on top and a new token reaching the page bridge. Last, it checks that PushMessage and
 * BridgeRequest survive a parcel round trip.
 */
package kr.or.velrotix.virtual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Parcel;

import app.bridge.WebBridge;
import app.common.AppConfig;
import app.model.BridgeRequest;
import app.model.PushMessage;
import app.ui.dialogs.PushDialog;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kr.or.velrotix.virtual.service.FcmMessagingService;
import kr.or.velrotix.virtual.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PushTest extends AppTestBase {

    private static final String SERVER = "https://www.clinic-portal.example/app";

    private static RemoteMessage message(String link) {
        // The notification part has other texts than the data part, so the checks below show that
        // the data values are the ones used.
        Map<String, String> data = new HashMap<>();
        data.put("title", "data title");
        data.put("body", "data body");
        data.put("imageurl", "https://img.example/a.png");
        if (link != null) data.put("link", link);
        return new RemoteMessage(data, new RemoteMessage.Notification("note title", "note body", null, null, null));
    }

    /** Marks the top activity of the first running task, as Android reports it. */
    private static void topActivity(Class<?> top) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, top);
        // The ActivityManager then reports one running task with this top activity.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Sends the message through the service to MainActivity and clicks one of the dialog's buttons. */
    private static String receiveOnTop(String link, int button) {
        MainActivity activity = startMain();
        // Drops the permission guide shown at start, so the latest dialog is the push one.
        ShadowDialog.reset();
        topActivity(MainActivity.class);
        Robolectric.setupService(FcmMessagingService.class).onMessageReceived(message(link));
        // Runs the broadcast delivery and the dialog display queued on the main looper.
        idle();
        // The message sits under the FCM_DATA name, the key MainActivity's receiver reads.
        PushMessage sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0)
                .getParcelableExtra(AppConfig.PushDataType.FCM_DATA.name());
        // Sent while MainActivity is on top, so the starting point is FOREGROUND.
        assertEquals(AppConfig.StartingPoint.FOREGROUND.name(), sent.startingPoint);
        assertEquals("data title", sent.title);
        assertEquals("https://img.example/a.png", sent.imageUrl);
        PushDialog dialog = (PushDialog) ShadowDialog.getLatestDialog();
        // The data body is shown in the resNumber view.
        assertEquals("data body", ((android.widget.TextView) dialog.findViewById(R.id.resNumber)).getText().toString());
        dialog.findViewById(button).performClick();
        assertTrue(!dialog.isShowing());
        // lastUrl idles first, so a link load posted by the confirm button has already run.
        return lastUrl(activity);
    }

    @Test
    public void onTopTheConfirmedPushLoadsItsLink() {
        assertEquals(SERVER + "/notice/7", receiveOnTop(SERVER + "/notice/7", R.id.btnConfirm));
    }

    @Test
    public void cancelOrNoLinkLoadsNothing() {
        // Cancel leaves the server page in place, and so does confirming a message without a link.
        assertEquals(SERVER, receiveOnTop(SERVER + "/notice/7", R.id.btnCancel));
        // Clears the first round's dialogs before the second start.
        ShadowDialog.reset();
        assertEquals(SERVER, receiveOnTop(null, R.id.btnConfirm));
    }

    @Test
    public void notOnTopOrWithNoTaskNothingIsBroadcast() {
        startMain();
        ShadowDialog.reset();
        FcmMessagingService service = Robolectric.setupService(FcmMessagingService.class);
        // Sent first with no running task, then with the service itself on top; neither one
        // reaches MainActivity.
        service.onMessageReceived(message("x"));
        topActivity(FcmMessagingService.class);
        service.onMessageReceived(message("x"));
        idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aNewTokenIsStoredAndHandedToThePage() {
        MainActivity activity = startMain();
        // The new token is stored, so the bridge's answer carries it.
        Robolectric.setupService(FcmMessagingService.class).onNewToken("token-42");
        WebBridge bridge = (WebBridge) shadowOf(activity.mWebView).getJavascriptInterface("Android");
        bridge.getPushToken("{\"callback\":\"onToken\"}");
        assertEquals("javascript:onToken('token-42')", lastUrl(activity));
    }

    @Test
    public void parcelablesComeBackAsTheyWentIn() {
        PushMessage push = new PushMessage();
        push.title = "t";
        push.body = "b";
        push.linkUrl = "l";
        push.imageUrl = "i";
        Parcel parcel = Parcel.obtain();
        push.writeToParcel(parcel, 0);
        // Both objects go into one parcel and must be read back in the same order, each reading
        // exactly what it wrote.
        new BridgeRequest("k", "d", "cb", "3", "v2").writeToParcel(parcel, 0);
        // Rewinds to the start before reading.
        parcel.setDataPosition(0);
        PushMessage back = PushMessage.CREATOR.createFromParcel(parcel);
        // startingPoint was never set, and it comes back as BACKGROUND.
        assertEquals("t b l i BACKGROUND", back.title + " " + back.body + " " + back.linkUrl + " " + back.imageUrl + " " + back.startingPoint);
        BridgeRequest request = (BridgeRequest) BridgeRequest.CREATOR.createFromParcel(parcel);
        assertEquals("k d cb 3 v2", request.key + " " + request.data + " " + request.callback + " " + request.level + " " + request.serverVersion);
    }
}
