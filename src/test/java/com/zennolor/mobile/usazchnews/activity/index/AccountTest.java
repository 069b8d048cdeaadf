/*
 * Exercises the account screens through their click handlers. The helpers type into fields and
 * click then idle the main looper so posted work runs; they also follow the intent an activity
 * started into a newly built activity. The first test walks from MyActivity through login into
 * registration with a code the server issued. It hands the registration result back to login, then
 * checks that the stored user decides which of MyActivity's rows show, before and after logout.
 * The other tests check the registration form's checks in the order they fire, the server refusing
 * a bad code, the country picker's result, and login's refusals.
 */
package com.zennolor.mobile.usazchnews.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.ServerTestBase;
import com.zennolor.mobile.usazchnews.activity.ChooseCountryActivity;
import com.zennolor.mobile.usazchnews.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends ServerTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idling the main looper after the click runs any work the handler posted, so toasts, finishes
     * and started intents are in place for the asserts that follow.
     */
    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the intent the activity last started, asserts it targets the expected class, and
     * builds that class from the same intent so its extras arrive as the app sent them.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void registerLogsInAndMyFollowsLoginAndLogout() {
        ActivityController<MyActivity> my = Robolectric.buildActivity(MyActivity.class).setup();
        assertEquals(View.VISIBLE, my.get().findViewById(R.id.rl_before_login).getVisibility());
        click(my.get(), R.id.rl_before_login);
        LoginActivity login = next(my.get(), LoginActivity.class);
        click(login, R.id.tv_reg);
        // Login starts registration for a result; the request intent is kept so the result can
        // later be delivered back against the same request.
        ShadowActivity.IntentForResult forReg = shadowOf(login).getNextStartedActivityForResult();
        RegActivity reg = Robolectric.buildActivity(RegActivity.class, forReg.intent).setup().get();

        type(reg, R.id.email, "li@example.com");
        click(reg, R.id.receive_verification_code);
        waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful send the button shows a 60-second countdown and is no longer
        // clickable.
        assertEquals("60秒", text(reg, R.id.receive_verification_code));
        assertFalse(reg.findViewById(R.id.receive_verification_code).isClickable());
        // codeFor reads the code the test server issued for this address, so registration passes
        // the server's code check.
        type(reg, R.id.verification_code, server.codeFor("li@example.com"));
        type(reg, R.id.user_name, "小李");
        type(reg, R.id.input_password, "abc123");
        type(reg, R.id.confirm_password, "abc123");
        click(reg, R.id.register);
        waitFor(reg::isFinishing);
        // Registration finishes with result code 10003; the next step hands that code and its
        // result intent to login.
        assertEquals(10003, shadowOf(reg).getResultCode());

        // Receiving the registration result makes login sign the new user in and finish, storing
        // the user read back below.
        shadowOf(login).receiveResult(forReg.intent, 10003, shadowOf(reg).getResultIntent());
        waitFor(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小李", Utils.getUserInfo(context).getFrontUserName());

        // Pausing and resuming makes MyActivity show the stored user again, now the logged-in row
        // with the new name.
        my.pause().resume();
        assertEquals(View.GONE, my.get().findViewById(R.id.rl_before_login).getVisibility());
        assertEquals("小李", text(my.get(), R.id.tv_name));
        click(my.get(), R.id.rl_after_login);
        PersonInfoActivity person = next(my.get(), PersonInfoActivity.class);
        waitFor(() -> "小李".equals(text(person, R.id.tv_nickname)));
        click(person, R.id.tv_logout);
        assertTrue(person.isFinishing());
        // Logging out finishes the info screen and clears the stored user to null, which the next
        // resume turns back into the logged-out rows.
        assertNull(Utils.getUserInfo(context));
        my.pause().resume();
        assertEquals(View.VISIBLE, my.get().findViewById(R.id.rl_before_login).getVisibility());
        assertEquals(View.GONE, my.get().findViewById(R.id.rl_after_login).getVisibility());
        click(my.get(), R.id.ll_setting);
        next(my.get(), SettingActivity.class);
    }

    @Test
    public void registerChecksInOrderAndShowsServerRefusal() {
        RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        // An address without a full domain is refused before any request, and the send button
        // stays clickable, so no countdown started.
        type(reg, R.id.email, "li@example");
        click(reg, R.id.receive_verification_code);
        assertEquals(reg.getString(R.string.email_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(reg.findViewById(R.id.receive_verification_code).isClickable());

        type(reg, R.id.email, "li @example.com");
        // The email field drops the space as it is typed: "li @example.com" reads back without it.
        assertEquals("li@example.com", text(reg, R.id.email));
        // Each row is code, user name, password, confirmation, then the name of the string
        // resource the toast must show. Each row fills one more check than the last, so each click
        // reports the first check that fails. For example, row three has a code and a name, but
        // "abc_123" fails password_wrong; row four's "abc12" passes that check and fails
        // password_length.
        String[][] steps = {{"", "", "", "", "code_cant_null"}, {"111111", "", "", "", "user_cant_null"},
                {"111111", "小李", "abc_123", "", "password_wrong"}, {"111111", "小李", "abc12", "", "password_length"},
                {"111111", "小李", "abc123", "", "password_again"}, {"111111", "小李", "abc123", "abc124", "password_buyizhi"}};
        for (String[] step : steps) {
            type(reg, R.id.verification_code, step[0]);
            type(reg, R.id.user_name, step[1]);
            type(reg, R.id.input_password, step[2]);
            type(reg, R.id.confirm_password, step[3]);
            click(reg, R.id.register);
            // Looks the resource up by name, so the table can hold plain strings instead of R ids.
            int id = reg.getResources().getIdentifier(step[4], "string", reg.getPackageName());
            assertEquals(reg.getString(id), ShadowToast.getTextOfLatestToast());
        }
        // With every field now valid, the form goes to the server, which refuses the made-up code
        // 111111 and leaves the screen open.
        type(reg, R.id.confirm_password, "abc123");
        click(reg, R.id.register);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());

        click(reg, R.id.select_country);
        ShadowActivity.IntentForResult forCountry = shadowOf(reg).getNextStartedActivityForResult();
        ChooseCountryActivity choose = Robolectric.buildActivity(ChooseCountryActivity.class, forCountry.intent).setup().get();
        ListView list = choose.findViewById(R.id.lv_country);
        // Picking item 4 finishes the picker with result code 10002 and the country name in the
        // "country" extra; registration turns that result into the dialing code shown below.
        list.performItemClick(null, 4, 4);
        assertTrue(choose.isFinishing());
        assertEquals(10002, shadowOf(choose).getResultCode());
        assertEquals("美国", shadowOf(choose).getResultIntent().getStringExtra("country"));
        shadowOf(reg).receiveResult(forCountry.intent, 10002, shadowOf(choose).getResultIntent());
        assertEquals("+1", text(reg, R.id.code));
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_login);
        assertEquals("手机号或邮箱不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_name, "nobody@example.com");
        // A password of only spaces is refused as empty, so the check trims the field before
        // testing it.
        type(login, R.id.et_pwd, "  ");
        click(login, R.id.tv_login);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_pwd, "abc123");
        click(login, R.id.tv_login);
        // Well-formed input reaches the server, which refuses the unknown account; login stays
        // open and nothing is stored.
        waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(Utils.getUserInfo(context));
    }
}
