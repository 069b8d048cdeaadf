/*
 * Shows one channel's articles in a pull-to-refresh RecyclerView, with an optional carousel header
 * and ad rows mixed in, and opens a detail screen for each tapped row according to its content
 * type. The first resume with an empty list, and each pull-down, call getMainList for page 1 of 8
 * items. Each pull-up requests pageIndex + 1. A full page of 8 goes through getAd, which appends
 * ad rows to the page before handleData merges it into list, the adapter's backing list.
 * currentPlayPosition and isNotify coordinate inline video: when a row whose video is playing
 * detaches, that video is released, except while a notify issued during a pull-up merge is still
 * pending.
 */
package com.zennolor.mobile.usazchnews.fragment.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.activity.detail.ImgsWebActivity;
import com.zennolor.mobile.usazchnews.activity.detail.NewsWebActivity;
import com.zennolor.mobile.usazchnews.activity.detail.VideoActivity;
import com.zennolor.mobile.usazchnews.adapter.NewsListAdapter;
import com.zennolor.mobile.usazchnews.base.CarouselPtrFragment;
import com.zennolor.mobile.usazchnews.listener.VideoInitListener;
import com.zennolor.mobile.usazchnews.listener.VideoStartListener;
import com.zennolor.mobile.usazchnews.model.AdInfo;
import com.zennolor.mobile.usazchnews.model.Channel;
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

/**
 * The base class drives refreshing through getPulldownData, getPullupData and the CanDo* checks,
 * and supplies item_recy, handler and carouselView.
 */
public class ClassifyAdFragment extends CarouselPtrFragment {
    private NewsListAdapter adapter;
    /**
     * Shared by reference with the adapter, so each change made through handleData or clear must
     * be followed by a notify.
     */
    private List<News> list;
    /**
     * The page number the server reported for the last loaded page. After page 1 loads, pull-up
     * asks for page 2, and so on.
     */
    private int pageIndex = 1;
    /**
     * Index into list of the playing video row, or -1 when nothing plays; set when a row starts
     * preparing, reset by closePlayer.
     */
    private int currentPlayPosition = -1;
    /**
     * Set by notifyDataSetChanged while a video plays and cleared when the playing row reattaches.
     * While it is true, detaching that row does not release the video.
     */
    private boolean isNotify;

    private Channel channel;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must hold a Serializable Channel under "channel", because getMainList and
        // getPullupData read channel.channelId.
        channel = (Channel) getArguments().getSerializable("channel");
        list = new ArrayList<>();
        adapter = new NewsListAdapter(getActivity(), list);
        // Also hands the adapter to the base class, not just to the RecyclerView.
        setBaseAdapter(adapter);
        item_recy.setAdapter(adapter);
        // The adapter shows this layout in place of the rows when list has no items.
        View v = View.inflate(getActivity(), R.layout.error_zwt, null);
        adapter.setEmptyView(v);
        adapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                // The EMPTY placeholder row added on load errors ignores taps.
                if (list.get(position).getItemType() == News.EMPTY) {
                    return;
                }
                // An ad opens its URL in a WebViewActivity and reports the click through countAD
                // with the ad's id. An ad with an empty URL does nothing.
                if (list.get(position).getContentTypeId() == News.AD) {
                    if (!TextUtils.isEmpty(list.get(position).getAdInfo().getUrl())) {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("url", list.get(position).getAdInfo().getUrl());
                        startActivity(intent);
                        RequestCenter.countAD(getActivity(), list.get(position).getAdInfo().getId());
                    }
                } else if (list.get(position).getContentTypeId() == News.URL) {
                    // A link-type row opens its static page directly, passing its title as well.
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", list.get(position).getContentStaticPage());
                    intent.putExtra("title", list.get(position).getContentTitle());
                    startActivity(intent);
                } else {
                    // Other types need a static page URL, except VIDEO, which opens without one.
                    // Types not listed in the switch do nothing.
                    if (!TextUtils.isEmpty(list.get(position).getContentStaticPage()) || list.get(position).getContentTypeId() == News.VIDEO) {
                        switch (list.get(position).getContentTypeId()) {
                            case News.TEXT:
                            case News.SMALLIMG:
                            case News.ATLASLEFT:
                                Intent intent = new Intent(getActivity(), NewsWebActivity.class);
                                intent.putExtra("news", list.get(position));
                                startActivity(intent);
                                break;
                            case News.BIGIMG:
                                intent = new Intent(getActivity(), ImgsWebActivity.class);
                                intent.putExtra("news", list.get(position));
                                startActivity(intent);
                                break;
                            case News.VIDEO:
                                intent = new Intent(getActivity(), VideoActivity.class);
                                intent.putExtra("news", list.get(position));
                                startActivity(intent);
                                break;
                        }
                    } else {
                        // Shown when a non-video row has no static page to open.
                        showToast("服务器没有生成链接");
                        return;
                    }
                }
            }
        });

        adapter.setFirstPlayListener(new VideoInitListener() {
            @Override
            public void init(int position) {
                // Reports the row's content id when its inline video plays for the first time.
                RequestCenter.countNo(getActivity(), list.get(position).getContentId());
            }
        });
        adapter.setVideoStartListener(new VideoStartListener() {
            @Override
            public void onStart(int position) {
                // Records which row started playing, for releaseVideo and notifyDataSetChanged.
                currentPlayPosition = position;
            }
        });
        setVideoListen();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when nothing is shown, so coming back to the fragment keeps loaded items. The
        // EMPTY placeholder counts as one item, so a failed first load is not retried here.
        if (list.size() < 1) {
            getMainList();
        }
    }

    private void getMainList() {
        // Any playing video is closed before the list is replaced, so currentPlayPosition cannot
        // point at a row that no longer exists.
        closePlayer();
        // Requests page 1 with a page size of 8 for this channel; the last argument is 1 here and
        // 0 on pull-up.
        RequestCenter.getClassiftAdList(getActivity(), 1, 8, channel.channelId, 1, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object response) {
                JsonFromServer json = (JsonFromServer) response;
                // A non-200 code replaces everything with a single EMPTY row.
                if (json.code != 200) {
                    list.clear();
                    News news = new News();
                    news.setContentTypeId(News.EMPTY);
                    list.add(news);
                    adapter.notifyDataSetChanged();
                    pullDownComplete();
                } else {
                    NewsList page = (NewsList) json.info;
                    pageIndex = page.getArticleList().getPageNum();
                    // Only a full page of 8 fetches ads first, and getAd then merges the page and
                    // ends the refresh. A shorter page is merged at once, with no ads.
                    if (page.getArticleList().getList().size() == 8) {
                        getAd(page, true, 1, true);
                    } else {
                        handleData(page, true);
                        adapter.notifyDataSetChanged();
                        pullDownComplete();
                    }
                }
            }

            @Override
            public void onFailure(Object error) {
                // On a network failure, items already shown stay. The placeholder appears only
                // when the list is empty.
                if (list.size() == 0) {
                    list.clear();
                    News news = new News();
                    news.setContentTypeId(News.EMPTY);
                    list.add(news);
                    adapter.notifyDataSetChanged();
                }
                pullDownFailure();
            }
        });
    }

    /**
     * Appends ads to page, then merges page into the list (replacing it when isReplace is true).
     * Whatever the ad request returns, the articles are still shown.
     */
    private void getAd(final NewsList page, final boolean isReplace, int index, final boolean isPulldown) {
        // Every path through both callbacks calls handleData exactly once, then notifies and ends
        // the refresh that started it. Pull-down notifies the adapter directly. Pull-up uses the
        // fragment's notifyDataSetChanged, which sets isNotify so a playing video survives the
        // rebind.
        RequestCenter.getAD(getActivity(), 2, index, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object response) {
                JsonFromServer json = (JsonFromServer) response;
                if (json.code != 200) {
                    handleData(page, isReplace);
                    if (isPulldown) {
                        adapter.notifyDataSetChanged();
                    } else {
                        notifyDataSetChanged();
                    }
                } else {
                    // The ads go into the page, not straight into the adapter's list.
                    List<AdInfo> adList = (List<AdInfo>) json.info;
                    for (AdInfo info : adList) {
                        News n = new News();
                        n.setAdInfo(info);
                        n.setContentTypeId(News.AD);
                        // Ads are appended after the articles. For example, 8 articles and 2 ads
                        // add 10 rows, with the ads last.
                        page.getArticleList().getList().add(n);
                    }
                    handleData(page, isReplace);
                    if (isPulldown) {
                        adapter.notifyDataSetChanged();
                    } else {
                        notifyDataSetChanged();
                    }
                }
                // Ends the pull-down or pull-up state on every success path, whether or not ads
                // arrived.
                if (isPulldown) {
                    pullDownComplete();
                } else {
                    pullUpComplete();
                }
            }

            @Override
            public void onFailure(Object error) {
                handleData(page, isReplace);
                if (isPulldown) {
                    adapter.notifyDataSetChanged();
                    pullDownComplete();
                } else {
                    notifyDataSetChanged();
                    pullUpComplete();
                }
            }
        });
    }

    @Override
    public void getPulldownData() {
        // Waits 200 ms on the base class's handler before reloading.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getMainList();
            }
        }, 200);
    }

    @Override
    public void getPullupData() {
        // Asks for the page after the last one loaded, with the same page size of 8.
        RequestCenter.getClassiftAdList(getActivity(), pageIndex + 1, 8, channel.channelId, 0, new DisposeDataListener() {

            @Override
            public void onSuccess(Headers headers, Object response) {
                JsonFromServer json = (JsonFromServer) response;
                switch (json.code) {
                    case 200:
                        NewsList page = (NewsList) json.info;
                        pageIndex = page.getArticleList().getPageNum();
                        if (page.getArticleList().getList().size() == 8) {
                            getAd(page, false, 1, false);
                        } else {
                            handleData(page, false);
                            notifyDataSetChanged();
                            pullUpComplete();
                        }
                        break;
                    // Code 201 ends paging through pullUpEnd. Any code other than 200 or 201
                    // counts as a failed pull-up.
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

    @Override
    public boolean CanDoLoadMore() {
        // Paging is offered only once at least 8 rows are shown. An EMPTY placeholder list, with 1
        // row, cannot load more.
        return list.size() >= 8;
    }

    @Override
    public boolean CanDoRefresh() {
        return true;
    }

    @Override
    public boolean CanDoAutoRefresh() {
        // The first load comes from onResume instead of an automatic refresh.
        return false;
    }

    @Override
    public int LayoutResId() {
        return R.layout.fragment_news_list;
    }

    /**
     * Drops the carousel header and the reference to it, so a replacing load can add a fresh one.
     */
    private void hideHeaderView() {
        adapter.removeAllHeaderView();
        carouselView = null;
    }

    /**
     * On replace, the list is cleared and the header is rebuilt: a non-empty banner list gets a
     * new CarouselView, added only while the fragment is attached to an activity; otherwise the
     * header is removed. Articles, including any appended ads, are then always added at the end. A
     * header shifts adapter positions by one, which setVideoListen accounts for.
     */
    public void handleData(NewsList page, boolean isReplace) {
        if (isReplace) {
            list.clear();
            if (page.getBannerList() != null && page.getBannerList().size() > 0) {
                hideHeaderView();
                if (getActivity() != null) {
                    carouselView = new CarouselView(getActivity(), page.getBannerList());
                    adapter.addHeaderView(carouselView);
                }
            } else {
                hideHeaderView();
            }
        }
        list.addAll(page.getArticleList().getList());
    }

    private void setVideoListen() {
        item_recy.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                RecyclerView.ViewHolder holder = item_recy.getChildViewHolder(view);
                int position = 0;
                // Turns a layout position into an index into list by subtracting the header. With
                // a carousel, layout position 3 is list index 2.
                if (adapter.getHeaderLayoutCount() > 0) {
                    position = holder.getLayoutPosition() - 1;
                } else {
                    position = holder.getLayoutPosition();
                }
                // The playing row is back on screen, so the pending notify is used up and later
                // detaches release normally.
                if (position == currentPlayPosition) {
                    isNotify = false;
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                RecyclerView.ViewHolder holder = item_recy.getChildViewHolder(view);
                int position = 0;
                if (adapter.getHeaderLayoutCount() > 0) {
                    position = holder.getLayoutPosition() - 1;
                } else {
                    position = holder.getLayoutPosition();
                }
                Jzvd jzvd = view.findViewById(R.id.spaplayer);
                // Only a row whose player holds the URL of the globally current player is
                // considered.
                if (jzvd != null && Jzvd.CURRENT_JZVD != null &&
                        jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())
                        && jzvd.mediaInterface != null) {
                    JZMediaSystem jzMediaSystem = (JZMediaSystem) jzvd.mediaInterface;
                    // A player that is paused or has no media player is released. releaseVideo
                    // still checks the index and isNotify.
                    if (jzMediaSystem.mediaPlayer != null) {
                        if (jzMediaSystem.isPlaying()) {
                            // A playing video is kept while the global player is full screen, so
                            // it is not torn down there.
                            if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                                releaseVideo(position);
                            }
                        } else {
                            releaseVideo(position);
                        }
                    } else {
                        releaseVideo(position);
                    }
                }
            }
        });
    }

    /**
     * Called from onPause.
     */
    public void pausePlayer() {
        if (Jzvd.CURRENT_JZVD != null) {
            // A player still preparing is closed outright; any other state is paused through
            // Jzvd.goOnPlayOnPause.
            if (Jzvd.CURRENT_JZVD.state == Jzvd.STATE_PREPARING) {
                closePlayer();
            } else {
                Jzvd.goOnPlayOnPause();
            }
        }
    }

    public void closePlayer() {
        // Releases every Jzvd player, not only this fragment's, and marks that nothing plays.
        Jzvd.releaseAllVideos();
        currentPlayPosition = -1;
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases playback when the fragment is destroyed.
        closePlayer();
    }

    private void releaseVideo(int pos) {
        // Releases only when the detached row is the playing one and no pull-up notify is pending.
        if (pos == currentPlayPosition && !isNotify) {
            closePlayer();
        }
    }

    private void notifyDataSetChanged() {
        // isNotify is set only when a video plays, so ordinary rebinds leave it false.
        if (currentPlayPosition >= 0) {
            isNotify = true;
        }
        adapter.notifyDataSetChanged();
    }
}
