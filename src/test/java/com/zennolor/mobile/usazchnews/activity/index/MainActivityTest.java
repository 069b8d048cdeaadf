/*
 * Tests the home screen against the test server. Helpers step the main looper's clock and find the
 * resumed feed fragment among the main fragment's children; another scrolls a row into view so it
 * is bound before use. The tests cover the first feed page with its banner header and how rows
 * open by type, and paging until a 201 answer ends it. They also cover releasing a playing feed
 * video when its row scrolls away, and the pop-up ad stored through Utils.setAdPop in its center
 * and full forms. The last two cover the version check's update dialog, and the section buttons
 * that open other screens.
 */
package com.zennolor.mobile.usazchnews.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.ServerTestBase;
import com.zennolor.mobile.usazchnews.activity.detail.NewsWebActivity;
import com.zennolor.mobile.usazchnews.adapter.NewsListAdapter;
import com.zennolor.mobile.usazchnews.dialog.AdCenterDialog;
import com.zennolor.mobile.usazchnews.dialog.AdFullDialog;
import com.zennolor.mobile.usazchnews.fragment.detail.ClassifyAdFragment;
import com.zennolor.mobile.usazchnews.model.AdInfo;
import com.zennolor.mobile.usazchnews.model.News;
import com.zennolor.mobile.usazchnews.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import spa.lyh.cn.ft_videoplayer.SpaPlayer;
import spa.lyh.cn.ft_webview.webview.WebViewActivity;

public class MainActivityTest extends ServerTestBase {

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Advances the main looper's clock by millis and runs every task due by then; the pop-ad tests
     * use it to step across their delays.
     */
    private static void frames(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The fragment in fl_main hosts one child per tab, and the resumed child is the visible feed;
     * null is returned until one is resumed, which the wait in withFirstPage relies on.
     */
    private static ClassifyAdFragment feed(MainActivity activity) {
        Fragment main = activity.getSupportFragmentManager().findFragmentById(R.id.fl_main);
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (f.isResumed()) {
                return (ClassifyAdFragment) f;
            }
        }
        return null;
    }

    private static NewsListAdapter shownList(MainActivity activity) {
        ClassifyAdFragment f = feed(activity);
        // Null while no feed is resumed, so callers can wait on it instead of failing.
        return f == null ? null : (NewsListAdapter) f.item_recy.getAdapter();
    }

    /**
     * Positions are adapter positions, header included. Scrolling and then running 100 ms of
     * frames makes the list lay out and bind the row; an unbound position has no view holder, and
     * itemView would then throw.
     */
    private static View row(RecyclerView recy, int position) {
        recy.scrollToPosition(position);
        frames(100);
        return recy.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent next(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private MainActivity withFirstPage() {
        MainActivity activity = start();
        // The first page holds 10 data items; both parts of the condition are needed because the
        // adapter is absent until the feed fragment resumes.
        waitFor(() -> shownList(activity) != null && shownList(activity).getData().size() == 10);
        // lets the list settle after the refresh (its delayed load-more reset) before paging
        frames(100);
        return activity;
    }

    @Test
    public void feedShowsFirstPageWithBannerAndOpensRowsByType() {
        MainActivity activity = withFirstPage();
        LinearLayout tabs = activity.findViewById(R.id.ll_tabs);
        assertEquals(3, tabs.getChildCount());
        assertEquals("推荐", ((TextView) tabs.getChildAt(0)).getText().toString());
        NewsListAdapter adapter = shownList(activity);
        // 8 articles, then the two list ads
        assertEquals("纽约地铁将延长夜间运营时间", adapter.getData().get(0).getContentTitle());
        // Data index 8 is the first of the two ads, which sit after the eight articles.
        assertEquals(News.AD, adapter.getData().get(8).getItemType());
        assertEquals("列表图片广告", adapter.getData().get(8).getAdInfo().getTitle());
        // The one header is the banner, which is why adapter rows sit one past their data index.
        assertEquals(1, adapter.getHeaderLayoutCount());

        RecyclerView recy = feed(activity).item_recy;
        frames(100);
        ViewPager banner = adapter.getHeaderLayout().findViewById(R.id.vp_banner);
        // Two banner pages; the first shows article 101 and opens it in NewsWebActivity.
        assertEquals(2, banner.getAdapter().getCount());
        View page = banner.getChildAt(0);
        assertEquals("纽约地铁将延长夜间运营时间", ((TextView) page.findViewById(R.id.tv_banner_title)).getText().toString());
        page.performClick();
        Intent intent = next(activity);
        assertEquals(NewsWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(101, ((News) intent.getSerializableExtra("news")).getContentId());

        // the header shifts rows by one
        row(recy, 2).performClick();
        // Adapter row 2 is data item 1, article 102.
        intent = next(activity);
        assertEquals(NewsWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(102, ((News) intent.getSerializableExtra("news")).getContentId());

        row(recy, 5).performClick();
        intent = next(activity);
        // Row 5 is data item 4, item 105, which opens WebViewActivity with its title and the
        // server's page for that id.
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("专题：中期选举投票指南", intent.getStringExtra("title"));
        assertEquals(server.baseUrl() + "/page/105.html", intent.getStringExtra("url"));

        row(recy, 8).performClick();
        // Row 8 is data item 7, which has no link: nothing is started and a toast says so.
        assertEquals(null, next(activity));
        assertEquals("服务器没有生成链接", ShadowToast.getTextOfLatestToast());

        // Row 9 is data item 8, the first list ad; it opens its page and also reports a click,
        // counted by the server for ad 21.
        row(recy, 9).performClick();
        intent = next(activity);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/page/ad21.html", intent.getStringExtra("url"));
        waitFor(() -> server.adClicks("21") == 1);
    }

    @Test
    public void nextPageLoadsAnd201EndsPaging() {
        MainActivity activity = withFirstPage();
        NewsListAdapter adapter = shownList(activity);
        RecyclerView recy = feed(activity).item_recy;
        // binding the load-more row at the end asks for the next page
        row(recy, 11);
        // 14 is the first page's 10 items plus 4 from page two, whose items start at data index
        // 10.
        waitFor(() -> adapter.getData().size() == 14);
        assertEquals("留学生签证新规答问", adapter.getData().get(10).getContentTitle());
        // Row 15 is the load-more row after 14 items and the header; binding it asks for page
        // three, whose 201 answer sets the status to End and adds no items.
        row(recy, 15);
        waitFor(() -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
        assertEquals(14, adapter.getData().size());
    }

    @Test
    public void playingFeedVideoReleasedWhenItsRowScrollsAway() {
        onWifi();
        MainActivity activity = withFirstPage();
        RecyclerView recy = feed(activity).item_recy;
        // Row 7 is data item 6, the video 107; pressing start plays it and the server counts one
        // view.
        SpaPlayer player = row(recy, 7).findViewById(R.id.spaplayer);
        player.startButton.performClick();
        waitFor(() -> server.views(107) == 1);
        assertEquals(player, Jzvd.CURRENT_JZVD);
        // Scrolling to the top recycles row 7, so its holder is gone, and the player is released
        // along with it.
        row(recy, 0);
        assertEquals(null, recy.findViewHolderForAdapterPosition(7));
        assertEquals(null, Jzvd.CURRENT_JZVD);
    }

    /**
     * Copies the test image into the app's pop folder and stores an ad pointing at it. The ad ends
     * an hour from now and shows after a 1000 ms delay. full picks the dialog: 0 gives
     * AdCenterDialog, 1 gives AdFullDialog. during is how long the center dialog stays up; the
     * full test passes 0 and its dialog is still up 10 s later.
     */
    private AdInfo storePop(int full, long during) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("pop"), "pop.png");
        try (InputStream in = getClass().getResourceAsStream("/standin/pop.png")) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        AdInfo ad = new AdInfo();
        ad.setId("41");
        ad.setUrl(server.baseUrl() + "/page/ad41.html");
        ad.setEnd_time(System.currentTimeMillis() + 3600000L);
        ad.setLocalPath(file.getAbsolutePath());
        ad.setAdvPopFull(full);
        ad.setAdvPopTime(1000);
        ad.setAdvPopDuring(during);
        Utils.setAdPop(RuntimeEnvironment.getApplication(), ad);
        return ad;
    }

    /**
     * Returns the first shown dialog of that class, or null when none was shown.
     */
    private static Dialog shown(Class<?> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d)) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void popAdShowsAfterItsDelayAndClosesItself() throws Exception {
        storePop(0, 5000);
        start();
        // 900 ms is still inside the 1000 ms delay, so nothing is shown; 200 more passes it.
        frames(900);
        assertEquals(null, shown(AdCenterDialog.class));
        frames(200);
        Dialog dialog = shown(AdCenterDialog.class);
        assertTrue(dialog.isShowing());
        // 5000 ms during plus 100 ms of slack is enough for the center dialog to close itself.
        frames(5100);
        assertFalse(dialog.isShowing());

        // closing home before the delay shows no ad; the version answer is awaited first,
        // as home opens its update dialog when that answer comes
        ShadowDialog.reset();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        updateDialog(home.get());
        // Destroying home before the 1000 ms delay runs out means the ad never shows, even after
        // 1100 ms.
        home.pause().stop().destroy();
        frames(1100);
        assertEquals(null, shown(AdCenterDialog.class));
    }

    @Test
    public void fullPopAdTapOpensAndCountsItButAMissingFileShowsNothing() throws Exception {
        AdInfo ad = storePop(1, 0);
        MainActivity activity = start();
        // The full dialog is up after 1100 ms and, with during 0, still up 10 s later, so only the
        // tap closes it.
        frames(1100);
        Dialog dialog = shown(AdFullDialog.class);
        frames(10000);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ad_img).performClick();
        assertFalse(dialog.isShowing());
        // The tap closes the dialog, opens the ad's URL, and reports a click that the server
        // counts for ad 41.
        assertEquals(ad.getUrl(), next(activity).getStringExtra("url"));
        waitFor(() -> server.adClicks("41") == 1);

        ShadowDialog.reset();
        // With the image file gone, the next start shows no full dialog.
        new File(ad.getLocalPath()).delete();
        start();
        frames(1100);
        assertEquals(null, shown(AdFullDialog.class));
    }

    /**
     * Waits for the fragment tagged "update", then runs 10 ms more so its dialog exists before
     * callers read it.
     */
    private DialogFragment updateDialog(MainActivity activity) {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("update") != null);
        frames(10);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("update");
    }

    @Test
    public void newerVersionOpensUpdateDialogAndAForcedOneOffersNoSkip() {
        MainActivity activity = start();
        DialogFragment update = updateDialog(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_cycle).getVisibility());
        // The server's version answer is stored, and its version code is 13.
        assertEquals(13, Utils.getVersion(activity).getAppVersionCode());
        // For an ordinary update the skip button shows, and update opens the server's app page in
        // a view intent.
        assertEquals(View.VISIBLE, update.getDialog().findViewById(R.id.tv_no_update).getVisibility());
        update.getDialog().findViewById(R.id.tv_update).performClick();
        Intent store = next(activity);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(server.baseUrl() + "/page/app.html", store.getDataString());

        // forceUpdate 2 in the next version answer gives a dialog with no skip button that neither
        // an outside touch nor back dismisses.
        server.version().put("forceUpdate", 2);
        MainActivity forced = start();
        Dialog dialog = updateDialog(forced).getDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_no_update).getVisibility());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void sectionButtonsAndSearchOpenTheirScreens() {
        MainActivity activity = start();
        // Parallel arrays: the button at each index must open the screen at the same index.
        int[] ids = {R.id.ll_video, R.id.ll_newspaper, R.id.ll_classify_ad, R.id.ll_setting, R.id.ll_search};
        Class<?>[] screens = {MicroVideoActivity.class, NewsPaperActivity.class, ClassifyAdActivity.class,
                MyActivity.class, SearchActivity.class};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), next(activity).getComponent().getClassName());
        }
    }
}
