/*
 * Runs the main screen, which is a web view showing the server page, covered at first by a splash
 * and a permission guide. setupViews builds the view and the bridge, and posts a delayed task and
 * a refresh task to the main looper. It also asks for the push token and listens for push
 * broadcasts until onDestroy. The @JvmStatic companion functions take the activity as an argument,
 * so they can be called as plain static methods: they set up the page, hide the splash and show
 * the guide.
 */
package kr.or.velrotix.virtual.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import com.google.firebase.iid.FirebaseInstanceId

import app.bridge.WebBridge
import app.common.AbstractListener
import app.common.AppConfig
import app.common.PrefKey
import app.common.PreferenceHolder
import app.model.PushMessage
import app.ui.dialogs.PermissionDialog
import app.ui.dialogs.PushDialog
import app.ui.handlers.FcmTokenListener
import app.ui.handlers.MainDelayedTask
import app.ui.handlers.MainRefreshTask
import app.ui.handlers.MainResultListener
import app.ui.handlers.PermissionCallback
import app.ui.handlers.WebActivity
import app.ui.handlers.WebLoadTask

import kr.or.velrotix.virtual.R
import kr.or.velrotix.virtual.widget.MjWebView

/**
 * 메인 화면 (스플래시, 권한 안내, 서버 페이지)
 */
class MainActivity : WebActivity() {

    companion object {
        /**
         * Milliseconds before the delayed task posted in setupViews runs; tests advance the clock
         * by this amount to see the splash gone.
         */
        const val SPLASH_DELAY = 2000L

        @JvmStatic
        fun setupWebView(activity: MainActivity) {
            // ServerEnv.valueOf throws IllegalArgumentException when the build type's name matches
            // no ServerEnv constant, so each build type needs an entry of the same name.
            val serverUrl = "https://" + AppConfig.ServerEnv.valueOf(AppConfig.buildType.name).url
            val serverHost = Uri.parse(serverUrl).host
            activity.mWebView.settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
            }
            // The bridge is exposed to page script as the global "Android", so mBridge has to be
            // set before this runs.
            activity.mWebView.addJavascriptInterface(activity.mBridge, "Android")
            activity.mWebView.setWebViewClient(object : WebViewClient() {
                @Deprecated("WebViewClient hands every request's URL on to this one")
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    // Only http and https links to a different host leave this screen; any other
                    // scheme, or a link on the server's own host, loads into the same view.
                    val uri = Uri.parse(url)
                    // 다른 host 의 링크는 채팅 화면에서 연다.
                    if ((uri.scheme == "http" || uri.scheme == "https") && uri.host != serverHost) {
                        activity.startActivityForResult(Intent(activity, ChatActivity::class.java).putExtra("URL_KEY", url), 0)
                    } else {
                        view.loadUrl(url)
                    }
                    // Returning true stops the web view's own navigation, since each branch has
                    // already started or loaded what the link needs.
                    return true
                }
            })
            activity.loadUrl(serverUrl)
        }

        @JvmStatic
        fun hideSplash(activity: MainActivity) {
            // The safe call makes this a no-op on a layout without a splash view.
            activity.findViewById<View>(R.id.splash)?.visibility = View.GONE
        }

        @JvmStatic
        fun showPermissionDialogIfNeeded(activity: MainActivity) {
            // Only a stored true skips the guide; with no stored value, or with the holder still
            // null, the comparison is false and the dialog shows.
            if (PreferenceHolder.sharedPreferences?.getBoolean(PrefKey.PERMISSION_AGREE.name, false) == true) return
            PermissionDialog(activity).apply {
                callback = PermissionCallback(activity)
                show()
            }
        }
    }

    private val pushReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without a PushMessage under the FCM_DATA name is ignored.
            val message = intent.getParcelableExtra<PushMessage>(AppConfig.PushDataType.FCM_DATA.name)
            if (message != null) MainResultListener(this@MainActivity).call(message)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun setupViews() {
        // !! throws at once if the layout has no view with this id.
        mWebView = findViewById<MjWebView>(R.id.webView)!!
        // setupWebView registers mBridge with the page, so it must exist before the posted work
        // runs.
        mBridge = WebBridge(this)

        val handler = Handler(Looper.getMainLooper())
        // Both tasks run only after this method returns: this one after SPLASH_DELAY, the next on
        // the following turn of the loop.
        handler.postDelayed(MainDelayedTask(this), SPLASH_DELAY)
        handler.post(MainRefreshTask(this))

        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(FcmTokenListener(this))
        // Registered here and removed in onDestroy, so push broadcasts reach this screen only
        // while it exists.
        registerReceiver(pushReceiver, IntentFilter(AppConfig.IntentAction.PUSH_RECEIVE_ACTION.action))
    }

    override fun onDestroy() {
        unregisterReceiver(pushReceiver)
        super.onDestroy()
    }

    override fun onPermissionGranted() {
        // commit writes synchronously, so the next showPermissionDialogIfNeeded sees the flag;
        // with a null holder nothing is stored and the guide shows again.
        PreferenceHolder.sharedPreferences?.edit()?.putBoolean(PrefKey.PERMISSION_AGREE.name, true)?.commit()
    }

    fun showPushDialog(message: PushMessage) {
        PushDialog(this).apply {
            info = message
            callback = object : AbstractListener<String>() {
                override fun onMessage(link: String) {
                    // An empty link only closes the dialog; any other link is loaded on the UI
                    // thread.
                    if (link.isNotEmpty()) runOnUiThread(WebLoadTask(this@MainActivity, link))
                }

                override fun onClose() {
                }
            }
            show()
        }
    }
}
