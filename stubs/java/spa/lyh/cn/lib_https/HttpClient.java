// Stand-in for the lib_https library's request calls: GET, form POST, multipart upload and file
// download over OkHttp; the JSON answer is parsed with fastjson2 into a JsonFromServer whose info
// has the given type, and every callback runs on the main thread.
package spa.lyh.cn.lib_https;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.lib_https.listener.DisposeDownloadListener;
import spa.lyh.cn.lib_https.model.FilePart;

public class HttpClient {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void get(String url, Map<String, String> params, Type infoType, DisposeDataListener listener) {
        HttpUrl.Builder b = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                b.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        send(new Request.Builder().url(b.build()).build(), infoType, listener);
    }

    public static void post(String url, Map<String, String> params, Type infoType, DisposeDataListener listener) {
        FormBody.Builder b = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            b.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        send(new Request.Builder().url(url).post(b.build()).build(), infoType, listener);
    }

    public static void upload(String url, List<FilePart> parts, Type infoType, DisposeDataListener listener) {
        MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (FilePart p : parts) {
            if (p.body == null) {
                b.addFormDataPart(p.name, p.filename);
            } else {
                b.addFormDataPart(p.name, p.filename, p.body);
            }
        }
        send(new Request.Builder().url(url).post(b.build()).build(), infoType, listener);
    }

    private static void send(Request request, final Type infoType, final DisposeDataListener listener) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    JSONObject o = JSON.parseObject(r.body().string());
                    JsonFromServer<Object> js = new JsonFromServer<>();
                    js.code = o.getIntValue("code");
                    js.msg = o.getString("msg");
                    js.info = infoType == null ? o.get("info") : o.getObject("info", infoType);
                    main.post(() -> listener.onSuccess(r.headers(), js));
                } catch (Exception e) {
                    main.post(() -> listener.onFailure(e));
                }
            }
        });
    }

    /** Saves the file under dir with the URL's last path segment as its name. */
    public static void download(final String url, final String dir, final DisposeDownloadListener listener) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    List<String> segments = r.request().url().pathSegments();
                    File file = new File(dir, segments.get(segments.size() - 1));
                    file.getParentFile().mkdirs();
                    long total = r.body().contentLength();
                    long done = 0;
                    byte[] buf = new byte[8192];
                    try (InputStream in = r.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                        }
                    }
                    final int progress = total > 0 ? (int) (done * 100 / total) : 100;
                    final String size = String.valueOf(done);
                    main.post(() -> {
                        listener.onProgress(total > 0, progress, size, String.valueOf(total));
                        listener.onSuccess(file.getAbsolutePath(), url);
                    });
                } catch (Exception e) {
                    main.post(() -> listener.onFailure(e));
                }
            }
        });
    }
}
