package com.zennolor.mobile.usazchnews.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zennolor.mobile.usazchnews.ServerTestBase;
import com.zennolor.mobile.usazchnews.model.AdInfo;
import com.zennolor.mobile.usazchnews.model.News;
import com.zennolor.mobile.usazchnews.model.NewsList;
import com.zennolor.mobile.usazchnews.model.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Headers;
import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.lib_https.listener.DisposeDownloadListener;

public class RequestCenterTest extends ServerTestBase {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private JsonFromServer<?> answer(Consumer<DisposeDataListener> call) {
        AtomicReference<Object> got = new AtomicReference<>();
        call.accept(new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                got.set(responseObj);
            }

            @Override
            public void onFailure(Object reasonObj) {
                got.set(reasonObj);
            }
        });
        waitFor(() -> got.get() != null);
        return (JsonFromServer<?>) got.get();
    }

    @Test
    public void channelListIsTypedAndPagedByEightUntil201() {
        NewsList first = (NewsList) answer(l -> RequestCenter.getClassiftAdList(ctx, 1, 8, 1, 1, l)).info;
        assertEquals(8, first.getArticleList().getList().size());
        assertTrue(first.getArticleList().getList().get(0) instanceof News);
        assertTrue(first.getBannerList().get(0).getContentListImg().get(0).startsWith(server.baseUrl()));
        NewsList second = (NewsList) answer(l -> RequestCenter.getClassiftAdList(ctx, 2, 8, 1, 0, l)).info;
        assertEquals(2, second.getArticleList().getPageNum());
        assertNull(second.getBannerList());
        assertEquals(201, answer(l -> RequestCenter.getClassiftAdList(ctx, 3, 8, 1, 0, l)).code);
    }

    @Test
    public void splashAdIsLiveAndItsPictureDownloads() {
        AdInfo ad = (AdInfo) ((List<?>) answer(l -> RequestCenter.getAD(ctx, 1, 1, l)).info).get(0);
        assertTrue(ad.getEnd_time() > System.currentTimeMillis());
        AtomicReference<String> path = new AtomicReference<>();
        File dir = ctx.getExternalFilesDir("splash");
        RequestCenter.downloadFile(ctx, ad.getImg(), dir.getAbsolutePath(), new DisposeDownloadListener() {
            @Override
            public void onProgress(boolean b, int i, String s, String s1) {
            }

            @Override
            public void onSuccess(String p, String url) {
                path.set(p);
            }

            @Override
            public void onFailure(Object reasonObj) {
                path.set("failed");
            }
        });
        waitFor(() -> path.get() != null);
        assertTrue(new File(path.get()).length() > 0);
        assertEquals(dir, new File(path.get()).getParentFile());
    }

    @Test
    public void registerNeedsTheServersCodeAndLoginChecksThePassword() {
        assertEquals(200, answer(l -> RequestCenter.getPhoneCode(ctx, "a@b.com", "", "", l)).code);
        assertEquals(202, answer(l -> RequestCenter.upRegister(ctx, "tom", "abc123", "", "a@b.com", "x", l)).code);
        String code = server.codeFor("a@b.com");
        assertEquals(200, answer(l -> RequestCenter.upRegister(ctx, "tom", "abc123", "", "a@b.com", code, l)).code);
        assertEquals(202, answer(l -> RequestCenter.login(ctx, "a@b.com", "wrong1", l)).code);
        assertEquals("tom", ((User) answer(l -> RequestCenter.login(ctx, "a@b.com", "abc123", l)).info).getFrontUserName());
    }
}
