/*
 * Changes the email in two steps. tv_get_code validates the typed address and asks the server to
 * send a code to it. tv_commit validates the address and code again and submits both with the
 * userid from the launching intent. Only a commit answered with code 200 stores the returned user
 * through Utils.setUserInfo, sets RESULT_OK and closes. Commit does not check locally that a code
 * was ever requested.
 */
package com.zennolor.mobile.usazchnews.activity.index;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.base.BlackFontActivity;
import com.zennolor.mobile.usazchnews.model.User;
import com.zennolor.mobile.usazchnews.network.RequestCenter;
import com.zennolor.mobile.usazchnews.util.Utils;

import okhttp3.Headers;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.lib_utils.translucent.BarUtils;

/**
 * Changes the email of the user given as "userid": a code is sent to the new address, and on
 * success the stored user is replaced and RESULT_OK returned.
 */
public class ChangeEmailActivity extends BlackFontActivity implements View.OnClickListener {
    RelativeLayout rl_back;
    TextView title, tv_get_code, tv_commit;
    EditText et_email, et_code;

    /**
     * Taken from the "userid" extra; it is null if the caller supplied none, and it is passed on
     * to the server unchanged.
     */
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_email);
        BarUtils.autoFitBothBar(this, R.id.status_bar, R.id.nav_bar);
        userid = getIntent().getStringExtra("userid");

        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        title = findViewById(R.id.title);
        title.setText(R.string.change_email);
        et_email = findViewById(R.id.et_email);
        et_code = findViewById(R.id.et_code);
        Utils.setEditTextInhibitInputSpace(et_email);
        Utils.setEditTextInhibitInputSpace(et_code);
        tv_get_code = findViewById(R.id.tv_get_code);
        tv_get_code.setOnClickListener(this);
        tv_commit = findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read once before the switch because tv_get_code and tv_commit both validate the same
        // address; the back button ignores it.
        String email = et_email.getText().toString();
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_get_code:
                // checkEmail shows its own toast when it fails, so nothing else happens here on
                // false.
                if (checkEmail(email)) {
                    sendCode(email);
                }
                break;
            case R.id.tv_commit:
                // The email is checked before the code, so with both fields wrong the user sees
                // only the email message first.
                String code = et_code.getText().toString();
                if (!checkEmail(email)) {
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(this, getString(R.string.code_cant_null), Toast.LENGTH_LONG).show();
                    return;
                }
                changeEmail(email, code);
                break;
            default:
                break;
        }
    }

    /**
     * Empty text is caught first, so the empty case gets the input_email message rather than
     * email_wrong from the Utils.isEmail check.
     */
    private boolean checkEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(this, getString(R.string.input_email), Toast.LENGTH_LONG).show();
            return false;
        }
        if (!Utils.isEmail(email)) {
            Toast.makeText(this, getString(R.string.email_wrong), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private void sendCode(String email) {
        // The email goes in the first argument of getPhoneCode and the other two are left empty.
        // Success or failure only changes the toast, and the send button stays usable either way.
        RequestCenter.getPhoneCode(this, email, "", "", new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                JsonFromServer jfs = (JsonFromServer) responseObj;
                Toast.makeText(ChangeEmailActivity.this, jfs.code == 200 ? "验证码发送成功" : "验证码发送失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Object reasonObj) {
                Toast.makeText(ChangeEmailActivity.this, "验证码发送失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void changeEmail(String email, String code) {
        RequestCenter.changeEmail(this, userid, email, code, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                JsonFromServer jfs = (JsonFromServer) responseObj;
                // On a non-200 code the server's msg is shown and the activity stays open for
                // another try.
                if (jfs.code != 200) {
                    Toast.makeText(ChangeEmailActivity.this, jfs.msg, Toast.LENGTH_LONG).show();
                    return;
                }
                // jfs.info is cast to User, so the change-email reply must carry the updated user.
                // It replaces the stored user before the result goes back.
                Utils.setUserInfo(ChangeEmailActivity.this, (User) jfs.info);
                Toast.makeText(ChangeEmailActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(Object reasonObj) {
                Toast.makeText(ChangeEmailActivity.this, "修改失败", Toast.LENGTH_LONG).show();
            }
        });
    }
}
