/*
 * Shows an image-type news item's web page in a WebView, with back, share and more buttons. When
 * the view is created, the fragment reads the News from the host activity's "news" intent extra,
 * loads its static page at once, and separately requests the full detail by content id. A 200
 * response replaces news with the server's copy and builds the more dialog, whose link option
 * copies the static page URL to the clipboard. A placeholder image covers the page until load
 * progress passes 90.
 */
package com.zennolor.mobile.usazchnews.fragment.detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.base.BaseFragment;
import com.zennolor.mobile.usazchnews.dialog.MoreDialog;
import com.zennolor.mobile.usazchnews.listener.OnViewClickListener;
import com.zennolor.mobile.usazchnews.model.News;
import com.zennolor.mobile.usazchnews.network.RequestCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;

public class ImgsWebFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_imgs_web, container, false);
    }

    RelativeLayout rlBack;
    RelativeLayout rlShare;
    RelativeLayout rlMore;
    WebView web;
    ImageView imgZwt;

    /**
     * Starts as the intent's copy, which the page load uses, and is replaced by the detail
     * response when it returns code 200.
     */
    private News news;

    private List<News> newsList = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity's intent must carry a Serializable News under "news". initWebView and
        // getNewsDetail both read it.
        news = (News) getActivity().getIntent().getSerializableExtra("news");
        rlBack = view.findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        rlShare = view.findViewById(R.id.rl_share);
        rlShare.setOnClickListener(this);
        rlMore = view.findViewById(R.id.rl_more);
        rlMore.setOnClickListener(this);
        web = view.findViewById(R.id.web);
        imgZwt = view.findViewById(R.id.img_zwt);
        // Runs before the detail request, so the page URL comes from the intent's copy of news.
        initWebView();
        getNewsDetail(news.getContentId());
    }

    private void getNewsDetail(long contentId) {
        RequestCenter.getNewsDetail(getActivity(), contentId, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object response) {
                JsonFromServer json = (JsonFromServer) response;
                // On any other code or a failure, the page stays as loaded and no dialog is built,
                // so the more button does nothing.
                if (json.code == 200) {
                    news = (News) json.info;
                    initData();
                    setData();
                }
            }

            @Override
            public void onFailure(Object error) {

            }
        });
    }

    private MoreDialog moreDialog;

    public void initData() {
        // Built only after a successful detail response. showMoreDialog checks for null because of
        // this.
        moreDialog = new MoreDialog(getActivity());
        moreDialog.setOnViewClickListener(new OnViewClickListener() {
            @Override
            public void onClick(View v, int clickId) {
                // Only the ll_link view is handled. It copies the static page of the news
                // currently held, which is the server's copy.
                switch (v.getId()) {
                    case R.id.ll_link:
                        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("Label", news.getContentStaticPage());
                        cm.setPrimaryClip(clipData);
                        showToast("链接已经复制到剪切板");
                        break;
                }
            }
        });
        setData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_more:
                showMoreDialog();
                break;
            case R.id.rl_share:
                showShareDialog();
                break;
            case R.id.rl_back:
                getActivity().finish();
                break;
        }
    }

    private void showShareDialog() {
        // Share does nothing when the news has no static page.
        if (TextUtils.isEmpty(news.getContentStaticPage())) {
            return;
        }
    }

    private void showMoreDialog() {
        // The dialog only exists once the detail request has succeeded
        if (moreDialog != null) {
            moreDialog.show();
        }
    }

    private void initWebView() {
        WebSettings settings = web.getSettings();
        // Enables JavaScript and DOM storage, and turns on a wide viewport with overview mode so
        // the page is laid out at screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBlockNetworkImage(false);
        WebView.setWebContentsDebuggingEnabled(false);
        // Ignores cached content and loads every resource from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // HTTP subresources are not loaded inside HTTPS pages.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setSupportMultipleWindows(false);
        // Replaces the whole user agent, so pages see only "cnsAndroid".
        settings.setUserAgentString("cnsAndroid");
        // Adds two query parameters to the static page URL; for example, ".../a.html" becomes
        // ".../a.html?platform=Android&closeDL=true".
        web.loadUrl(news.getContentStaticPage() + "?platform=Android&closeDL=true");
        web.setBackgroundColor(Color.TRANSPARENT);
        web.setWebViewClient(new MyWebViewClient());
        web.setWebChromeClient(new MyWebChromeClient());
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Non-http(s) links are swallowed; http(s) links load in place with the current page as referer
            if (!(url.startsWith("http:") || url.startsWith("https:"))) {
                return true;
            }
            // The Referer is sent only when the WebView already has a current URL.
            Map<String, String> header = new HashMap<>();
            if (view.getUrl() != null) {
                header.put("Referer", view.getUrl());
            }
            view.loadUrl(url, header);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Defers to the default WebViewClient handling, which cancels the load on an SSL
            // error.
            super.onReceivedSslError(view, handler, error);
        }

    }

    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Hides the placeholder once progress exceeds 90, which happens at the latest when
            // progress reaches 100.
            if (newProgress > 90) {
                if (imgZwt != null) {
                    imgZwt.setVisibility(View.GONE);
                }
            }
        }

    }

    private void setData() {

    }
}
