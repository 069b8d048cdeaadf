/*
 * Holds a list of video items that a NewsListAdapter renders from the same list object, filling it
 * with page 1 on first resume or pull-down and appending later pages on pull-up. Adapter callbacks
 * record which row started playing and send a play count when a video first plays. A child-detach
 * listener on the recycler releases the player once the playing row leaves the window, unless
 * isNotify was raised by an append and not yet cleared by that row's reattachment.
 */
package com.zennolor.mobile.usazchnews.fragment.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.activity.detail.VideoActivity;
import com.zennolor.mobile.usazchnews.adapter.NewsListAdapter;
import com.zennolor.mobile.usazchnews.base.PtrFragment;
import com.zennolor.mobile.usazchnews.listener.VideoInitListener;
import com.zennolor.mobile.usazchnews.listener.VideoStartListener;
import com.zennolor.mobile.usazchnews.model.News;
import com.zennolor.mobile.usazchnews.model.NewsList;
import com.zennolor.mobile.usazchnews.network.RequestCenter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;

/**
 * Micro video list: video rows only, paged by 8; the playing row is released when it scrolls away.
 */
public class MircoVideosFragment extends PtrFragment {
    private NewsListAdapter adapter;
    private List<News> list;
    private int pageIndex = 1;
    /**
     * -1 means no row is playing; set by the adapter's start callback and put back to -1 by
     * closePlayer.
     */
    private int currentPlayPosition = -1;
    /**
     * True from an append made while a row plays until that row's view is attached again; while
     * true, detaching the row does not release the player.
     */
    private boolean isNotify;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        list = new ArrayList<>();
        // The adapter holds this same list instance, so the code below changes list in place and
        // then notifies, never assigning a new list.
        adapter = new NewsListAdapter(getActivity(), list);
        setBaseAdapter(adapter);
        item_recy.setAdapter(adapter);
        View v = View.inflate(getActivity(), R.layout.error_zwt, null);
        adapter.setEmptyView(v);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                Intent intent = new Intent(getActivity(), VideoActivity.class);
                intent.putExtra("news", list.get(position));
                startActivity(intent);
            }
        });
        adapter.setFirstPlayListener(new VideoInitListener() {
            @Override
            public void init(int position) {
                // Fire-and-forget: countNo posts with a listener that ignores the answer.
                RequestCenter.countNo(getActivity(), list.get(position).getContentId());
            }
        });
        adapter.setVideoStartListener(new VideoStartListener() {
            @Override
            public void onStart(int position) {
                currentPlayPosition = position;
            }
        });
        setVideoListen();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when the list is empty, so returning to this page keeps the rows already
        // loaded, and an empty or failed first load is retried on the next resume.
        if (list.size() < 1) {
            getMainList();
        }
    }

    private void getMainList() {
        // The whole list is about to be replaced, so the player is released and
        // currentPlayPosition reset before row positions change meaning.
        closePlayer();
        RequestCenter.getMicroVideos(getActivity(), 1, 8, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object response) {
                JsonFromServer json = (JsonFromServer) response;
                if (json.code == 200) {
                    NewsList page = (NewsList) json.info;
                    pageIndex = page.getArticleList().getPageNum();
                    // Only a 200 answer replaces the rows; any other code, or a failure, keeps the
                    // old list.
                    list.clear();
                    list.addAll(page.getArticleList().getList());
                    adapter.notifyDataSetChanged();
                    pullDownComplete();
                } else {
                    pullDownFailure();
                }
            }

            @Override
            public void onFailure(Object error) {
                pullDownFailure();
            }
        });
    }

    @Override
    public void getPulldownData() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getMainList();
            }
        }, 200);
    }

    @Override
    public void getPullupData() {
        // Asks for the page after pageIndex: after page 1 it requests page 2 with 8 items, and
        // pageIndex then takes the pageNum the answer reports.
        RequestCenter.getMicroVideos(getActivity(), pageIndex + 1, 8, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object response) {
                JsonFromServer json = (JsonFromServer) response;
                switch (json.code) {
                    case 200:
                        NewsList page = (NewsList) json.info;
                        pageIndex = page.getArticleList().getPageNum();
                        list.addAll(page.getArticleList().getList());
                        // Goes through the private wrapper, so isNotify is raised when a video is
                        // playing during the append.
                        notifyDataSetChanged();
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

    @Override
    public boolean CanDoLoadMore() {
        // Load-more is offered once the list holds at least one full page: with 5 rows it is off,
        // with 8 or more it is on.
        return list.size() >= 8;
    }

    @Override
    public boolean CanDoRefresh() {
        return true;
    }

    @Override
    public boolean CanDoAutoRefresh() {
        return false;
    }

    @Override
    public int LayoutResId() {
        return R.layout.fragment_news_list;
    }

    private void setVideoListen() {
        item_recy.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                RecyclerView.ViewHolder holder = item_recy.getChildViewHolder(view);
                // Reattachment of the playing row clears isNotify, so a later scroll-out can
                // release it again.
                if (holder.getLayoutPosition() == currentPlayPosition) {
                    isNotify = false;
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                RecyclerView.ViewHolder holder = item_recy.getChildViewHolder(view);
                int pos = holder.getLayoutPosition();
                Jzvd jzvd = view.findViewById(R.id.spaplayer);
                // Acts only when this row's player holds the URL the global current player is
                // playing and has a media engine.
                if (jzvd != null && Jzvd.CURRENT_JZVD != null &&
                        jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())
                        && jzvd.mediaInterface != null) {
                    JZMediaSystem jzMediaSystem = (JZMediaSystem) jzvd.mediaInterface;
                    // A playing video shown full screen is kept.
                    if (jzMediaSystem.mediaPlayer != null && jzMediaSystem.isPlaying()) {
                        if (Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                            releaseVideo(pos);
                        }
                    } else {
                        // A row that is paused or not yet playing is released whatever its screen
                        // mode.
                        releaseVideo(pos);
                    }
                }
            }
        });
    }

    public void pausePlayer() {
        if (Jzvd.CURRENT_JZVD != null) {
            if (Jzvd.CURRENT_JZVD.state == Jzvd.STATE_PREPARING) {
                closePlayer();
            } else {
                Jzvd.goOnPlayOnPause();
            }
        }
    }

    public void closePlayer() {
        // Releases every Jzvd video in the process, not only rows of this list.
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
        closePlayer();
    }

    private void releaseVideo(int pos) {
        // Both conditions must hold: the detached row is the one recorded as playing, and no
        // append is waiting for that row to reattach.
        if (pos == currentPlayPosition && !isNotify) {
            closePlayer();
        }
    }

    private void notifyDataSetChanged() {
        if (currentPlayPosition >= 0) {
            isNotify = true;
        }
        adapter.notifyDataSetChanged();
    }
}
