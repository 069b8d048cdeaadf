/*
 * Shows a news article as a web page at the top of a paged comment list, with an ad banner and
 * comment posting. On view creation it reads the article from the launching activity's intent,
 * adds two list headers and requests the full article detail. The first header holds the WebView,
 * the ad and the comment count; the second holds items recommended for this article. Only a 200
 * detail reply runs initData, which builds the more dialog and requests the comment switch and the
 * first comment page. Comments come eight per page: getCommectList resets the list to page one and
 * getPullupData appends the next page. The logged-in user is reread on each resume; while it is
 * null, the comment and reply actions open the login screen instead.
 */
package com.zennolor.mobile.usazchnews.fragment.detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.activity.index.LoginActivity;
import com.zennolor.mobile.usazchnews.adapter.CommentListAdapter;
import com.zennolor.mobile.usazchnews.base.CarouselPtrFragment;
import com.zennolor.mobile.usazchnews.dialog.CommentDialog;
import com.zennolor.mobile.usazchnews.dialog.MoreDialog;
import com.zennolor.mobile.usazchnews.listener.OnPersonListener;
import com.zennolor.mobile.usazchnews.listener.OnReplyCommentListener;
import com.zennolor.mobile.usazchnews.listener.OnViewClickListener;
import com.zennolor.mobile.usazchnews.model.AdInfo;
import com.zennolor.mobile.usazchnews.model.CommentList;
import com.zennolor.mobile.usazchnews.model.Comments;
import com.zennolor.mobile.usazchnews.model.News;
import com.zennolor.mobile.usazchnews.model.User;
import com.zennolor.mobile.usazchnews.network.RequestCenter;
import com.zennolor.mobile.usazchnews.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.ft_webview.webview.WebViewActivity;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.lib_image.app.ImageLoadUtil;

/**
 * Pull-down refresh and auto refresh are off, as CanDoRefresh and CanDoAutoRefresh return false.
 * The comment list changes only through the first-page load, the reload after a sent comment, and
 * load-more.
 */
public class NewsWebFragment extends CarouselPtrFragment implements View.OnClickListener {
    private News news;
    private LinearLayout ll_comment;
    private TextView tv_comment_num;
    private RecyclerView item_recy;
    private MoreDialog moreDialog;
    private User user;
    private TextView tv_comment;
    private RelativeLayout rl_back;
    private SwipeRefreshLayout swipe_layout;
    /**
     * The last comment page merged into commentList. The first-page load resets it to 1, and only
     * a 200 next-page reply advances it, so a failed load-more asks for the same page again.
     */
    private int pageIndex = 1;
    private boolean canLandscape;

    /**
     * Passed to the adapter when it is created and afterwards changed only in place with clear and
     * addAll, each time followed by notifyDataSetChanged.
     */
    private List<Comments> commentList = new ArrayList<>();
    private CommentListAdapter adapter;
    private View xCustomView;
    private WebChromeClient.CustomViewCallback xCustomViewCallback;


    RelativeLayout rlMore;
    ImageView imgZwt;
    /**
     * Set by getAd only when the reply holds exactly one ad; the banner's click handler reads it.
     */
    AdInfo adInfo;
    LinearLayout llAd;
    ImageView imgAd;
    TextView tvAdTitle;
    private WebView web;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The intent's "news" extra supplies the content id and the static page loaded below; the
        // field is replaced by the server copy once the detail request succeeds.
        news = (News) getActivity().getIntent().getSerializableExtra("news");
        imgZwt = view.findViewById(R.id.img_zwt);
        rl_back = view.findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        // Reply action on a comment. Without a logged-in user it opens the login screen; otherwise
        // the dialog's text is posted with that comment's id as parentId.
        adapter = new CommentListAdapter(getActivity(), commentList, new OnReplyCommentListener() {
            @Override
            public void onClick(long parentId) {
                if (user == null) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    CommentDialog dialog = new CommentDialog(getActivity(), new OnPersonListener() {
                        @Override
                        public void onClick(String content) {
                            sendComment(content, parentId);
                        }
                    });
                    dialog.show();
                }
            }
        });
        setBaseAdapter(adapter);
        // getHeaderView also starts the page load and the ad request, so both use the intent's
        // copy of news, before the detail reply arrives.
        adapter.addHeaderView(getHeaderView(), 0);
        adapter.addHeaderView(getHeaderRecommendedView(String.valueOf(news.getContentId())), 1);
        item_recy = view.findViewById(R.id.item_recy);
        item_recy.setLayoutManager(new LinearLayoutManager(getActivity()));
        item_recy.setAdapter(adapter);

        tv_comment = view.findViewById(R.id.tv_comment);
        tv_comment.setOnClickListener(this);

        rlMore = view.findViewById(R.id.rl_more);
        rlMore.setOnClickListener(this);

        // Uses the intent copy's id; once the reply replaces news, later requests use the server
        // copy's content id.
        getNewsDetail(news.getContentId());

    }

    /**
     * Everything that depends on the full article (more dialog, handler, comment switch, first
     * comment page) is set up only after a 200 reply; any other code or a failure leaves them
     * unset.
     */
    private void getNewsDetail(long contentId) {
        RequestCenter.getNewsDetail(getActivity(), contentId, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                JsonFromServer jsonFromServer = (JsonFromServer) responseObj;
                if (jsonFromServer.code == 200) {
                    news = (News) jsonFromServer.info;
                    initData();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }

    /**
     * Created on the main looper in initData, so it stays null until a 200 detail reply arrives.
     */
    public Handler handler;

    /**
     * Until this runs moreDialog is null, so tapping the more button before the detail reply
     * arrives does nothing.
     */
    private void initData() {
        moreDialog = new MoreDialog(getActivity());
        moreDialog.setOnViewClickListener(new OnViewClickListener() {
            @Override
            public void onClick(View v, int clickId) {
                // Only the copy-link item is handled. It puts the static page URL of the server
                // copy of the article on the clipboard.
                if (v.getId() == R.id.ll_link) {
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", news.getContentStaticPage());
                    clipboard.setPrimaryClip(clip);
                    showToast("链接已经复制到剪切板");
                }
            }
        });
        handler = new Handler(Looper.getMainLooper());
        // The comment switch and the first comment page are requested together, so their replies
        // may arrive in either order.
        getCommenton_off(news.getContentId());
        getCommectList();
    }

    /**
     * The write-comment entry is shown only when this request replies 200. Any other code, or a
     * failure, hides it, so commenting stays closed unless the server confirms it.
     */
    private void getCommenton_off(long id) {
        RequestCenter.commentonoff(getActivity(), id, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                JsonFromServer jsonFromServer = (JsonFromServer) responseObj;
                if (jsonFromServer.code != 200) {
                    tv_comment.setVisibility(View.GONE);
                } else {
                    tv_comment.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                tv_comment.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads page 1 with 8 comments per page. A non-200 reply only ends the pull state and leaves
     * the shown list as it was.
     */
    private void getCommectList() {
        RequestCenter.getCommentList(getActivity(), news.getContentId(), 1, 8, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                JsonFromServer jsonFromServer = (JsonFromServer) responseObj;
                if (jsonFromServer.code != 200) {
                    pullDownComplete();
                } else {
                    CommentList commentList = (CommentList) jsonFromServer.info;
                    List<Comments> comments = commentList.getList();
                    // The count header shows the server total, not the page size. For example, a
                    // page of 3 comments with total 25 shows the header reading 25, while an empty
                    // or null page hides it.
                    if (comments != null && comments.size() > 0) {
                        ll_comment.setVisibility(View.VISIBLE);
                        tv_comment_num.setText(String.valueOf(commentList.getTotal()));
                    } else {
                        ll_comment.setVisibility(View.GONE);
                    }
                    // The first page replaces what is shown, e.g. when reloading after a new comment
                    NewsWebFragment.this.commentList.clear();
                    pageIndex = 1;
                    if (comments != null) {
                        NewsWebFragment.this.commentList.addAll(comments);
                    }
                    adapter.notifyDataSetChanged();
                    pullDownComplete();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                pullDownFailure();
            }
        });
    }

    /**
     * Shows the banner only when a 200 reply carries exactly one ad. A null info, no ads or
     * several ads hide it, while other codes or a failure leave the banner as laid out.
     */
    private void getAd() {
        RequestCenter.getAD(getActivity(), 3, 1, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                JsonFromServer jsonFromServer = (JsonFromServer) responseObj;
                if (jsonFromServer.code == 200) {
                    if (jsonFromServer.info != null) {
                        @SuppressWarnings("unchecked")
                        List<AdInfo> list = (List<AdInfo>) jsonFromServer.info;
                        if (list.size() == 1) {
                            adInfo = list.get(0);
                            llAd.setVisibility(View.VISIBLE);
                            // Type "2" also shows the ad image; any other type shows only the
                            // title. A null type would throw here.
                            if (adInfo.getType().equals("2")) {
                                imgAd.setVisibility(View.VISIBLE);
                                ImageLoadUtil.displayImage(getActivity(), adInfo.getImg(), imgAd);
                            } else {
                                imgAd.setVisibility(View.GONE);
                            }
                            tvAdTitle.setText(adInfo.getTitle());
                        } else {
                            llAd.setVisibility(View.GONE);
                        }
                    } else {
                        llAd.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }


    /**
     * Reads user fields, so user must be non-null; both callers check this first. The server
     * message is toasted whatever the code. On 200 the first page is reloaded, which resets paging
     * to 1 and shows the list from the top again.
     */
    private void sendComment(String content, long parentId) {
        RequestCenter.sendComment(getActivity(), news.getContentId(), content, user.getFrontUserName(), parentId, user.getFrontUserId(), new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                JsonFromServer jsonFromServer = (JsonFromServer) responseObj;
                if (jsonFromServer.code != 200) {
                    Toast.makeText(getActivity(), jsonFromServer.msg, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), jsonFromServer.msg, Toast.LENGTH_LONG).show();
                    getCommectList();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Inflated without a parent so it can be added as an adapter header. It must run after news is
     * read, because initWebView loads the page at once. It also sets ll_comment and
     * tv_comment_num, which getCommectList uses later.
     */
    private View getHeaderView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.web_detail, null);
        web = view.findViewById(R.id.web);
        initWebView();

        llAd = view.findViewById(R.id.ll_ad);
        imgAd = view.findViewById(R.id.img_ad);
        tvAdTitle = view.findViewById(R.id.tv_ad_title);
        llAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the ad's URL in the in-app web view and reports the click for the ad's id;
                // an empty URL does nothing.
                if (!TextUtils.isEmpty(adInfo.getUrl())) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", adInfo.getUrl());
                    startActivity(intent);

                    RequestCenter.countAD(getActivity(), adInfo.getId());
                }
            }
        });
        getAd();


        ll_comment = view.findViewById(R.id.ll_comment);
        tv_comment_num = view.findViewById(R.id.tv_comment_num);
        return view;
    }

    /**
     * Enables JavaScript and DOM storage, turns off caching so each open fetches the page again,
     * and refuses HTTP content inside HTTPS pages. The load URL gets two query parameters
     * appended: a static page ending in a.html is loaded as a.html?platform=Android&closeDL=true.
     */
    private void initWebView() {
        WebSettings settings = web.getSettings();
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
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setSupportMultipleWindows(false);
        // Replaces the whole default user agent with this fixed value.
        settings.setUserAgentString("cnsAndroid");
        web.loadUrl(news.getContentStaticPage() + "?platform=Android&closeDL=true");
        Log.e("======", "=====" + news.getContentStaticPage());
        // A transparent page lets the layout behind it show through.
        web.setBackgroundColor(Color.TRANSPARENT);
        web.setWebViewClient(new MyWebViewClient());
        web.setWebChromeClient(new MyWebChromeClient());

    }

    /**
     * Most overrides here only call super. The ones with an effect hide imgZwt and turn image
     * loading on when a page finishes, and decide link handling.
     */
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
            // Hides imgZwt after any page finishes, including a failed load.
            if (imgZwt != null) {
                imgZwt.setVisibility(View.GONE);
            }
            // Makes sure network images load once the page has finished, whatever the settings
            // were while it loaded.
            web.getSettings().setBlockNetworkImage(false);
            if (!web.getSettings().getLoadsImagesAutomatically()) {
                web.getSettings().setLoadsImagesAutomatically(true);
            }
        }

        // Links inside the page are never followed
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("http:") || url.startsWith("https:")) {
                Map<String, String> extraHeaders = new HashMap<String, String>();
                if (view.getUrl() != null) {
                    extraHeaders.put("Referer", view.getUrl());
                }
                return true;
            } else {
                return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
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
        }

    }

    /**
     * Rereading the user on each resume means that coming back from the login screen enables
     * commenting without recreating the fragment; null means logged out.
     */
    @Override
    public void onResume() {
        super.onResume();
        user = Utils.getUserInfo(getActivity());
    }

    @Override
    public int LayoutResId() {
        return R.layout.fragment_news_web;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                getActivity().finish();
                break;
            case R.id.tv_comment:
                if (user == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    CommentDialog dialog = new CommentDialog(getActivity(), new OnPersonListener() {
                        @Override
                        public void onClick(String content) {
                            // Passes 0 as parentId here, while the reply path passes a comment's
                            // id.
                            sendComment(content, 0);
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.rl_more:
                showMoreDialog();
                break;

        }
    }


    private void showMoreDialog() {
        if (moreDialog != null) {
            moreDialog.show();
        }
    }

    @Override
    public boolean CanDoRefresh() {
        return false;
    }

    @Override
    public void getPulldownData() {

    }

    /**
     * More pages are offered only once at least one full page of 8 is held. For example, with 5
     * comments the first page was already the last.
     */
    @Override
    public boolean CanDoLoadMore() {
        return commentList.size() >= 8;
    }

    @Override
    public boolean CanDoAutoRefresh() {
        return false;
    }

    /**
     * Asks for pageIndex + 1 but stores it only on a 200 reply. For example, pageIndex 2 asks for
     * page 3, and on 200 pageIndex becomes 3 and that page is appended. Code 201 is taken as the
     * end of the comments, and any other code or a failure reports a load-more failure.
     */
    @Override
    public void getPullupData() {
        final int nextPage = pageIndex + 1;
        RequestCenter.getCommentList(getActivity(), news.getContentId(), nextPage, 8, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                JsonFromServer jsonFromServer = (JsonFromServer) responseObj;
                switch (jsonFromServer.code) {
                    case 200:
                        pageIndex = nextPage;
                        CommentList commentList = (CommentList) jsonFromServer.info;
                        List<Comments> comments = commentList.getList();
                        NewsWebFragment.this.commentList.addAll(comments);
                        adapter.notifyDataSetChanged();
                        pullDownComplete();
                        break;
                    case 201:
                        pullUpEnd();
                        break;
                    default:
                        pullUpFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                pullUpFailure();
            }
        });
    }
}
