/*
 * Validates the old, new and confirmation passwords locally, then sends the old and new ones with
 * the stored user's id through RequestCenter.changePwd. The checks run in a fixed order and stop
 * at the first failure, each with its own toast, so the user sees one problem at a time. A reply
 * code of 200 sets RESULT_OK and closes the screen; the stored user is not updated.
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
import com.zennolor.mobile.usazchnews.network.RequestCenter;
import com.zennolor.mobile.usazchnews.util.Utils;

import okhttp3.Headers;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.lib_utils.translucent.BarUtils;

/**
 * Changes the stored user's password on the server; the new one follows the registration rules.
 * Returns RESULT_OK on success.
 */
public class ChangePWDActivity extends BlackFontActivity implements View.OnClickListener {
    RelativeLayout rl_back;
    TextView title, tv_commit;
    EditText et_old_pwd, et_new_pwd, et_confirm_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        BarUtils.autoFitBothBar(this, R.id.status_bar, R.id.nav_bar);

        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        title = findViewById(R.id.title);
        title.setText(R.string.change_pwd);
        et_old_pwd = findViewById(R.id.et_old_pwd);
        et_new_pwd = findViewById(R.id.et_new_pwd);
        et_confirm_pwd = findViewById(R.id.et_confirm_pwd);
        Utils.setEditTextInhibitInputSpace(et_old_pwd);
        Utils.setEditTextInhibitInputSpace(et_new_pwd);
        Utils.setEditTextInhibitInputSpace(et_confirm_pwd);
        tv_commit = findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_commit:
                // All three values are read untrimmed.
                String oldPwd = et_old_pwd.getText().toString();
                String newPwd = et_new_pwd.getText().toString();
                String confirm = et_confirm_pwd.getText().toString();
                // The old password is only checked for being non-empty. The server decides whether
                // it is correct, and its msg is shown on a non-200 code.
                if (TextUtils.isEmpty(oldPwd)) {
                    Toast.makeText(this, getString(R.string.old_password_null), Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(newPwd)) {
                    Toast.makeText(this, getString(R.string.password_cant_null), Toast.LENGTH_LONG).show();
                    return;
                }
                // The character rule runs before the length rule, so a short value with a
                // disallowed character reports password_wrong, not password_length.
                if (!Utils.isLetterDigit(newPwd)) {
                    Toast.makeText(this, getString(R.string.password_wrong), Toast.LENGTH_LONG).show();
                    return;
                }
                // The range 6 to 18 is inclusive: "abc12" (5 characters) is rejected, while
                // "abc123" (6) and an 18-character value pass.
                if (newPwd.length() < 6 || newPwd.length() > 18) {
                    Toast.makeText(this, getString(R.string.password_length), Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(confirm)) {
                    Toast.makeText(this, getString(R.string.password_again), Toast.LENGTH_LONG).show();
                    return;
                }
                // This runs only after the new password passed every rule, so a mismatch message
                // means the first entry was already valid.
                if (!newPwd.equals(confirm)) {
                    Toast.makeText(this, getString(R.string.password_buyizhi), Toast.LENGTH_LONG).show();
                    return;
                }
                changePwd(oldPwd, newPwd);
                break;
            default:
                break;
        }
    }

    private void changePwd(String oldPwd, String newPwd) {
        // Needs a logged-in user, because getUserInfo's result is used directly for the id.
        RequestCenter.changePwd(this, Utils.getUserInfo(this).getFrontUserId(), oldPwd, newPwd, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                JsonFromServer jfs = (JsonFromServer) responseObj;
                if (jfs.code != 200) {
                    Toast.makeText(ChangePWDActivity.this, jfs.msg, Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(ChangePWDActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(Object reasonObj) {
                Toast.makeText(ChangePWDActivity.this, "修改失败", Toast.LENGTH_LONG).show();
            }
        });
    }
}
