/*
 * Opens ImgsWebActivity on a BIGIMG item whose page is on the test server and checks the loaded
 * URL and web settings. It then copies the link through the more menu. The copied link is the bare
 * static page, while the WebView loads it with two query parameters added.
 */
package com.zennolor.mobile.usazchnews.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.ServerTestBase;
import com.zennolor.mobile.usazchnews.model.News;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ImgsWebActivityTest extends ServerTestBase {

    @Test
    public void galleryShowsItsPageAndCopiesTheLink() {
        Context context = RuntimeEnvironment.getApplication();
        News news = new News();
        news.setContentId(106);
        news.setContentTypeId(News.BIGIMG);
        news.setContentStaticPage(server.baseUrl() + "/page/106.html");
        ImgsWebActivity activity = Robolectric.buildActivity(ImgsWebActivity.class,
                new Intent(context, ImgsWebActivity.class).putExtra("news", news)).setup().get();
        WebView web = activity.findViewById(R.id.web);
        // The activity adds platform and closeDL to the static page URL before loading it.
        assertEquals(server.baseUrl() + "/page/106.html?platform=Android&closeDL=true", shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        // Clicking is repeated on each wait round until the more menu opens a dialog, since the
        // first click may come before the activity is ready for it.
        waitFor(() -> {
            activity.findViewById(R.id.rl_more).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        Dialog more = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.ll_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the page without the query parameters the WebView loaded.
        assertEquals(server.baseUrl() + "/page/106.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
