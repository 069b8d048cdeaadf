/*
 * Shows a video article: a player with the title, release time, author and source, plus back and
 * more actions. It reads the article from the launching activity's intent, reports a count for its
 * content id, hides the status bar and requests the full detail. Only a 200 reply fills the views,
 * sets up and starts the player, and builds the more dialog. Playback follows the fragment:
 * pausing the fragment pauses the video and destroying it releases all videos.
 */
package com.zennolor.mobile.usazchnews.fragment.detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.jzvd.Jzvd;

import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.base.BaseFragment;
import com.zennolor.mobile.usazchnews.dialog.MoreDialog;
import com.zennolor.mobile.usazchnews.listener.OnViewClickListener;
import com.zennolor.mobile.usazchnews.model.News;
import com.zennolor.mobile.usazchnews.network.RequestCenter;

import okhttp3.Headers;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.ft_videoplayer.SpaPlayer;
import spa.lyh.cn.ft_videoplayer.listener.UIStateListener;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.lib_image.app.ImageLoadUtil;
import spa.lyh.cn.lib_utils.TimeUtils;
import spa.lyh.cn.lib_utils.translucent.BarUtils;

public class VideoDetailFragment extends BaseFragment implements View.OnClickListener {
    private News news;
    private MoreDialog moreDialog;

    RelativeLayout rlBack;
    RelativeLayout rlMore;
    RelativeLayout rlShare;
    ImageView imgZwt;
    private SpaPlayer videoplayer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only this copy's content id is used, by countNo and the detail request, before the reply
        // replaces news.
        news = (News) getActivity().getIntent().getSerializableExtra("news");

        rlBack = view.findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        rlShare = view.findViewById(R.id.rl_share);
        rlShare.setOnClickListener(this);
        rlMore = view.findViewById(R.id.rl_more);
        rlMore.setOnClickListener(this);
        imgZwt = view.findViewById(R.id.img_zwt);

        initView(view);

        // Called without a listener, so its result is never seen here.
        countNo();

        // The status bar starts hidden. Later the player's UI callbacks show it together with the
        // controls and hide it again with them.
        BarUtils.hideStatusBar(getActivity().getWindow());
        getNewsDetail(news.getContentId());
    }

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

    private void countNo() {
        RequestCenter.countNo(getActivity(), news.getContentId());
    }

    /**
     * Runs only after a 200 detail reply, so moreDialog stays null until then and More does
     * nothing.
     */
    public void initData() {
        getHeaderView();
        moreDialog = new MoreDialog(getActivity());
        moreDialog.setOnViewClickListener(new OnViewClickListener() {
            @Override
            public void onClick(View v, int clickId) {
                if (v.getId() == R.id.ll_link) {
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", news.getContentStaticPage());
                    clipboard.setPrimaryClip(clip);
                    showToast("链接已经复制到剪切板");
                }
            }
        });
        rlShare.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_back) {
            getActivity().finish();
        } else if (id == R.id.rl_share) {
            showShareDialog();
        } else if (id == R.id.rl_more) {
            showMoreDialog();
        }
    }

    private void showShareDialog() {
    }

    private void showMoreDialog() {
        if (moreDialog != null) {
            moreDialog.show();
        }
    }

    /**
     * Looks the views up in the activity rather than in this fragment's view, so they must be in
     * the activity's layout when the detail reply arrives. An empty author or source is set
     * INVISIBLE, which keeps its space in the layout. The first list image, if any, becomes the
     * poster, and playback starts at once.
     */
    private void getHeaderView() {
        videoplayer = getActivity().findViewById(R.id.videoplayer);
        TextView tvContent = (TextView) getActivity().findViewById(R.id.tv_content);
        TextView tvPlayNum = (TextView) getActivity().findViewById(R.id.tv_play_num);
        TextView tvTime = (TextView) getActivity().findViewById(R.id.tv_time);
        TextView tvDesc = (TextView) getActivity().findViewById(R.id.tv_desc);
        TextView tvAuthor = (TextView) getActivity().findViewById(R.id.tv_author);
        TextView tvSource = (TextView) getActivity().findViewById(R.id.tv_source);
        tvContent.setText(news.getContentTitle());
        tvTime.setText(TimeUtils.getShowTime(news.getContentReleaseTime()));
        if (!TextUtils.isEmpty(news.getContentAuthor())) {
            tvAuthor.setText("责任编辑: " + news.getContentAuthor());
        } else {
            tvAuthor.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(news.getContentSource())) {
            tvSource.setText("来源: " + news.getContentSource());
        } else {
            tvSource.setVisibility(View.INVISIBLE);
        }

        videoplayer.setUp(news.getMediaUrl(), "");
        if (news.getContentListImg() != null && news.getContentListImg().size() > 0) {
            ImageLoadUtil.displayImage(getActivity(), news.getContentListImg().get(0), videoplayer.posterImageView);
        }
        videoplayer.setUIChangeListener(new UIStateListener() {
            @Override
            public void uiShow() {
                BarUtils.showStatusBar(getActivity().getWindow());
            }

            @Override
            public void uiHide() {
                BarUtils.hideStatusBar(getActivity().getWindow());
            }
        });
        videoplayer.startVideo();
    }

    /**
     * Jzvd's pause and release are static calls that act on the library's current player, not on
     * this field. The null check only skips them until a 200 detail reply has set the player up.
     */
    public void pausePlayer() {
        if (videoplayer != null) {
            Jzvd.goOnPlayOnPause();
        }
    }

    public void closePlayer() {
        if (videoplayer != null) {
            Jzvd.releaseAllVideos();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing here stops playback when the fragment is destroyed; onPause already paused it
        // earlier.
        closePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayer();
    }

    public void initView(View view) {
    }
}
