/*
 * Robolectric tests of the settings screen against the test server: the cache size label and its
 * clearing, the version row as set by the stored Version, and the feedback screen that the
 * settings screen opens. Each test builds SettingActivity through open, clicks rows and reads
 * labels, toasts, dialogs and started intents. The server records feedback it receives, which the
 * last test checks.
 */
package com.zennolor.mobile.usazchnews.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.ServerTestBase;
import com.zennolor.mobile.usazchnews.activity.FeedbackActivity;
import com.zennolor.mobile.usazchnews.model.Version;
import com.zennolor.mobile.usazchnews.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

public class SettingTest extends ServerTestBase {

    /**
     * The application context, whose external dirs and stored version the settings screen also
     * reads.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Idling the main looper lets work posted while the screen starts finish before the test reads
     * its views.
     */
    private SettingActivity open() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Creates the parent folders first, so a name such as a/b.tmp works, then writes the given
     * count of zero bytes.
     */
    private static File write(File dir, String name, int bytes) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    @Test
    public void cacheSizeShownAndCleared() throws Exception {
        File cache = write(context.getExternalCacheDir(), "a/b.tmp", 1024);
        File splash = write(context.getExternalFilesDir("splash"), "s.jpg", 1536);
        File pop = write(context.getExternalFilesDir("pop"), "p.jpg", 512);
        SettingActivity activity = open();
        TextView tvCash = activity.findViewById(R.id.tv_cash);
        // 1024 + 1536 + 512 = 3072 bytes, shown as 3.00KB, so the cache dir and both the splash
        // and pop folders are counted.
        assertEquals("3.00KB", tvCash.getText().toString());

        activity.findViewById(R.id.ll_cash).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The cache row asks for confirmation first; only the dialog's positive button clears, and
        // the looper is idled after it so the label is updated.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(cache.exists() || splash.exists() || pop.exists());
        assertEquals("0B", tvCash.getText().toString());
    }

    @Test
    public void versionRowFollowsStoredVersion() {
        Version version = new Version();
        version.setAppVersionCode(13);
        version.setAppVersion("1.3");
        Utils.setVersion(context, version);
        SettingActivity activity = open();
        // A stored code of 13 counts as a newer version: the row says so, shows tv_cycle, and a
        // click adds the fragment tagged update.
        assertEquals("发现新版本", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_cycle).getVisibility());
        activity.findViewById(R.id.ll_version).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("update"));

        version.setAppVersionCode(12);
        Utils.setVersion(context, version);
        // A new screen is built so that it reads the version just stored as 12, which counts as
        // current: no update fragment, only a toast.
        activity = open();
        assertEquals("已经是最新版本", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_cycle).getVisibility());
        activity.findViewById(R.id.ll_version).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("update"));
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackSentToServerAndEmptyRefused() {
        SettingActivity setting = open();
        setting.findViewById(R.id.feedback).performClick();
        Intent intent = shadowOf(setting).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();

        // With the box empty, commit is refused: a toast, the screen stays open and the server
        // receives nothing.
        activity.findViewById(R.id.tv_commit).performClick();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertTrue(server.feedback().isEmpty());

        ((EditText) activity.findViewById(R.id.et_feedback)).setText(" 字体太小 ");
        activity.findViewById(R.id.tv_commit).performClick();
        waitFor(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("字体太小"), server.feedback());
    }
}
