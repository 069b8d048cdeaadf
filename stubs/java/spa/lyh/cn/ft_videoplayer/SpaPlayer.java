// Stand-in for the ft_videoplayer SpaPlayer: a JzvdStd that reports its first play, its states and its control bar.
package spa.lyh.cn.ft_videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;
import spa.lyh.cn.ft_videoplayer.listener.FirstPlayListener;
import spa.lyh.cn.ft_videoplayer.listener.UIStateListener;
import spa.lyh.cn.ft_videoplayer.listener.VideoStatusListener;

public class SpaPlayer extends JzvdStd {
    private FirstPlayListener firstPlayListener;
    private VideoStatusListener statusListener;
    private UIStateListener uiListener;
    private boolean played;

    public SpaPlayer(Context context) {
        super(context);
    }

    public SpaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFirstPlayListener(FirstPlayListener listener) {
        firstPlayListener = listener;
    }

    public void setOnStatusListener(VideoStatusListener listener) {
        statusListener = listener;
    }

    public void setUIChangeListener(UIStateListener listener) {
        uiListener = listener;
    }

    @Override
    public void setUp(JZDataSource jzDataSource, int screen, Class mediaInterfaceClass) {
        played = false;
        super.setUp(jzDataSource, screen, mediaInterfaceClass);
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        if (!played) {
            played = true;
            if (firstPlayListener != null) {
                firstPlayListener.init();
            }
        }
        if (statusListener != null) {
            statusListener.onStatePreparing();
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (statusListener != null) {
            statusListener.onStatePlaying();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (statusListener != null) {
            statusListener.onStatePause();
        }
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        if (statusListener != null) {
            statusListener.onStateNormal();
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (statusListener != null) {
            statusListener.onStateError();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (statusListener != null) {
            statusListener.onComplete();
        }
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int posterImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, posterImg, bottomPro, retryLayout);
        reportUi();
    }

    @Override
    public void dissmissControlView() {
        super.dissmissControlView();
        // JzvdStd hides the bar in a posted runnable; this one runs after it.
        post(this::reportUi);
    }

    private void reportUi() {
        if (uiListener != null) {
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                uiListener.uiShow();
            } else {
                uiListener.uiHide();
            }
        }
    }
}
