/*
 * Runs a search with the trimmed text of the input field, puts page 1 of the results into a list
 * shared with a NewsListAdapter, and appends further pages on pull-up with the same keyword.
 * Pull-down refresh is turned off, so a new search is the only way to reload page 1. Tapping a
 * result picks its screen from the item's content type: link items open a web view, and other
 * types need a static page, except videos.
 */
package com.zennolor.mobile.usazchnews.fragment.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.activity.detail.ImgsWebActivity;
import com.zennolor.mobile.usazchnews.activity.detail.NewsWebActivity;
import com.zennolor.mobile.usazchnews.activity.detail.VideoActivity;
import com.zennolor.mobile.usazchnews.adapter.NewsListAdapter;
import com.zennolor.mobile.usazchnews.base.PtrFragment;
import com.zennolor.mobile.usazchnews.model.News;
import com.zennolor.mobile.usazchnews.model.NewsList;
import com.zennolor.mobile.usazchnews.network.RequestCenter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.ft_webview.webview.WebViewActivity;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;

/**
 * Keyword search over the articles; results paged by 8 and opened by type.
 */
public class SearchFragment extends PtrFragment implements View.OnClickListener {
    RelativeLayout rl_back;
    EditText et_search;
    TextView tv_search;

    private NewsListAdapter adapter;
    private List<News> list;
    /**
     * The trimmed text of the last submitted search; later pages reuse it even if the field has
     * been edited since.
     */
    private String keyword;
    /**
     * Page number the server reported for the last loaded results; pull-up asks for the next one.
     */
    private int pageIndex = 1;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rl_back = view.findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        et_search = view.findViewById(R.id.et_search);
        tv_search = view.findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);

        list = new ArrayList<>();
        adapter = new NewsListAdapter(getActivity(), list);
        setBaseAdapter(adapter);
        item_recy.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                News news = list.get(position);
                if (news.getContentTypeId() == News.URL) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", news.getContentStaticPage());
                    intent.putExtra("title", news.getContentTitle());
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(news.getContentStaticPage()) || news.getContentTypeId() == News.VIDEO) {
                    Intent intent = null;
                    // Types outside the five listed leave intent null, so the tap does nothing.
                    switch (news.getContentTypeId()) {
                        case News.TEXT:
                        case News.SMALLIMG:
                        case News.ATLASLEFT:
                            intent = new Intent(getActivity(), NewsWebActivity.class);
                            break;
                        case News.BIGIMG:
                            intent = new Intent(getActivity(), ImgsWebActivity.class);
                            break;
                        case News.VIDEO:
                            intent = new Intent(getActivity(), VideoActivity.class);
                            break;
                    }
                    if (intent != null) {
                        // The whole News item is passed under the key "news" for the detail
                        // screen.
                        intent.putExtra("news", news);
                        startActivity(intent);
                    }
                } else {
                    showToast("服务器没有生成链接");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // Back closes the hosting activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.tv_search:
                // Whitespace-only input counts as empty: a toast is shown, no request is sent, and
                // keyword keeps its previous value.
                String text = et_search.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    showToast("请输入搜索内容");
                    return;
                }
                keyword = text;
                search();
                break;
            default:
                break;
        }
    }

    /**
     * Always asks for page 1 with 8 items, so each new search restarts paging.
     */
    private void search() {
        RequestCenter.search(getActivity(), keyword, 1, 8, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object response) {
                JsonFromServer json = (JsonFromServer) response;
                // The old results are cleared before the code is checked, so a non-200 answer
                // leaves an empty list and shows the nothing-found toast.
                list.clear();
                if (json.code == 200) {
                    NewsList page = (NewsList) json.info;
                    pageIndex = page.getArticleList().getPageNum();
                    list.addAll(page.getArticleList().getList());
                }
                if (list.size() == 0) {
                    showToast("没有搜索到相关内容");
                }
                adapter.notifyDataSetChanged();
                pullDownComplete();
            }

            @Override
            public void onFailure(Object error) {
                // A transport failure keeps the previous results on screen.
                showToast("搜索失败");
                pullDownFailure();
            }
        });
    }

    @Override
    public void getPullupData() {
        // Example: after a first search reported page 1, this asks for page 2 of the same keyword;
        // a 201 code ends paging and other codes count as failure.
        RequestCenter.search(getActivity(), keyword, pageIndex + 1, 8, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object response) {
                JsonFromServer json = (JsonFromServer) response;
                switch (json.code) {
                    case 200:
                        NewsList page = (NewsList) json.info;
                        pageIndex = page.getArticleList().getPageNum();
                        list.addAll(page.getArticleList().getList());
                        adapter.notifyDataSetChanged();
                        pullUpComplete();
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
            public void onFailure(Object error) {
                pullUpFailure();
            }
        });
    }

    /**
     * Left empty; CanDoRefresh returns false.
     */
    @Override
    public void getPulldownData() {
    }

    @Override
    public boolean CanDoLoadMore() {
        // Pull-up is offered only once a search has filled at least 8 rows, so whenever it is
        // offered, keyword has already been set.
        return list.size() >= 8;
    }

    @Override
    public boolean CanDoRefresh() {
        return false;
    }

    @Override
    public boolean CanDoAutoRefresh() {
        return false;
    }

    @Override
    public int LayoutResId() {
        return R.layout.fragment_search;
    }
}
