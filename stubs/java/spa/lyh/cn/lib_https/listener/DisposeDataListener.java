// Stand-in for the lib_https library's data callback: the parsed answer of a request, on the main thread.
package spa.lyh.cn.lib_https.listener;

import okhttp3.Headers;

public interface DisposeDataListener {
    void onSuccess(Headers headers, Object responseObj);

    void onFailure(Object reasonObj);
}
