/*
 * Hosts a chat page in a WebView and handles its navigations, page dialogs and permission requests
 * natively. setupViews configures the WebView and its two clients, reads the start address from
 * the launching intent's URL_KEY extra and loads it; mWebView, mBridge, pageUrl and loadUrl come
 * from WebActivity. ChatWebViewClient sends every navigation through handleUrl, which hands it to
 * another app, opens the store, closes the screen or reloads it through loadUrl. Back presses step
 * back through WebView history, and once there is none they finish with RESULT_OK.
 */
package kr.or.velrotix.virtual.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import app.bridge.WebBridge
import app.ui.dialogs.ChatFinishDialog
import app.ui.handlers.ChatCallback
import app.ui.handlers.ChatClickListener
import app.ui.handlers.WebActivity

import app.common.util.Timber

import java.net.URISyntaxException

import kr.or.velrotix.virtual.R
import kr.or.velrotix.virtual.widget.MjWebView

class ChatActivity : WebActivity(), View.OnKeyListener {

    companion object {
        @JvmStatic
        fun openMarketIfIdPresent(activity: ChatActivity, url: String) {
            Uri.parse(url).getQueryParameter("id")?.let {
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.uPrism.curix.GNE")
                    )
                )
            }
        }

        @JvmStatic
        fun openMarket(activity: ChatActivity, marketUrl: String) {
            // marketUrl is not read, so every call opens the same fixed listing. startActivity
            // throws ActivityNotFoundException if no app handles market: URIs.
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.uPrism.curix.GNE")
                )
            )
        }

        @JvmStatic
        fun showPromptDialog(activity: ChatActivity) {
            // Because the dialog is not cancelable, the user can leave it only through its own
            // controls, which report to ChatCallback.
            ChatFinishDialog(activity).apply {
                callback = ChatCallback(activity)
                setCancelable(false)
                show()
            }
        }

        @JvmStatic
        fun closeActivity(activity: ChatActivity) {
            activity.finishWithCameraResult()
        }
    }

    /**
     * The back key, onBackPressed and closeActivity all end the screen through this method once
     * there is nothing left to go back to.
     */
    fun finishWithCameraResult() {
        (getSystemService(Context.CAMERA_SERVICE) as CameraManager).run {

        }

        // setResult has to run before finish, or the caller never receives RESULT_OK.
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_chat
    }

    override fun setupViews() {
        // The !! makes startup fail fast if the layout has no webView, and every later step
        // depends on mWebView.
        mWebView = findViewById<MjWebView>(R.id.webView)!!

        // The close button is optional, so a layout without it still works.
        findViewById<View>(R.id.close)?.let {
            it.setOnClickListener(ChatClickListener(this))
        }

        // safeBrowsingEnabled exists only from API 26, which is why it is guarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mWebView.settings.safeBrowsingEnabled = true
        }

        // The bridge has to exist before addJavascriptInterface below, which exposes it to page
        // scripts as window.Android.
        mBridge = WebBridge(this)

        mWebView.settings.apply {
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            databaseEnabled = true
            domStorageEnabled = true
            // Enabling multiple windows together with javaScriptCanOpenWindowsAutomatically sends
            // window.open and target=_blank links to ChatChromeClient.onCreateWindow.
            setSupportMultipleWindows(true)
            mediaPlaybackRequiresUserGesture = false
            allowFileAccess = false
            setPluginState(WebSettings.PluginState.ON)
            loadWithOverviewMode = true
            useWideViewPort = true
            javaScriptEnabled = true
            setAppCacheEnabled(false)
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            loadWithOverviewMode = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            defaultTextEncodingName = "utf-8"
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
            useWideViewPort = true
            loadWithOverviewMode = true
            javaScriptCanOpenWindowsAutomatically = true
            mediaPlaybackRequiresUserGesture = false
        }
        mWebView.refreshDrawableState()
        // An initial scale of 1 percent, combined with overview mode and the wide viewport, lets
        // the page be fitted to the screen width.
        mWebView.setInitialScale(1)
        mWebView.setWebViewClient(ChatWebViewClient())
        mWebView.setWebChromeClient(ChatChromeClient())
        // This listener handles the back key while the WebView has focus, and onBackPressed covers
        // the other cases.
        mWebView.setOnKeyListener(this)
        mWebView.addJavascriptInterface(mBridge, "Android")
        WebView.setWebContentsDebuggingEnabled(false)
        CookieManager.getInstance().setAcceptCookie(true)
        val extras = this.intent!!.extras
        // The URL_KEY extra is the only source of the first page.
        pageUrl = if (extras != null) extras.getString("URL_KEY") else ""

        loadUrl(pageUrl!!)

    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        event?.run {
            // Only ACTION_DOWN is acted on, so the ACTION_UP of the same press does not step back
            // a second time.
            if (event.action != KeyEvent.ACTION_DOWN) return false
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack()
                    } else {
                        finishWithCameraResult()
                    }
                    // Returning true consumes the key, so the activity does not handle the same
                    // back press as well.
                    return true
                }
            }
        }
        // Null events and all keys other than back fall through to default handling.
        return false
    }

    override fun onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack()
        } else {
            finishWithCameraResult()
        }
    }

    inner class ChatWebViewClient : WebViewClient() {


        /**
         * Every path returns true, so the WebView never loads a URL itself. http and https
         * addresses are reloaded through loadUrl, and schemes not listed here, such as tel:, are
         * dropped.
         */
        fun handleUrl(url: String?): Boolean {
            Timber.log("mj url on main : $url , current Url$pageUrl")
            when {
                url == null -> return true
                url.startsWith("intent://") -> {
                    val intent = try {
                        // If the URI fails to parse, intent is null and the navigation is simply
                        // consumed.
                        Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    } catch (ex: URISyntaxException) {
                        null
                    }
                    if (intent != null) {
                        // Adding the BROWSABLE category and clearing the component and selector
                        // limit the launch to activities that accept browser links, instead of a
                        // component named in the URI.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        try {
                            startActivity(intent)
                        } catch (ex: URISyntaxException) {
                        } catch (e: ActivityNotFoundException) {
                            // If no app can handle the intent, its package, taken from the URI's
                            // package= part, is passed to openMarket, which opens its fixed
                            // listing anyway.
                            val packageName = intent.getPackage()
                            if (packageName != null) {
                                openMarket(this@ChatActivity, packageName)
                            }
                        }
                    }
                    return true
                }
                url.startsWith("market://details?id=") -> {
                    openMarketIfIdPresent(this@ChatActivity, url)
                    return true
                }
                url.startsWith("http://") || url.startsWith("https://") -> {
                    when {
                        url.startsWith("https://play.google.com/store/apps/details?id=") ->
                            openMarketIfIdPresent(
                                this@ChatActivity,
                                url
                            )

                        url.substringAfter("://").equals("uprism.io", true) || url.substringAfter("://").equals(
                            "uprism.io/",
                            true
                        ) -> closeActivity(this@ChatActivity)

                        else -> loadUrl(url)
                    }
                }
            }
            return true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // The callback runs asynchronously after the script returns and stores the url
            // argument of onPageFinished in pageUrl.
            view?.evaluateJavascript("(function() {return window.location.href;})", object :
                ValueCallback<String> {
                override fun onReceiveValue(value: String?) {
                    Timber.log("mj url location.href : $url , current Url$pageUrl")
                    pageUrl = url
                }
            })
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // The handler is neither proceeded nor cancelled.
        }

        /**
         * Both overloads lead into handleUrl, with the request form used on newer API levels. A
         * null request turns into the string "null", which matches no prefix and is consumed.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return handleUrl(request?.url.toString())
        }

        @SuppressWarnings("deprecation")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return handleUrl(url)
        }
    }

    inner class ChatChromeClient : WebChromeClient() {
        override fun onCreateWindow(
            view: WebView?,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message?
        ): Boolean {
            // The link under the last touch is opened with ACTION_VIEW in another app. Returning
            // false tells the WebView that no window was created, so resultMsg is never sent. A
            // hit test with no extra data, such as a purely scripted window.open, opens nothing.
            val result = view!!.getHitTestResult()
            val data = result.extra ?: return false
            val context = view.context
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(data))
            context.startActivity(browserIntent)
            return false
        }

        override fun onJsAlert(
            view: WebView?, url: String?, message: String?, result: JsResult?
        ): Boolean {
            // Returning true means the app shows the dialog itself. Page script then waits until
            // OK calls confirm, which is the only way out because the dialog cannot be cancelled.
            AlertDialog.Builder(this@ChatActivity)
                .setTitle(this@ChatActivity.getString(R.string.app_name))
                .setMessage(message)
                .setPositiveButton(android.R.string.ok,
                    DialogConfirmListener(result))
                .setCancelable(false)
                .create()
                .show()
            return true
        }

        override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            // OK passes true back to the page's confirm() call and Cancel passes false.
            AlertDialog.Builder(this@ChatActivity)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok,
                    DialogChoiceListener(0, result))
                .setNegativeButton(android.R.string.cancel,
                    DialogChoiceListener(1, result))
                .setCancelable(false)
                .create()
                .show()
            return true
        }

        override fun onPermissionRequest(request: PermissionRequest) {
            // only the host of the page that is loaded gets the camera and microphone
            val pageHost = Uri.parse(mWebView.url.orEmpty()).host
            if (pageHost != null && pageHost == request.origin.host) request.grant(request.resources) else request.deny()
        }

        // choice 0 confirms the result, choice 1 cancels it
        inner class DialogChoiceListener(private val choice: Int, private val result: JsResult?) :
            DialogInterface.OnClickListener {
            /**
             * Any choice other than 0 or 1 does nothing, which leaves the JsResult unanswered.
             */
            override fun onClick(dialog: DialogInterface?, which: Int) {
                when (choice) {
                    0 -> result?.confirm()
                    1 -> result?.cancel()
                }
            }
        }

        inner class DialogConfirmListener(private val result: JsResult?) : DialogInterface.OnClickListener {
            /**
             * The button index in which is ignored, so any click confirms.
             */
            override fun onClick(dialog: DialogInterface?, which: Int) {
                result?.confirm()
            }
        }
    }
}
