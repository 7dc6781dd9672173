package app.ui.handlers;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;

import app.bridge.WebBridge;
import app.common.AppConfig;
import app.ui.base.BaseActivity;

import d.f.a.m;

import h.m.c.g_2;

import java.util.Arrays;

import kr.or.velrotix.virtual.R;
import kr.or.velrotix.virtual.widget.MjWebView;

/**
 * 웹 처리용 기본 클래스
 */
public abstract class WebActivity extends BaseActivity {

    public MjWebView webView;
    public WebBridge presenter;

    public String pageUrl;

    /**
     * 권한 요청
     */
    @SuppressLint("CheckResult")
    public final void requestPermission() {
        // Builds the permission request from the dialog title, description and the configured
        // permission list, copied so the request has its own array.
        d.g.a.a.d_2 builder = new d.g.a.a.d_2(this, null);
        builder.c = getString(R.string.permission_title);
        builder.d_4 = getString(R.string.permission_desc);
        String[] permissions = AppConfig.permissions;
        builder.b = Arrays.copyOf(permissions, permissions.length);
        d.g.a.a.c_2 source = new d.g.a.a.c_2(builder);
        f.a.f.b.a.a(source, "source is null");
        f.a.e.a onSuccess = new f.a.e.a() {
            @Override
            public void a(Object result) {
                m tedPermissionResult = (m) result;
                g_2.d(tedPermissionResult, "tedPermissionResult");
                if (tedPermissionResult.a) {
                    onPermissionGranted();
                } else {
                    onPermissionDenied();
                }
            }
        };
        f.a.e.a onError = new f.a.e.a() {
            @Override
            public void a(Object error) {
                onPermissionDenied();
            }
        };
        f.a.f.b.a.a(onSuccess, "onSuccess is null");
        f.a.f.b.a.a(onError, "onError is null");
        f.a.b observer = new f.a.f.c.a<>(onSuccess, onError);
        f.a.f.b.a.a(observer, "observer is null");
        // The observer is checked for null twice, once as passed in and once as the value the
        // subscribe hook would hand back.
        f.a.f.b.a.a(observer,
                "The RxJavaPlugins.onSubscribe hook returned a null SingleObserver. Please check the handler provided to RxJavaPlugins.setOnSingleSubscribe for invalid null returns. Further reading: https://github.com/ReactiveX/RxJava/wiki/Plugins");
        // 권한 요청 결과를 구독하고 실패 시 오류로 전달
        try {
            // The emitter is handed to the observer before the request starts, so a failure while
            // starting still reaches onError and ends in onPermissionDenied.
            f.a.f.d.a.a emitter = new f.a.f.d.a.a<>(observer);
            observer.c(emitter);
            try {
                d.g.a.a.b listener = new d.g.a.a.b(source, emitter);
                try {
                    source.a.a = listener;
                    d.g.a.a.d_2.a(source.a);
                } catch (Exception e) {
                    emitter.a(e);
                }
            } catch (Throwable e) {
                d.e.a.c.a0.d_2.J(e);
                emitter.a(e);
            }
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            d.e.a.c.a0.d_2.J(e);
            NullPointerException npe = new NullPointerException("subscribeActual failed");
            npe.initCause(e);
            throw npe;
        }
    }

    /**
     * Passes the cache factory to a lazy holder, so the cache object is only created when first
     * used.
     */
    public WebActivity() {
        // 지연 초기화 객체 생성
        d.e.a.c.a0.d_2.A(WebCacheFactory.instance);
    }

    /**
     * 기능 초기화
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locking to portrait can throw IllegalStateException on some platform levels, so the
        // failure is ignored and the activity starts anyway.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (IllegalStateException ignored) {
        }
        // The layout must be set before setupViews runs, because setupViews looks up views in it.
        setContentView(getLayoutId());
        setupViews();
    }

    /**
     * 웹뷰 반환
     */
    public final MjWebView getWebView() {
        // When the web view has not been set yet, this reports it under the name "mWebView".
        if (webView == null) {
            g_2.j("mWebView");
        }
        return webView;
    }

    /**
     * 웹뷰에 URL 로드
     */
    public void loadUrl(final String url) {
        g_2.e(url, "url");
        MjWebView webView = this.webView;
        // Reports a null web view under the name "mWebView", and the load is skipped if the report
        // returns.
        if (webView == null) {
            g_2.j("mWebView");
        }
        if (webView != null) {
            // The load is posted to the view's message queue rather than run directly, so it runs
            // on the view's thread after any work already queued.
            webView.post(new LoadUrlTask(webView, url));
        }
    }

    public static final class LoadUrlTask implements Runnable {
        public final MjWebView webView;
        public final String url;

        public LoadUrlTask(MjWebView webView, String str) {
            this.webView = webView;
            this.url = str;
        }

        @Override
        public final void run() {
            this.webView.loadUrl(this.url);
        }
    }

    public static final class WebCacheFactory extends h.m.c.h_2 implements h.m.b.a<f.a.c.a> {
        public static final WebCacheFactory instance = new WebCacheFactory();

        /**
         * Passes 0 to the superclass, matching invoke, which takes no arguments.
         */
        public WebCacheFactory() {
            super(0);
        }

        @Override
        public f.a.c.a invoke() {
            return new f.a.c.a();
        }
    }

    /**
     * 권한 부여 시 호출
     */
    public void onPermissionGranted() {
    }

    /**
     * 권한 거부 시 호출
     */
    public void onPermissionDenied() {
    }

    /**
     * 외부 URL 처리
     */
    public void openExternalUrl(String url) {
        g_2.e(url, "url");
        // If no app can handle the URL, the failure is ignored and nothing opens.
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } catch (ActivityNotFoundException unused) {
        }
    }

}
