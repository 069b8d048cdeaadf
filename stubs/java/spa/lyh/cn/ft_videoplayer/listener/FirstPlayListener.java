// Stand-in for the ft_videoplayer first-play callback.
package spa.lyh.cn.ft_videoplayer.listener;

public interface FirstPlayListener {
    void init();
}
