// Stand-in for the lib_utils navigation bar height callback: height in px, value in dp.
package spa.lyh.cn.lib_utils.translucent.listener;

public interface OnNavHeightListener {
    void getHeight(int height, int value);
}
