/*
 * Robolectric tests of SplashActivity against the server that ServerTestBase starts for each test.
 * The first two tests begin with no consent stored and check the privacy prompt: cancel closes the
 * app, while agree starts push, asks for notifications and counts down to MainActivity. The other
 * two store consent and grant the notification permission first, so the splash goes straight to
 * the ads. They check that ad pictures are saved under the external "splash" files directory, that
 * a tap opens the ad page over MainActivity and is reported, that an unchanged ad keeps its file,
 * and that a failed fetch stores the id-"0" ads.
 */
package com.zennolor.mobile.usazchnews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.ServerTestBase;
import com.zennolor.mobile.usazchnews.activity.index.MainActivity;
import com.zennolor.mobile.usazchnews.model.AdInfo;
import com.zennolor.mobile.usazchnews.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

import spa.lyh.cn.ft_webview.webview.WebViewActivity;
import spa.lyh.cn.lib_utils.SPUtils;
import standin.push.PushClient;

public class SplashActivityTest extends ServerTestBase {

    /**
     * The application whose preferences SPUtils and Utils read and write.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartCancelClosesTheApp() {
        // setup runs the activity through create, start and resume, so the first-start prompt is
        // already on screen.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.manual_area).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.plz_argee)).getText().toString().contains("隐私政策》。"));
        activity.findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
        // Cancelling stores no consent, so the prompt comes back on the next start.
        assertFalse(SPUtils.getBoolean("isArgee", false, app));
    }

    @Test
    public void agreeAsksForNotificationsThenCountsDownToMain() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        activity.findViewById(R.id.argee).performClick();
        assertTrue(SPUtils.getBoolean("isArgee", false, app));
        // Agreeing starts push right away and tags the device with "release".
        assertTrue(PushClient.isInited());
        assertTrue(PushClient.getTags().contains("release"));
        assertEquals(View.GONE, activity.findViewById(R.id.manual_area).getVisibility());

        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        // Takes the start already queued, so the null check further down only sees what the
        // countdown starts.
        shadow.getNextStartedActivity();
        // The user refuses: the splash goes on all the same.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        TextView jump = activity.findViewById(R.id.tv_jump);
        // The skip label appears later, so the looper is run until it shows.
        waitFor(() -> jump.getVisibility() == View.VISIBLE);
        // The count starts at 3 and drops by one each second: 3, then 2 after one second. By three
        // more seconds it has run out and MainActivity is started.
        assertEquals("跳过(3)", jump.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("跳过(2)", jump.getText().toString());
        assertEquals(null, shadow.getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void liveSplashAdShowsAndOpensItsUrlOverMain() {
        // Consent and permission are set before the activity is built, so it shows neither the
        // prompt nor the permission request.
        SPUtils.putBoolean("isArgee", true, app);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View ad = activity.findViewById(R.id.ad_area);
        waitFor(() -> ad.getVisibility() == View.VISIBLE);
        AdInfo stored = Utils.getAdInfo(app);
        assertTrue(new File(stored.getLocalPath()).exists());
        assertTrue(stored.getLocalPath().startsWith(activity.getExternalFilesDir("splash").getAbsolutePath()));
        // The pop ad's picture is downloaded during the same start as the splash ad's.
        assertTrue(new File(Utils.getAdPop(app).getLocalPath()).exists());

        ad.performClick();
        // Both start together, the web page over MainActivity.
        ShadowActivity shadow = shadowOf(activity);
        Intent web = shadow.getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(stored.getUrl(), web.getStringExtra("url"));
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The click is reported to the server in the background, so the test waits until it has
        // been counted once.
        waitFor(() -> server.adClicks(stored.getId()) == 1);
    }

    @Test
    public void unchangedAdIsKeptAndFailureStoresThePlaceholder() {
        SPUtils.putBoolean("isArgee", true, app);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> first.findViewById(R.id.tv_jump).getVisibility() == View.VISIBLE);
        File picture = new File(Utils.getAdInfo(app).getLocalPath());
        long modified = picture.lastModified();
        // Moving the timestamp back a minute shows whether the second start rewrites the file,
        // since a rewrite would set it to now.
        picture.setLastModified(modified - 60000);

        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> second.findViewById(R.id.tv_jump).getVisibility() == View.VISIBLE);
        assertEquals(picture.getAbsolutePath(), Utils.getAdInfo(app).getLocalPath());
        assertEquals(modified - 60000, picture.lastModified());

        // With the server gone the ad fetch fails, and both stored ads are replaced by ads with id
        // "0" while the ad area stays hidden.
        server.stop();
        SplashActivity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> offline.findViewById(R.id.tv_jump).getVisibility() == View.VISIBLE);
        assertEquals("0", Utils.getAdInfo(app).getId());
        assertEquals("0", Utils.getAdPop(app).getId());
        assertEquals(View.GONE, offline.findViewById(R.id.ad_area).getVisibility());
    }
}
