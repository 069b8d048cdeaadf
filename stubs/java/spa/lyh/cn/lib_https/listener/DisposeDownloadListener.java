// Stand-in for the lib_https library's download callback, called on the main thread.
package spa.lyh.cn.lib_https.listener;

public interface DisposeDownloadListener {
    void onProgress(boolean haveFileSize, int progress, String currentSize, String sumSize);

    void onSuccess(String path, String url);

    void onFailure(Object reasonObj);
}
