/*
 * Tests the personal info screen and its child screens with a user registered on the test server.
 * call turns RequestCenter's listener requests into a blocking call: it keeps the success answer
 * in a one-element array and waits until it is set. The @Before registers and logs in a user and
 * stores it, then sets a phone number on the server copy only. It opens the screen and waits for
 * that number, which shows the screen loaded the server copy. Each test changes one field through
 * the UI, then checks the screen, the stored user and, where it matters, the server. child opens a
 * row's screen for a result and keeps the request, so its result can be delivered back.
 */
package com.zennolor.mobile.usazchnews.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.ServerTestBase;
import com.zennolor.mobile.usazchnews.model.User;
import com.zennolor.mobile.usazchnews.network.RequestCenter;
import com.zennolor.mobile.usazchnews.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;

public class PersonInfoTest extends ServerTestBase {

    private final Context context = RuntimeEnvironment.getApplication();
    private PersonInfoActivity person;
    private ShadowActivity.IntentForResult started;

    /**
     * The array lets the anonymous listener hand its answer out of the callback, and onFailure
     * throws an AssertionError carrying the reason instead of recording an answer.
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
        // Only a non-null success answer ends this wait.
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /**
     * A registered, logged-in user, with PersonInfoActivity showing the server's copy, which has
     * a phone number that the stored copy lacks.
     */
    @Before
    public void signUpAndOpen() {
        // Asking for a code makes the server issue one for the address, which codeFor reads in the
        // registration call below.
        call(l -> RequestCenter.getPhoneCode(context, "wang@example.com", "", "", l));
        call(l -> RequestCenter.upRegister(context, "小王", "abc123", "", "wang@example.com", server.codeFor("wang@example.com"), l));
        // Logging in returns the user record, which becomes the stored user.
        User stored = (User) call(l -> RequestCenter.login(context, "wang@example.com", "abc123", l)).info;
        Utils.setUserInfo(context, stored);
        // Only the server copy gets the phone number here, so the wait below passes only if the
        // screen loaded from the server.
        call(l -> RequestCenter.changUserInfo(context, stored.getFrontUserId(), "", "13900000000", "", "", "", l));
        person = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        waitFor(() -> "13900000000".equals(text(person, R.id.tv_phonenum)));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void storedUserShownWhenServerUnreachable() {
        // With the server stopped, the page falls back to the stored user; showing the phone
        // number proves that opening the screen in @Before saved the server copy locally.
        server.stop();
        PersonInfoActivity page = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        assertEquals("小王", text(page, R.id.tv_nickname));
        assertEquals("wang@example.com", text(page, R.id.tv_email));
        assertEquals("13900000000", text(page, R.id.tv_phonenum));
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the child screen behind a row; its result goes back with the same intent. */
    private <T extends Activity> T child(int row, Class<T> type) {
        click(person, row);
        // Kept in started so a test can deliver the child's result back against this same request.
        started = shadowOf(person).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    @Test
    public void nicknameChangeReachesServer() {
        click(person, R.id.rl_nickname);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.et_name);
        // The nickname dialog opens filled with the current name.
        assertEquals("小王", name.getText().toString());
        name.setText("老王");
        dialog.findViewById(R.id.tv_save).performClick();
        // Saving updates the stored user once the server accepts; the screen and the server's copy
        // are then checked to match.
        waitFor(() -> "老王".equals(Utils.getUserInfo(context).getFrontUserName()));
        assertEquals("老王", text(person, R.id.tv_nickname));
        assertEquals("老王", ((User) call(l -> RequestCenter.getUserInfo(context, Utils.getUserInfo(context).getFrontUserId(), l)).info).getFrontUserName());
    }

    @Test
    public void pickedPictureIsCroppedUploadedAndShown() throws Exception {
        File picture = new File(context.getCacheDir(), "picked.png");
        // A 40x20 picture, so the crop has a side to trim.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", picture);
        click(person, R.id.rl_head);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        // Choosing the gallery starts a content pick for a result; idling lets that start happen
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(person).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // Returning the file's URI as the pick result starts the crop and upload; success stores
        // an avatar URL on the test server.
        shadowOf(person).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> Utils.getUserInfo(context).getFrontUserImage().startsWith(server.baseUrl() + "/avatar/"));
        assertTrue(ShadowToast.showedToast("头像更换成功"));
        byte[] uploaded;
        // Downloads the uploaded avatar to check the size that reached the server: a 20x20 square.
        try (InputStream in = new URL(Utils.getUserInfo(context).getFrontUserImage()).openStream()) {
            uploaded = in.readAllBytes();
        }
        BufferedImage cropped = ImageIO.read(new ByteArrayInputStream(uploaded));
        assertEquals(20, cropped.getWidth());
        assertEquals(20, cropped.getHeight());
        ImageView head = person.findViewById(R.id.iv_head);
        // The head image view gets a drawable once the new avatar has loaded.
        waitFor(() -> head.getDrawable() != null);
    }

    @Test
    public void emailChangeNeedsServerCodeAndUpdatesStoredUser() {
        ChangeEmailActivity change = child(R.id.rl_email, ChangeEmailActivity.class);
        ((EditText) change.findViewById(R.id.et_email)).setText("wang2@example");
        // An address without a full domain is refused locally with the email_wrong toast.
        click(change, R.id.tv_get_code);
        assertEquals(change.getString(R.string.email_wrong), ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.et_email)).setText("wang2@example.com");
        click(change, R.id.tv_get_code);
        // Waits until the server has issued a code for the new address.
        waitFor(() -> server.codeFor("wang2@example.com") != null);
        ((EditText) change.findViewById(R.id.et_code)).setText("x");
        // The code "x" is refused by the server, and the screen stays open.
        click(change, R.id.tv_commit);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());

        ((EditText) change.findViewById(R.id.et_code)).setText(server.codeFor("wang2@example.com"));
        click(change, R.id.tv_commit);
        waitFor(change::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertEquals("wang2@example.com", Utils.getUserInfo(context).getFrontUserEmail());
        // Delivering RESULT_OK with no data makes the info screen show the email from the stored
        // user.
        shadowOf(person).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals("wang2@example.com", text(person, R.id.tv_email));
    }

    @Test
    public void phoneChangeSavedOnServer() {
        ChangePhoneActivity change = child(R.id.rl_phonenum, ChangePhoneActivity.class);
        ((EditText) change.findViewById(R.id.et_phone)).setText("1380");
        // A 4-digit number fails the phone_length check before anything is sent.
        click(change, R.id.tv_commit);
        assertEquals(change.getString(R.string.phone_length), ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.et_phone)).setText("13800138000");
        click(change, R.id.tv_commit);
        // A valid number finishes the child at once; the info screen acts on its result
        // afterwards.
        assertTrue(change.isFinishing());

        // Passing on the child's own result code and intent makes the info screen show and store
        // the new number.
        shadowOf(person).receiveResult(started.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        waitFor(() -> "13800138000".equals(text(person, R.id.tv_phonenum)));
        assertEquals("13800138000", Utils.getUserInfo(context).getFrontUserMobile());
    }

    @Test
    public void passwordChangeChecksThenSendsToLogin() {
        ChangePWDActivity change = child(R.id.rl_login_pwd, ChangePWDActivity.class);
        ((EditText) change.findViewById(R.id.et_old_pwd)).setText("abc123");
        ((EditText) change.findViewById(R.id.et_new_pwd)).setText("xyz789");
        ((EditText) change.findViewById(R.id.et_confirm_pwd)).setText("xyz788");
        // The mismatched confirmation is caught locally, before the server sees the request.
        click(change, R.id.tv_commit);
        assertEquals(change.getString(R.string.password_buyizhi), ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.et_old_pwd)).setText("wrong1");
        ((EditText) change.findViewById(R.id.et_confirm_pwd)).setText("xyz789");
        // A wrong old password passes the local checks but the server refuses it, so the screen
        // stays open.
        click(change, R.id.tv_commit);
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());

        ((EditText) change.findViewById(R.id.et_old_pwd)).setText("abc123");
        click(change, R.id.tv_commit);
        waitFor(change::isFinishing);
        // The new password now works: logging in with it returns code 200.
        assertEquals(200, call(l -> RequestCenter.login(context, "wang@example.com", "xyz789", l)).code);

        // After the password change, the info screen finishes and sends the user to LoginActivity.
        shadowOf(person).receiveResult(started.intent, shadowOf(change).getResultCode(), null);
        assertTrue(person.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(person).getNextStartedActivity().getComponent().getClassName());
    }
}
