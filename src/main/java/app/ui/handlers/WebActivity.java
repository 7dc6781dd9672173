/*
 * Base activity for web screens: onCreate locks portrait orientation, inflates the subclass layout
 * and then calls setupViews. mWebView must be assigned before getWebView or loadUrl is used, and
 * URL loads, including the JavaScript calls built by callJs, are posted to the web view so they
 * run on its UI thread. requestPermission asks for AppConfig.permissions and reports the outcome
 * through the overridable onPermissionGranted and onPermissionDenied hooks, and openExternalUrl
 * hands links to other apps.
 */
package app.ui.handlers;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;

import app.bridge.WebBridge;
import app.common.AppConfig;
import app.model.BridgeRequest;
import app.ui.base.BaseActivity;

import com.gun0912.tedpermission.TedPermissionResult;
import com.tedpark.tedpermission.rx2.TedRx2Permission;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.Arrays;

import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kr.or.velrotix.virtual.R;
import kr.or.velrotix.virtual.widget.MjWebView;

/**
 * 웹 처리용 기본 클래스
 */
public abstract class WebActivity extends BaseActivity {

    /**
     * Null until a subclass assigns it; while it is null, getWebView and loadUrl throw
     * UninitializedPropertyAccessException.
     */
    public MjWebView mWebView;
    public WebBridge mBridge;

    public String pageUrl;

    /**
     * 권한 요청
     */
    @SuppressLint("CheckResult")
    public final void requestPermission() {
        TedRx2Permission.Builder builder = TedRx2Permission.with(this);
        builder.setRationaleTitle(getString(R.string.permission_title));
        builder.setRationaleMessage(getString(R.string.permission_desc));
        String[] permissions = AppConfig.permissions;
        // Arrays.copyOf gives the builder its own copy instead of AppConfig's shared array.
        builder.setPermissions(Arrays.copyOf(permissions, permissions.length));
        Consumer<TedPermissionResult> onSuccess = new Consumer<TedPermissionResult>() {
            @Override
            public void accept(TedPermissionResult tedPermissionResult) {
                Intrinsics.checkNotNullExpressionValue(tedPermissionResult, "tedPermissionResult");
                // Subclasses react only through these two hooks, which are empty in this class.
                if (tedPermissionResult.isGranted()) {
                    onPermissionGranted();
                } else {
                    onPermissionDenied();
                }
            }
        };
        Consumer<Throwable> onError = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                // A failed request is treated the same as a denial.
                onPermissionDenied();
            }
        };
        // 권한 요청 결과를 구독하고 실패 시 오류로 전달
        builder.request().subscribe(onSuccess, onError);
    }

    /**
     * Passes the disposable container factory to a lazy holder, so the container is only created
     * when first used.
     */
    public WebActivity() {
        // 지연 초기화 객체 생성
        LazyKt.lazy(CompositeDisposableFactory.instance);
    }

    /**
     * 기능 초기화
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If the platform rejects a fixed orientation with IllegalStateException, the activity
            // keeps running in its default orientation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (IllegalStateException ignored) {
        }
        // The layout must be inflated before setupViews so the views it looks up exist; a subclass
        // that does not override getLayoutId throws NotImplementedError here.
        setContentView(getLayoutId());
        setupViews();
    }

    /**
     * 웹뷰 반환
     */
    public final MjWebView getWebView() {
        // throwUninitializedPropertyAccessException always throws, so the return below only runs
        // with a non-null view.
        if (mWebView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
        }
        return mWebView;
    }

    /**
     * 웹뷰에 URL 로드
     */
    public void loadUrl(final String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        MjWebView webView = this.mWebView;
        if (webView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
        }
        if (webView != null) {
            // Posting moves the load onto the web view's UI thread, so loadUrl can be called from
            // a background thread.
            webView.post(new LoadUrlTask(webView, url));
        }
    }

    /**
     * Holds the web view and URL captured at post time, so a later reassignment of mWebView does
     * not redirect a pending load.
     */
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

    /**
     * Kotlin lazy initializer that builds a new CompositeDisposable each time invoke is called.
     */
    public static final class CompositeDisposableFactory extends Lambda<CompositeDisposable> implements Function0<CompositeDisposable> {
        public static final CompositeDisposableFactory instance = new CompositeDisposableFactory();

        public CompositeDisposableFactory() {
            super(0);
        }

        @Override
        public CompositeDisposable invoke() {
            return new CompositeDisposable();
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
     * device group 저장 시 호출
     */
    public void setDeviceGroup(BridgeRequest request) {
    }

    /**
     * 웹의 JavaScript 함수 호출
     */
    public void callJs(String func, String value) {
        // The value is inserted raw between the parentheses, so string arguments must carry their
        // own quotes: callJs("setToken", "'abc'") loads javascript:setToken('abc'), and an empty
        // value gives setToken().
        loadUrl("javascript:" + func + "(" + value + ")");
    }

    /**
     * 외부 URL 처리
     */
    public void openExternalUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        try {
            // Uri.parse does not validate the string; if no installed app handles the view intent,
            // the ActivityNotFoundException is swallowed and nothing happens.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException unused) {
        }
    }

}
