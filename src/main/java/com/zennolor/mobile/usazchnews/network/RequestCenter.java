/*
 * Each method joins HOST with a fixed path, or takes a full URL for downloads, turns its arguments
 * into a string map through params, and hands both to HttpClient with the type that info should be
 * parsed into. Answers go to the caller's DisposeDataListener, except for countAD and countNo,
 * which pass the shared IGNORE listener. None of the methods passes its Context argument on, and
 * HOST is a non-final static read on each call, so changing it affects every later request.
 */
package com.zennolor.mobile.usazchnews.network;

import android.content.Context;

import com.alibaba.fastjson2.TypeReference;
import com.zennolor.mobile.usazchnews.model.AdInfo;
import com.zennolor.mobile.usazchnews.model.Channel;
import com.zennolor.mobile.usazchnews.model.CommentList;
import com.zennolor.mobile.usazchnews.model.News;
import com.zennolor.mobile.usazchnews.model.NewsList;
import com.zennolor.mobile.usazchnews.model.User;
import com.zennolor.mobile.usazchnews.model.Version;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import spa.lyh.cn.ft_newspaper.model.Paper;
import spa.lyh.cn.lib_https.HttpClient;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.lib_https.listener.DisposeDownloadListener;
import spa.lyh.cn.lib_https.model.FilePart;

/**
 * All server calls. Every answer is a JsonFromServer whose info has the type named here.
 */
public class RequestCenter {

    /**
     * 服务器地址
     */
    public static String HOST = "http://127.0.0.1:8080";

    /**
     * Reads its arguments as key, value pairs: even indexes are keys cast to String and odd
     * indexes are values, with null turned into an empty string and anything else passed through
     * String.valueOf. Example: params("page", 2, "userId", null) gives page=2 and an empty userId.
     * An odd argument count throws ArrayIndexOutOfBoundsException on the last key, a non-String
     * key throws ClassCastException, and a repeated key keeps its later value.
     */
    private static Map<String, String> params(Object... kv) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1] == null ? "" : String.valueOf(kv[i + 1]));
        }
        return map;
    }

    /**
     * One shared listener whose callbacks do nothing, so callers using it never learn whether the
     * request succeeded.
     */
    private static final DisposeDataListener IGNORE = new DisposeDataListener() {
        @Override
        public void onSuccess(okhttp3.Headers headers, Object responseObj) {
        }

        @Override
        public void onFailure(Object reasonObj) {
        }
    };

    public static void getAD(Context context, int type, int page, DisposeDataListener listener) {
        // An anonymous TypeReference subclass keeps the generic List<AdInfo> type, which a class
        // literal cannot express; getChannel and getPaperList do the same.
        HttpClient.get(HOST + "/api/ad", params("type", type, "page", page), new TypeReference<List<AdInfo>>() {}.getType(), listener);
    }

    public static void countAD(Context context, String id) {
        HttpClient.post(HOST + "/api/ad/count", params("id", id), null, IGNORE);
    }

    public static void countNo(Context context, long contentId) {
        HttpClient.post(HOST + "/api/news/count", params("contentId", contentId), null, IGNORE);
    }

    public static void downloadFile(Context context, String url, String dir, DisposeDownloadListener listener) {
        // url is used as given, without HOST.
        HttpClient.download(url, dir, listener);
    }

    public static void getVersion(Context context, DisposeDataListener listener) {
        HttpClient.get(HOST + "/api/version", null, Version.class, listener);
    }

    public static void getChannel(Context context, int type, DisposeDataListener listener) {
        HttpClient.get(HOST + "/api/channel", params("type", type), new TypeReference<List<Channel>>() {}.getType(), listener);
    }

    /**
     * flag 1 asks for the channel's banners as well (first page).
     */
    public static void getClassiftAdList(Context context, int page, int pageSize, long channelId, int flag, DisposeDataListener listener) {
        // flag travels under the key banner; channelId and the other numbers become decimal
        // strings through params.
        HttpClient.get(HOST + "/api/news/list", params("page", page, "pageSize", pageSize, "channelId", channelId, "banner", flag), NewsList.class, listener);
    }

    public static void getMicroVideos(Context context, int page, int pageSize, DisposeDataListener listener) {
        HttpClient.get(HOST + "/api/video/list", params("page", page, "pageSize", pageSize), NewsList.class, listener);
    }

    public static void search(Context context, String keyword, int page, int pageSize, DisposeDataListener listener) {
        HttpClient.get(HOST + "/api/search", params("keyword", keyword, "page", page, "pageSize", pageSize), NewsList.class, listener);
    }

    public static void getPaperList(Context context, DisposeDataListener listener) {
        HttpClient.get(HOST + "/api/paper", null, new TypeReference<List<Paper>>() {}.getType(), listener);
    }

    public static void getNewsDetail(Context context, long contentId, DisposeDataListener listener) {
        HttpClient.get(HOST + "/api/news/detail", params("contentId", contentId), News.class, listener);
    }

    public static void getRelated(Context context, String id, DisposeDataListener listener) {
        // The String id goes out under the key contentId, the same key the long-based calls use.
        HttpClient.get(HOST + "/api/news/related", params("contentId", id), NewsList.class, listener);
    }

    public static void commentonoff(Context context, long id, DisposeDataListener listener) {
        HttpClient.get(HOST + "/api/comment/onoff", params("contentId", id), null, listener);
    }

    public static void getCommentList(Context context, long contentId, int page, int pageSize, DisposeDataListener listener) {
        HttpClient.get(HOST + "/api/comment/list", params("contentId", contentId, "page", page, "pageSize", pageSize), CommentList.class, listener);
    }

    public static void sendComment(Context context, long contentId, String content, String userName, long parentId, String userId, DisposeDataListener listener) {
        // parentId is sent as a decimal string like the other numbers; a null String such as
        // userId goes out empty.
        HttpClient.post(HOST + "/api/comment/send", params("contentId", contentId, "content", content, "userName", userName, "parentId", parentId, "userId", userId), null, listener);
    }

    public static void getPhoneCode(Context context, String account, String emailState, String region, DisposeDataListener listener) {
        HttpClient.post(HOST + "/api/user/code", params("account", account, "emailState", emailState, "region", region), null, listener);
    }

    public static void upRegister(Context context, String frontUserName, String frontUserPassword, String frontUserPhone, String frontUserEmail, String phoneCode, DisposeDataListener listener) {
        HttpClient.post(HOST + "/api/user/register", params("frontUserName", frontUserName, "frontUserPassword", frontUserPassword, "frontUserPhone", frontUserPhone, "frontUserEmail", frontUserEmail, "phoneCode", phoneCode), null, listener);
    }

    public static void login(Context context, String account, String password, DisposeDataListener listener) {
        // The answer's info is parsed as User; changUserInfo and changeEmail parse theirs the same
        // way.
        HttpClient.post(HOST + "/api/user/login", params("account", account, "password", password), User.class, listener);
    }

    public static void getUserInfo(Context context, String userId, DisposeDataListener listener) {
        HttpClient.get(HOST + "/api/user/info", params("userId", userId), User.class, listener);
    }

    /**
     * Empty values are left unchanged on the server.
     */
    public static void changUserInfo(Context context, String frontUserId, String userName, String mobile, String email, String userImage, String userAddress, DisposeDataListener listener) {
        // params turns null arguments into empty strings, so passing null for a field has the same
        // effect as passing an empty one.
        HttpClient.post(HOST + "/api/user/change", params("frontUserId", frontUserId, "userName", userName, "mobile", mobile, "email", email, "userImage", userImage, "userAddress", userAddress), User.class, listener);
    }

    /**
     * info is the stored picture's address.
     */
    public static void uploadUserIcon(Context context, List<FilePart> files, DisposeDataListener listener) {
        // Unlike the other calls, this sends the file parts through HttpClient.upload with no form
        // map.
        HttpClient.upload(HOST + "/api/user/icon", files, String.class, listener);
    }

    public static void changeEmail(Context context, String userId, String email, String code, DisposeDataListener listener) {
        HttpClient.post(HOST + "/api/user/email", params("userId", userId, "email", email, "code", code), User.class, listener);
    }

    public static void changePwd(Context context, String userId, String oldPwd, String newPwd, DisposeDataListener listener) {
        HttpClient.post(HOST + "/api/user/pwd", params("userId", userId, "oldPwd", oldPwd, "newPwd", newPwd), null, listener);
    }

    public static void feedback(Context context, String userId, String content, DisposeDataListener listener) {
        HttpClient.post(HOST + "/api/feedback", params("userId", userId, "content", content), null, listener);
    }
}
