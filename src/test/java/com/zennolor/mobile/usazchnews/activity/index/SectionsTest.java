/*
 * Drives the home screen's section buttons under Robolectric against the test server of
 * ServerTestBase, checking micro videos, classified ads, the e-paper list and search, and that
 * each screen rebuilt by recreate keeps one fragment in fl_main. open clicks a home button, checks
 * which activity the click asked for and builds that activity from the same intent. content, rows
 * and shownChannel then reach the fragment in fl_main, a PtrFragment's adapter rows and the
 * channel page on screen. Screens asked for by a click are never launched; next only reads the
 * intent the click recorded.
 */
package com.zennolor.mobile.usazchnews.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.ServerTestBase;
import com.zennolor.mobile.usazchnews.activity.detail.NewsWebActivity;
import com.zennolor.mobile.usazchnews.activity.detail.VideoActivity;
import com.zennolor.mobile.usazchnews.base.PtrFragment;
import com.zennolor.mobile.usazchnews.model.News;
import com.zennolor.mobile.usazchnews.network.RequestCenter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import spa.lyh.cn.ft_videoplayer.SpaPlayer;
import spa.lyh.cn.ft_webview.webview.WebViewActivity;

public class SectionsTest extends ServerTestBase {

    /** Opens a section the way the user does: a button of the home screen. */
    private <T extends Activity> T open(int buttonId, Class<T> type) {
        // setup() takes the home screen through create, start and resume; idling the main looper
        // then runs what was posted meanwhile, so the button is clicked on a settled screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(buttonId).performClick();
        // Robolectric only records the start, so the target screen is built below from this very
        // intent and keeps its extras; a click that starts nothing gives null here and the next
        // line fails.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Fragment content(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_main);
    }

    /**
     * Unchecked cast: every list read here is taken to be a BaseQuickAdapter of News. It is called
     * anew inside each waitFor condition, so each check sees the rows as they are at that moment.
     */
    private static List<News> rows(PtrFragment fragment) {
        return ((BaseQuickAdapter<News, ?>) fragment.item_recy.getAdapter()).getData();
    }

    /**
     * The first child of the content fragment that is resumed is the channel on screen; before the
     * pages exist this gives null, so callers test for null before reading rows.
     */
    private static PtrFragment shownChannel(FragmentActivity activity) {
        for (Fragment f : content(activity).getChildFragmentManager().getFragments()) {
            if (f.isResumed()) {
                return (PtrFragment) f;
            }
        }
        return null;
    }

    /**
     * Each call takes the next recorded start off Robolectric's list, so each recorded start is
     * read only once.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void microVideosListedAndFirstPlayCounted() {
        onWifi();
        MicroVideoActivity activity = open(R.id.ll_video, MicroVideoActivity.class);
        PtrFragment videos = (PtrFragment) content(activity);
        // The first page holds 8 videos; row 0 is content 107, as the counted view and the detail
        // intent below confirm.
        waitFor(() -> rows(videos).size() == 8);
        assertEquals("视频：唐人街舞狮迎新春", rows(videos).get(0).getContentTitle());
        // Lays out and binds the rows; before that findViewHolderForAdapterPosition gives null.
        shadowOf(Looper.getMainLooper()).idle();
        SpaPlayer player = videos.item_recy.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.spaplayer);

        player.startButton.performClick();
        waitFor(() -> server.views(107) == 1);

        player.posterImageView.performClick();
        Intent intent = next(activity);
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(107, ((News) intent.getSerializableExtra("news")).getContentId());

        // scrolling the playing row away releases it; its player, reused for another video,
        // counts that video's first play too; reaching the end loads the next page
        assertEquals(player, Jzvd.CURRENT_JZVD);
        RecyclerView.ViewHolder reused = null;
        // Scrolls 100 px at a time, at most 30 times (3000 px), until the holder containing the
        // player is bound to row 1 or later, meaning the player's view now serves another video;
        // the bound of 30 keeps the loop finite.
        for (int i = 0; i < 30 && (reused == null || reused.getBindingAdapterPosition() < 1); i++) {
            videos.item_recy.scrollBy(0, 100);
            reused = videos.item_recy.findContainingViewHolder(player);
        }
        assertNull(Jzvd.CURRENT_JZVD);
        // The id of the row the recycled player now shows, kept in a local so the waitFor lambda
        // can read it.
        long shown = rows(videos).get(reused.getBindingAdapterPosition()).getContentId();
        player.startButton.performClick();
        waitFor(() -> server.views(shown) == 1);
        // Index 8 lies past the last of the 8 loaded rows, so the list reaches its end and loads
        // more; the next page adds one row, taking 8 to 9.
        videos.item_recy.scrollToPosition(8);
        waitFor(() -> rows(videos).size() == 9);
        assertNull(Jzvd.CURRENT_JZVD);
    }

    @Test
    public void classifiedChannelListedWithAdsAndPlaceholderWhenServerFails() {
        ClassifyAdActivity activity = open(R.id.ll_classify_ad, ClassifyAdActivity.class);
        assertEquals("分类广告", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // Channel pages exist only once the tabs are built, hence the null check; the first
        // channel then holds 10 rows.
        waitFor(() -> shownChannel(activity) != null && rows(shownChannel(activity)).size() == 10);
        LinearLayout tabs = activity.findViewById(R.id.ll_tabs);
        assertEquals(2, tabs.getChildCount());
        assertEquals("房屋", ((TextView) tabs.getChildAt(0)).getText().toString());
        List<News> rows = rows(shownChannel(activity));
        assertEquals("法拉盛两房公寓出租", rows.get(0).getContentTitle());
        // The 10 rows mix listings with ads: row 8 has the AD item type and row 9 carries the
        // AdInfo of a text ad.
        assertEquals(News.AD, rows.get(8).getItemType());
        assertEquals("列表文字广告", rows.get(9).getAdInfo().getTitle());

        // With the server stopped, the second tab's request fails and its page shows one row of
        // type EMPTY instead of an empty list.
        server.stop();
        tabs.getChildAt(1).performClick();
        waitFor(() -> rows(shownChannel(activity)).size() == 1);
        assertEquals(News.EMPTY, rows(shownChannel(activity)).get(0).getItemType());
    }

    @Test
    public void classifiedNextPageShownWhenItsAdsFail() {
        ClassifyAdActivity activity = open(R.id.ll_classify_ad, ClassifyAdActivity.class);
        waitFor(() -> shownChannel(activity) != null && rows(shownChannel(activity)).size() == 10);
        BaseQuickAdapter<News, ?> adapter = (BaseQuickAdapter<News, ?>) shownChannel(activity).item_recy.getAdapter();
        int[] refreshes = {0};
        // Counts only whole-list change notices; inserts and range changes reach other observer
        // methods and are not counted here.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshes[0]++;
            }
        });
        // what load-more calls: the full next page is on its way, and its ads then find no server
        shownChannel(activity).getPullupData();
        // HOST changes only after the next-page request is under way, so the page still comes from
        // the test server and only later requests meet the new host.
        RequestCenter.HOST = "http://127.0.0.1:1";
        // 10 rows plus the 8 of the next page: the page is appended even though its ads failed.
        waitFor(() -> rows(shownChannel(activity)).size() == 18);
        assertEquals("日落公园两房出租", rows(shownChannel(activity)).get(10).getContentTitle());
        // Exactly one whole-list refresh: the failed ads do not make the list redraw a second
        // time.
        assertEquals(1, refreshes[0]);
    }

    @Test
    public void recreatedScreensKeepOneContentFragment() {
        Class<?>[] screens = {MainActivity.class, MicroVideoActivity.class, NewsPaperActivity.class,
                ClassifyAdActivity.class, MyActivity.class, SettingActivity.class, SearchActivity.class};
        // no update is offered, so no answer reaches a home screen that recreate has closed
        server.version().put("appVersionCode", 12);
        for (Class<?> screen : screens) {
            // recreate() destroys the set-up activity and builds a new one from its saved state,
            // where the fragment manager brings the old content fragment back. A screen that also
            // added a fresh one on creation would then hold two in fl_main.
            FragmentActivity activity = Robolectric.buildActivity(screen.asSubclass(FragmentActivity.class)).setup().recreate().get();
            long shown = activity.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.fl_main).count();
            // The screen's name is the assertion message, so a failure tells which screen kept two
            // fragments.
            assertEquals(screen.getName(), 1, shown);
        }
    }

    @Test
    public void paperIssuesListedAndOneOpened() {
        NewsPaperActivity activity = open(R.id.ll_newspaper, NewsPaperActivity.class);
        RecyclerView list = (RecyclerView) content(activity).getView();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // In the simple_list_item_2 rows, text1 holds the issue title and text2 its date.
        assertEquals("第1203期", ((TextView) first.itemView.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("2024-05-03", ((TextView) first.itemView.findViewById(android.R.id.text2)).getText().toString());

        first.itemView.performClick();
        Intent intent = next(activity);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/page/p3.html", intent.getStringExtra("url"));
    }

    @Test
    public void searchFindsArticlesAndRefusesEmptyKeyword() {
        SearchActivity activity = open(R.id.ll_search, SearchActivity.class);
        PtrFragment search = (PtrFragment) content(activity);
        EditText box = activity.findViewById(R.id.et_search);

        // Two spaces count as no keyword, so the search is refused with a toast.
        box.setText("  ");
        activity.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        box.setText("纽约");
        activity.findViewById(R.id.tv_search).performClick();
        waitFor(() -> rows(search).size() == 4);
        assertEquals("纽约地铁将延长夜间运营时间", rows(search).get(0).getContentTitle());
        shadowOf(Looper.getMainLooper()).idle();
        search.item_recy.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = next(activity);
        assertEquals(NewsWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(101, ((News) intent.getSerializableExtra("news")).getContentId());

        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.rl_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
