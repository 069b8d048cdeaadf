// Stand-in for the ft_videoplayer control-bar callback.
package spa.lyh.cn.ft_videoplayer.listener;

public interface UIStateListener {
    void uiShow();

    void uiHide();
}
