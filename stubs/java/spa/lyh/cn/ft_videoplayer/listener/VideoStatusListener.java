// Stand-in for the ft_videoplayer player-state callback.
package spa.lyh.cn.ft_videoplayer.listener;

public interface VideoStatusListener {
    void onStatePreparing();

    void onStatePlaying();

    void onStatePause();

    void onStateNormal();

    void onStateError();

    void onComplete();
}
