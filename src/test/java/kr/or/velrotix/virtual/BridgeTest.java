/*
 * Calls the page bridge's methods directly, as page script would through the "Android" object, and
 * checks what the bridge stores or sends back. Requests are JSON strings. Answers come back as a
 * javascript: URL that calls the named callback with one single-quoted string.
 */
package kr.or.velrotix.virtual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.bridge.WebBridge;
import app.common.PrefKey;
import app.common.PreferenceHolder;
import app.ui.handlers.WebActivity;

import org.junit.Test;

public class BridgeTest extends AppTestBase {

    private static WebBridge bridge(WebActivity activity) {
        // The instance setupWebView registered, so the test calls the same object the page sees.
        return (WebBridge) shadowOf(activity.mWebView).getJavascriptInterface("Android");
    }

    @Test
    public void getVersionAnswersTheVersionNameInBothScreens() {
        WebActivity main = startMain();
        bridge(main).getVersion("{\"callback\":\"cb\"}");
        // "cb" from the request becomes the function name, giving javascript:cb('1.0.0').
        assertEquals("javascript:cb('1.0.0')", lastUrl(main));
        WebActivity chat = startChat("https://meet.example/room");
        bridge(chat).getVersion("{\"callback\":\"cb\"}");
        assertEquals("javascript:cb('1.0.0')", lastUrl(chat));
    }

    @Test
    public void getPushTokenAnswersEmptyWhenNoneIsStored() {
        WebActivity main = startMain();
        // Clearing removes any token stored during start, so the answer is an empty string.
        PreferenceHolder.sharedPreferences.edit().clear().commit();
        bridge(main).getPushToken("{\"callback\":\"cb\"}");
        assertEquals("javascript:cb('')", lastUrl(main));
    }

    @Test
    public void setDeviceGroupStoresTheLevelOrEmpty() {
        WebBridge bridge = bridge(startMain());
        bridge.setDeviceGroup("{\"level\":\"3\",\"key\":\"k\"}");
        assertEquals("3", PreferenceHolder.sharedPreferences.getString(PrefKey.DEVICE_NUMBER.name(), null));
        // A request without a level stores an empty string, not null and not the old "3".
        bridge.setDeviceGroup("{\"key\":\"k\"}");
        assertEquals("", PreferenceHolder.sharedPreferences.getString(PrefKey.DEVICE_NUMBER.name(), null));
    }

    @Test
    public void getJsonAnswersWhatSetJsonStoredEscapedOrEmptyForAnUnknownKey() {
        WebActivity chat = startChat("https://meet.example/room");
        String json = "{\"key\":\"k\",\n\"data\":\"it's \\\\ b\"}";
        // setJson stores the whole request text under its key.
        bridge(chat).setJson(json);
        assertEquals(json, PreferenceHolder.sharedPreferences.getString("k", null));
        bridge(chat).getJson("{\"key\":\"k\",\"callback\":\"cb\"}");
        // The answer is escaped for a single-quoted JS string: the newline becomes backslash-n,
        // the apostrophe gets a backslash, and each backslash is doubled, so two become four.
        assertEquals("javascript:cb('{\"key\":\"k\",\\n\"data\":\"it\\'s \\\\\\\\ b\"}')", lastUrl(chat));
        bridge(chat).getJson("{\"key\":\"unknown\",\"callback\":\"cb\"}");
        // An unknown key answers an empty string.
        assertEquals("javascript:cb('')", lastUrl(chat));
    }

    @Test
    public void terminateClosesTheScreen() {
        WebActivity chat = startChat("https://meet.example/room");
        bridge(chat).terminate("{}");
        assertTrue(chat.isFinishing());
    }
}
