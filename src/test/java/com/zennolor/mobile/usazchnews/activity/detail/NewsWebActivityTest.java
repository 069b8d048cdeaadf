/*
 * Robolectric tests of NewsWebActivity against the server that ServerTestBase starts for each
 * test. open builds the News that a list row would pass and keeps the activity and its comment
 * adapter in fields; header looks up views in the adapter's header layout. call turns a
 * RequestCenter callback into a blocking result and is used to register and log in before an
 * article opens. send fills and submits the latest dialog, and click runs posted work after a tap.
 * The tests cover the page, the related items, the ad, comment paging, posting a comment and a
 * reply, the more menu with and without the detail, login when logged out, and styled text
 * surviving an intent.
 */
package com.zennolor.mobile.usazchnews.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.ServerTestBase;
import com.zennolor.mobile.usazchnews.activity.index.LoginActivity;
import com.zennolor.mobile.usazchnews.adapter.CommentListAdapter;
import com.zennolor.mobile.usazchnews.model.Comments;
import com.zennolor.mobile.usazchnews.model.MyStringBuilder;
import com.zennolor.mobile.usazchnews.model.News;
import com.zennolor.mobile.usazchnews.model.User;
import com.zennolor.mobile.usazchnews.network.RequestCenter;
import com.zennolor.mobile.usazchnews.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;

public class NewsWebActivityTest extends ServerTestBase {

    private final Context context = RuntimeEnvironment.getApplication();
    private NewsWebActivity activity;
    /**
     * Set by open; holds the comment rows, and its header layout holds the page, related, ad and
     * count views.
     */
    private CommentListAdapter adapter;

    /** Opens an article as a list row does. */
    private void open(long id) {
        News news = new News();
        news.setContentId(id);
        news.setContentTypeId(News.TEXT);
        news.setContentStaticPage(server.baseUrl() + "/page/" + id + ".html");
        activity = Robolectric.buildActivity(NewsWebActivity.class,
                new Intent(context, NewsWebActivity.class).putExtra("news", news)).setup().get();
        adapter = (CommentListAdapter) ((RecyclerView) activity.findViewById(R.id.item_recy)).getAdapter();
    }

    private View header(int id) {
        return adapter.getHeaderLayout().findViewById(id);
    }

    /**
     * A one-slot array holds the answer because the anonymous listener can't assign a local. The
     * main looper runs until onSuccess fills it, and onFailure fails the test.
     */
    private JsonFromServer call(Consumer<DisposeDataListener> request) {
        JsonFromServer[] answer = new JsonFromServer[1];
        request.accept(new DisposeDataListener() {
            @Override
            public void onSuccess(okhttp3.Headers headers, Object responseObj) {
                answer[0] = (JsonFromServer) responseObj;
            }

            @Override
            public void onFailure(Object reasonObj) {
                throw new AssertionError(reasonObj);
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /**
     * Assumes the comment dialog is the latest one shown.
     */
    private void send(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_comment)).setText(text);
        dialog.findViewById(R.id.tv_send).performClick();
    }

    private void click(View view) {
        view.performClick();
        // Runs the work the tap posted, so the next assertion sees its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void articleShowsPageRelatedAdAndFirstCommentPage() {
        open(101);
        // The first comment page holds 8 comments, and the related and ad sections show only after
        // their answers arrive.
        waitFor(() -> adapter.getData().size() == 8 && header(R.id.ll_related).getVisibility() == View.VISIBLE
                && header(R.id.ll_ad).getVisibility() == View.VISIBLE);
        WebView web = (WebView) header(R.id.web);
        assertEquals(server.baseUrl() + "/page/101.html?platform=Android&closeDL=true", shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        assertEquals(4, ((RecyclerView) header(R.id.related_recyclerview)).getAdapter().getItemCount());
        assertEquals("文章广告", ((TextView) header(R.id.tv_ad_title)).getText().toString());
        assertEquals(View.VISIBLE, header(R.id.img_ad).getVisibility());
        // The header shows the server's total of 10, while only 8 comments have been loaded so
        // far.
        assertEquals("10", ((TextView) header(R.id.tv_comment_num)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_comment).getVisibility());
        // Index 0 is the newest comment, with its replies in getSecoundBeans.
        Comments newest = adapter.getData().get(0);
        assertEquals("谢谢报道", newest.getParentBean().getCommContent());
        assertEquals("同感", newest.getSecoundBeans().get(0).getCommContent());

        RecyclerView list = activity.findViewById(R.id.item_recy);
        // Scrolling to the last row loads the next page, which brings the loaded count from 8 to
        // 9.
        list.scrollToPosition(adapter.getItemCount() - 1);
        waitFor(() -> adapter.getData().size() == 9);
        assertEquals("终于等到了", adapter.getData().get(8).getParentBean().getCommContent());

        click(header(R.id.ll_ad));
        // The ad click is reported with id "31" and opens the ad's own page.
        waitFor(() -> server.adClicks("31") == 1);
        assertEquals(server.baseUrl() + "/page/ad31.html", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        click(activity.findViewById(R.id.rl_more));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_link));
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy link gives the static page without the query parameters the WebView loaded.
        assertEquals(server.baseUrl() + "/page/101.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void loggedInCommentAndReplyReachServerAndShow() {
        call(l -> RequestCenter.getPhoneCode(context, "li@example.com", "", "", l));
        // The verification code is read from the server for the address that asked for it.
        call(l -> RequestCenter.upRegister(context, "小李", "abc123", "", "li@example.com", server.codeFor("li@example.com"), l));
        // The user is stored before open, so the activity is logged in from the start.
        Utils.setUserInfo(context, (User) call(l -> RequestCenter.login(context, "li@example.com", "abc123", l)).info);
        open(101);
        waitFor(() -> adapter.getData().size() == 8);

        click(activity.findViewById(R.id.tv_comment));
        send("很实用");
        // A new comment goes to the top of the list under the logged-in user's name, and the count
        // goes from 10 to 11.
        waitFor(() -> "很实用".equals(adapter.getData().get(0).getParentBean().getCommContent()));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小李", adapter.getData().get(0).getParentBean().getCommUsername());
        assertEquals("11", ((TextView) header(R.id.tv_comment_num)).getText().toString());

        RecyclerView list = activity.findViewById(R.id.item_recy);
        // The first comment row sits right after the header rows, so its position equals the
        // header count.
        list.scrollToPosition(adapter.getHeaderLayoutCount());
        // Lets the RecyclerView lay out, so that the row's view holder exists.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount()).itemView;
        assertEquals("很实用", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        click(row.findViewById(R.id.tv_to_reply));
        send("同意");
        waitFor(() -> adapter.getData().get(0).getSecoundBeans().size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView replies = list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount()).itemView.findViewById(R.id.reply_recyclerview);
        assertEquals(View.VISIBLE, replies.getVisibility());
        assertEquals(1, replies.getAdapter().getItemCount());
        assertEquals("同意", adapter.getData().get(0).getSecoundBeans().get(0).getCommContent());
        // The reply is linked to the comment it answers through parentId.
        assertEquals(adapter.getData().get(0).getParentBean().getId(), adapter.getData().get(0).getSecoundBeans().get(0).getParentId());
    }

    @Test
    public void moreDoesNothingWithoutTheDetail() {
        // With the server stopped the detail never arrives, so the more menu opens no dialog.
        server.stop();
        open(101);
        click(activity.findViewById(R.id.rl_more));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void styledTextOfAnItemSurvivesBeingPassedToAScreen() {
        News news = new News();
        MyStringBuilder styled = new MyStringBuilder("热点新闻");
        styled.setSpan(new ForegroundColorSpan(0xFFFF0000), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        news.setBuilder(styled);
        Parcel parcel = Parcel.obtain();
        // Writing the intent to a Parcel and reading it back is the same trip an extra makes to
        // another screen.
        new Intent(context, NewsWebActivity.class).putExtra("news", news).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MyStringBuilder passed = ((News) Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("news")).getBuilder();
        assertEquals("热点新闻", passed.toString());
        ForegroundColorSpan span = passed.getSpans(0, passed.length(), ForegroundColorSpan.class)[0];
        assertEquals(0xFFFF0000, span.getForegroundColor());
        // The span keeps its colour and its range of 0 to 2 after the trip.
        assertEquals(2, passed.getSpanEnd(span));
    }

    @Test
    public void loggedOutCommentingOpensLogin() {
        open(101);
        waitFor(() -> activity.findViewById(R.id.tv_comment).getVisibility() == View.VISIBLE);
        // With no stored user, tapping comment opens LoginActivity instead of the comment dialog.
        click(activity.findViewById(R.id.tv_comment));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
