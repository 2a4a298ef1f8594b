/*
 * Wraps a BridgeWebView and a progress bar inflated from view_browser, and wires three hooks into
 * the web view at construction. A touch listener turns single taps into element-click callbacks, a
 * chrome client drives the progress bar and forwards page titles, and a web view client decides
 * which URLs load in place. Callers may set the two listeners at any time, because each hook reads
 * the listener field when the event arrives rather than capturing it.
 */
package com.welraria.suembroidery.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.welraria.suembroidery.R;
import com.welraria.suembroidery.component.RouteController;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

public class BrowserView extends RelativeLayout {

    private BridgeWebView mWebView;
    private ProgressBar mProgressBar;
    private OnChromeClientListener mOnChromeClientListener;
    private OnElementClickListener mOnElementClickListener;
    private GestureDetector mGestureDetector;

    public BrowserView(Context context) {
        this(context, null);
    }

    public BrowserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrowserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_browser, this);
        mWebView = findViewById(R.id.webview);
        mProgressBar = findViewById(R.id.web_pb);

        // On a tap, the web view's hit-test result supplies the touched element's type and extra
        // data, such as a link or image URL; a true return from the element listener marks the tap
        // as handled.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                WebView.HitTestResult result = mWebView.getHitTestResult();
                if (result != null && mOnElementClickListener != null) {
                    return mOnElementClickListener.onElementClick(mWebView, result.getType(), result.getExtra());
                }
                return super.onSingleTapUp(e);
            }
        });

        // Whatever the detector reports as handled is consumed here, so the WebView's own touch
        // handling does not see that event.
        mWebView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });

        mWebView.setWebChromeClient(new BrowserChromeClient(mProgressBar, new OnChromeClientListener() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mOnChromeClientListener != null) {
                    mOnChromeClientListener.onReceivedTitle(view, title);
                }
            }
        }));

        // Returning true stops the WebView from loading the URL itself: only URLs starting with
        // "http" (which includes https) go to the bridge client, route URIs are handed to
        // RouteController with the view's context, and every other scheme is dropped.
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith("http")) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else if (RouteController.isRouteUri(url)) {
                    RouteController.startUri(view.getContext(), url);
                }
                return true;
            }
        });
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public BridgeWebView getView() {
        return mWebView;
    }

    protected static class BrowserChromeClient extends WebChromeClient {

        private ProgressBar pb;
        private OnChromeClientListener listener;

        BrowserChromeClient(ProgressBar pb, OnChromeClientListener listener) {
            this.pb = pb;
            this.listener = listener;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            pb.setProgress(newProgress);
            // Progress runs from 0 to 100, and the bar is hidden once it reaches 100.
            if (newProgress >= 100) {
                pb.setVisibility(GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (listener != null) {
                listener.onReceivedTitle(view, title);
            }
        }

    }

    public interface OnChromeClientListener {

        void onReceivedTitle(WebView view, String title);
    }

    /**
     * Return true when the tap was handled; the value becomes the touch listener's result for that
     * event.
     */
    public interface OnElementClickListener {

        boolean onElementClick(WebView view, int type, String extra);
    }

    public void setOnChromeClientListener(OnChromeClientListener listener) {
        this.mOnChromeClientListener = listener;
    }

    public void setOnElementClickListener(OnElementClickListener listener) {
        this.mOnElementClickListener = listener;
    }
}
