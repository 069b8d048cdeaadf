/*
 * Login screen that reads an account and a password from two text fields, rejects either one when
 * it is blank after trimming, and sends them through RequestCenter.login. A reply with code 200
 * stores the returned User through Utils.setUserInfo and closes the screen; any other code, or a
 * failed request, only shows a toast. The registration link opens RegActivity for a result, and a
 * matching result that carries an id logs in at once with the id and password returned by that
 * screen.
 */
package com.zennolor.mobile.usazchnews.activity.index;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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

public class LoginActivity extends BlackFontActivity implements View.OnClickListener {
    RelativeLayout rl_back;
    TextView tv_login_title,tv_reg,tv_login;
    EditText et_name,et_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        BarUtils.autoFitBothBar(this, R.id.status_bar, R.id.nav_bar);

        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_login_title = findViewById(R.id.tv_login_title);
        // The two title strings are joined with a newline so the heading shows on two lines.
        tv_login_title.setText(getString(R.string.logintitle1) + "\n" + getString(R.string.logintitle2));
        tv_reg = findViewById(R.id.tv_reg);
        tv_reg.setOnClickListener(this);
        tv_login = findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);
        et_name = findViewById(R.id.et_name);
        et_pwd = findViewById(R.id.et_pwd);

        initData();

    }

    private void initData(){
        SpannableString ss = new SpannableString("还没有注册, 请 点击这里");
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.GRAY);
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.BLUE);
        // The text is 13 characters long. Indices 0 to 9 (end exclusive) colour the first nine
        // characters gray, and 9 to 13 colour the last four blue, so any change to the text means
        // recounting both ranges.
        ss.setSpan(colorSpan1, 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(colorSpan2, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_reg.setText(ss);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_login:
                // Both fields are trimmed before the check, so input made only of spaces counts as
                // empty and stops at the toast without sending a request.
                String user = et_name.getText().toString().trim();
                if (TextUtils.isEmpty(user)) {
                    Toast.makeText(this,"手机号或邮箱不能为空", Toast.LENGTH_LONG).show();
                    return;
                }

                String pwd = et_pwd.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    Toast.makeText(this,"密码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }

                login(user, pwd);
                break;

            case R.id.tv_reg:
                Intent i = new Intent(this, RegActivity.class);
                // 10003 is the request code; the reply is handled in onActivityResult.
                startActivityForResult(i, 10003);
                break;
            default:
                break;
        }
    }

    private void login(String user, String pwd) {
        // The listener runs when the request completes. onSuccess receives a JsonFromServer whose
        // info is cast to User only after code 200 has been confirmed.
        RequestCenter.login(LoginActivity.this, user, pwd,  new DisposeDataListener() {

            @Override
            public void onSuccess(Headers headers, Object response) {
                JsonFromServer js = (JsonFromServer) response;
                if (js.code != 200) {
                    Toast.makeText(LoginActivity.this, "登录失败",Toast.LENGTH_LONG).show();
                    return;
                }
                Utils.setUserInfo(LoginActivity.this, (User)js.info);
                Toast.makeText(LoginActivity.this, "登录成功",Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onFailure(Object reason) {
                Toast.makeText(LoginActivity.this, "登录失败",Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 10003 leads to a login, and then only when the extras hold a
        // non-empty "id"; the "password" extra is passed on as given.
        if (resultCode == 10003) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                String userid = extras.getString("id");
                if (!TextUtils.isEmpty(userid)) {
                    login(userid, extras.getString("password"));
                }
            }
        }

    }


}
