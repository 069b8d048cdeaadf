/*
 * Drives VideoActivity under Robolectric against the test server. The first test opens video item
 * 107 and waits for its detail and a single recorded view. It checks the text rows and the hidden
 * share row, then gives the shadow media player clip info and a surface so the SpaPlayer reaches
 * prepared and playing. It then checks that back leaves full screen before finishing, and that
 * destroying the activity clears the current player. The second test stops the server first, so
 * the detail never arrives, and checks that the more button then opens no dialog.
 */
package com.zennolor.mobile.usazchnews.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.ServerTestBase;
import com.zennolor.mobile.usazchnews.model.News;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import spa.lyh.cn.ft_videoplayer.SpaPlayer;

public class VideoActivityTest extends ServerTestBase {

    @Test
    public void videoShowsItsDataStartsThePlayerAndBackLeavesFullScreenFirst() {
        Context context = RuntimeEnvironment.getApplication();
        News news = new News();
        news.setContentId(107);
        news.setContentTypeId(News.VIDEO);
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class,
                new Intent(context, VideoActivity.class).putExtra("news", news)).setup();
        VideoActivity activity = controller.get();
        TextView title = activity.findViewById(R.id.tv_content);
        // Both parts are needed: a non-empty title shows the detail arrived, and views(107) == 1
        // shows the server counted exactly one view of this item.
        waitFor(() -> title.getText().length() > 0 && server.views(107) == 1);
        assertEquals("视频：唐人街舞狮迎新春", title.getText().toString());
        assertEquals("责任编辑: 本报记者", ((TextView) activity.findViewById(R.id.tv_author)).getText().toString());
        assertEquals("来源: 本站", ((TextView) activity.findViewById(R.id.tv_source)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_share).getVisibility());

        SpaPlayer player = activity.findViewById(R.id.videoplayer);
        // The screen's own player must be the library-wide current one; the end of the test checks
        // that destroying the activity clears it again.
        assertSame(player, Jzvd.CURRENT_JZVD);
        assertEquals(server.baseUrl() + "/media/107.mp4", player.jzDataSource.getCurrentUrl());
        // The device's part: its decoder knows the clip and its display hands the player a surface.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(player.jzDataSource.getCurrentUrl().toString()),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Calling the texture listener by hand gives the player its surface, and the clip info
        // added above lets the shadow player prepare, so only after both can the wait below see
        // STATE_PREPARED and playing.
        player.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        waitFor(() -> player.state == Jzvd.STATE_PREPARED && player.mediaInterface.isPlaying());

        player.gotoFullscreen();
        // With the player full screen, the first back press only returns it to SCREEN_NORMAL and
        // leaves the activity running; the second one finishes it.
        activity.onBackPressed();
        assertEquals(Jzvd.SCREEN_NORMAL, player.screen);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.destroy();
        // Destroying the finished activity releases the player, so no current player is left.
        assertNull(Jzvd.CURRENT_JZVD);
    }

    @Test
    public void moreDoesNothingWhenTheDetailFailed() {
        // With the server stopped the detail request fails, so the screen has no item data behind
        // its more button.
        server.stop();
        News news = new News();
        news.setContentId(107);
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("news", news)).setup().get();
        activity.findViewById(R.id.rl_more).performClick();
        // No dialog of any kind has been shown.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
