/*
 * Builds a "related articles" section for pull-to-refresh fragments. getHeaderRecommendedView
 * inflates the section and starts a request for items related to an id. The response callbacks
 * later fill the inner list or hide the whole section. The shared list and relatedListAdapter are
 * replaced on each successful response. The click listener reads list by position and routes each
 * tap by content type, to a web view or to a detail activity.
 */
package com.zennolor.mobile.usazchnews.base;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.activity.detail.ImgsWebActivity;
import com.zennolor.mobile.usazchnews.activity.detail.NewsWebActivity;
import com.zennolor.mobile.usazchnews.adapter.RelatedListAdapter;
import com.zennolor.mobile.usazchnews.model.News;
import com.zennolor.mobile.usazchnews.model.NewsList;
import com.zennolor.mobile.usazchnews.network.RequestCenter;
import com.zennolor.mobile.usazchnews.view.CarouselView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.ft_webview.webview.WebViewActivity;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;

public abstract class CarouselPtrFragment extends PtrFragment {
    public CarouselView carouselView;


    protected LinearLayout ll_related;


    protected RecyclerView related_recyclerview;

    protected RelatedListAdapter relatedListAdapter;

    /**
     * Starts empty and is replaced wholesale on each successful response. The click handler
     * indexes it by adapter position, so it must match the adapter's data.
     */
    protected List<News> list = new ArrayList<>();


    /**
     * Returns at once, while the request is still running. The section appears or disappears
     * later, when the callback arrives. Inflating with a null parent means the root's layout
     * params are not applied.
     */
    protected View getHeaderRecommendedView(String id) {
        View includeView = LayoutInflater.from(getActivity()).inflate(R.layout.recommended_detail, null);
        related_recyclerview = includeView.findViewById(R.id.related_recyclerview);
        // 设置布局管理器
        related_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Turned off so this inner list does not scroll on its own inside the outer scrolling
        // view.
        related_recyclerview.setNestedScrollingEnabled(false);

        ll_related = includeView.findViewById(R.id.ll_related);


        // This must run after ll_related is set, because every callback path changes that view's
        // visibility.
        initData(id);


        return includeView;
    }


    /**
     * The section is hidden when the code is not 200, when the request fails, or when the list is
     * null or empty. It is shown only when at least one item comes back.
     */
    protected void initData(String id) {
        RequestCenter.getRelated(getActivity(), id, new DisposeDataListener() {

            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                JsonFromServer jsonFromServer = (JsonFromServer) responseObj;
                if (jsonFromServer.code != 200) {
                    ll_related.setVisibility(View.GONE);
                } else {
                    // info is cast to NewsList only once the code is 200.
                    NewsList newsList = (NewsList) jsonFromServer.info;
                    list = newsList.getArticleList().getList();
                    if (list != null && list.size() > 0) {
                        // A new adapter is created for each response. The listener can be attached
                        // only after that, which is why the no-argument initData follows.
                        relatedListAdapter = new RelatedListAdapter(getContext(), list);
                        related_recyclerview.setAdapter(relatedListAdapter);
                        initData();
                        // For example, three returned items give a three-row adapter and a visible
                        // section, while zero items take the branch below and hide it.
                        ll_related.setVisibility(View.VISIBLE);
                    } else {
                        ll_related.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                ll_related.setVisibility(View.GONE);
            }
        });

    }


    /**
     * This no-argument overload is separate from initData(String). It attaches tap routing to the
     * current relatedListAdapter, so that adapter must already be set.
     */
    private void initData() {
        relatedListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Placeholder rows of the EMPTY type ignore taps.
                if (list.get(position).getItemType() == News.EMPTY)
                    return;
                // An ad opens only when its URL is non-empty. The click is counted after the page
                // is started.
                if (list.get(position).getContentTypeId() == News.AD) {
                    if (!TextUtils.isEmpty(list.get(position).getAdInfo().getUrl())) {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("url", list.get(position).getAdInfo().getUrl());
                        startActivity(intent);

                        RequestCenter.countAD(getActivity(), list.get(position).getAdInfo().getId());
                    }

                } else if (list.get(position).getContentTypeId() == News.URL) {
                    // URL items open the generic web view with their static page and title,
                    // without the empty-link check used below.
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", list.get(position).getContentStaticPage());
                    intent.putExtra("title", list.get(position).getContentTitle());
                    startActivity(intent);
                } else {
                    // All other types need a static page. Without one, only a toast is shown.
                    if (TextUtils.isEmpty(list.get(position).getContentStaticPage())) {
                        showToast("服务器没有生成链接");
                    } else {
                        // TEXT, SMALLIMG, ATLASLEFT and VIDEO open NewsWebActivity, and BIGIMG
                        // opens ImgsWebActivity, each with the whole News item as the "news"
                        // extra. Any other type id does nothing.
                        switch (list.get(position).getContentTypeId()) {
                            case News.TEXT:
                            case News.SMALLIMG:
                            case News.ATLASLEFT:
                            case News.VIDEO:
                                Intent intent = new Intent(getActivity(), NewsWebActivity.class);
                                intent.putExtra("news", list.get(position));
                                startActivity(intent);
                                break;
                            case News.BIGIMG:
                                Intent intent2 = new Intent(getActivity(), ImgsWebActivity.class);
                                intent2.putExtra("news", list.get(position));
                                startActivity(intent2);
                                break;
                        }
                    }
                }
            }
        });
    }

}
