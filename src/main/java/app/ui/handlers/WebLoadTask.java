/*
 * Runnable that calls the held activity's loadUrl, which itself posts again to the web view, so
 * the actual page load runs as a further posted task.
 */
package app.ui.handlers;

/**
 * 웹뷰 URL 로드 작업
 */
public final class WebLoadTask implements Runnable {
    public final WebActivity webActivity;
    public final String url;

    public WebLoadTask(WebActivity webActivity, String str) {
        this.webActivity = webActivity;
        this.url = str;
    }

    @Override
    public final void run() {
        this.webActivity.loadUrl(this.url);
    }
}
