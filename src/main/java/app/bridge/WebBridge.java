/*
 * Exposes methods to a WebView page through @JavascriptInterface, so the page can close the
 * activity, read the app version and the stored push token, and save or read strings in
 * preferences. Each bridge method parses its JSON argument into a BridgeRequest and answers by
 * passing the request's callback name and a single-quoted string literal to activity.callJs.
 * Storage goes through the static PreferenceHolder.sharedPreferences; when that is null, writes
 * are skipped and reads give an empty string. getVersion and setDeviceGroup also hand the parsed
 * request to the activity's setDeviceGroup.
 */
package app.bridge;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;

import app.common.JsonUtil;
import app.common.PrefKey;
import app.common.PreferenceHolder;
import app.common.util.Timber;
import app.model.BridgeRequest;
import app.ui.handlers.WebActivity;

/**
 * 웹에서 전달한 데이터를 받는 클래스
 */
public final class WebBridge {

    public WebActivity activity;

    public WebBridge(WebActivity mActivity) {
        activity = mActivity;
    }

    /**
     * value is passed on as written, so each caller here wraps it in single quotes itself.
     */
    public final void callJs(String func, String value) {
        activity.callJs(func, value);
    }

    /**
     * The argument is ignored; any call closes the hosting activity.
     */
    @JavascriptInterface
    public final void terminate(String value) {
        activity.finish();
    }

    /**
     * app version 취득
     */
    @JavascriptInterface
    public final void getVersion(String jsonStr) {
        BridgeRequest request = JsonUtil.fromJson(jsonStr, BridgeRequest.class);
        PackageInfo info = null;
        try {
            // Only versionName is read from the result; GET_META_DATA is just the lookup flag.
            info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // 패키지 정보를 찾지 못하면 "unknown" 을 전달
        }
        String versionName;
        // If the lookup threw, info stays null and the page receives 'unknown'.
        if (info == null) {
            versionName = "unknown";
        } else {
            versionName = info.versionName;
        }
        // Example: a versionName of 1.2.0 reaches the named callback as the literal '1.2.0'.
        callJs(request.callback, "'" + versionName + "'");
        // The activity gets the same request after the callback has been sent.
        activity.setDeviceGroup(request);
    }

    /**
     * push token 취득
     */
    @JavascriptInterface
    public final void getPushToken(String jsonStr) {
        BridgeRequest request = JsonUtil.fromJson(jsonStr, BridgeRequest.class);
        // The key is the constant's name, FCM_TOKEN, so this reads only a value stored under that
        // exact name.
        String key = PrefKey.FCM_TOKEN.name();
        // Stays empty when preferences are null or no token is stored, so the page always gets a
        // literal, possibly ''.
        String fcmToken = "";
        SharedPreferences preferences = PreferenceHolder.sharedPreferences;
        if (preferences != null) {
            String stored = preferences.getString(key, "");
            if (stored != null) {
                fcmToken = stored;
            }
        }
        Timber.log("MjJavaScriptBridge new token=" + fcmToken);
        callJs(request.callback, "'" + fcmToken + "'");
    }

    /**
     * device group(level) 저장
     */
    @JavascriptInterface
    public final void setDeviceGroup(String jsonStr) {
        BridgeRequest request = JsonUtil.fromJson(jsonStr, BridgeRequest.class);
        String key = PrefKey.DEVICE_NUMBER.name();
        String value = request.level;
        // A missing level is stored as an empty string rather than skipped.
        if (value == null) value = "";
        SharedPreferences preferences = PreferenceHolder.sharedPreferences;
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                SharedPreferences.Editor putEditor = editor.putString(key, value);
                if (putEditor != null) {
                    // commit writes synchronously, so the value is saved before the activity is
                    // told about the group.
                    putEditor.commit();
                }
            }
        }
        // The activity is told even when preferences are null and nothing was stored.
        activity.setDeviceGroup(request);
    }

    /**
     * parameter 저장
     */
    @JavascriptInterface
    public final void setJson(String jsonStr) {
        Timber.log("MjJavaScriptBridge setJson data:" + jsonStr);
        BridgeRequest request = JsonUtil.fromJson(jsonStr, BridgeRequest.class);
        String key = request.key;
        // The whole incoming JSON, not just its data field, is stored under request.key; for
        // example, {"key":"a","data":"x"} is saved whole under "a", and getJson with key "a"
        // returns that full text.
        String value = jsonStr;
        SharedPreferences preferences = PreferenceHolder.sharedPreferences;
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                SharedPreferences.Editor putEditor = editor.putString(key, value);
                if (putEditor != null) {
                    putEditor.commit();
                }
            }
        }
    }

    /**
     * parameter 취득
     */
    @JavascriptInterface
    public final void getJson(String jsonStr) {
        BridgeRequest request = JsonUtil.fromJson(jsonStr, BridgeRequest.class);
        String key = request.key;
        String defValue = "";
        String getData = defValue;
        SharedPreferences preferences = PreferenceHolder.sharedPreferences;
        if (preferences != null) {
            // A key that was never saved returns defValue, the empty string.
            String stored = preferences.getString(key, defValue);
            if (stored != null) {
                getData = stored;
            }
        }
        // 작은따옴표 문자열 리터럴로 전달하므로 escape 처리
        String escaped = getData.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again; for example, {"data":"it's"} is sent as '{"data":"it\'s"}', and the
        // quote no longer ends the literal early.
        callJs(request.callback, "'" + escaped + "'");
    }
}
