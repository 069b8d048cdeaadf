/*
 * Runs a sign-up screen that checks the user's input, asks the server for a verification code, and
 * then submits the registration. findViews wires every view and listener once in onCreate.
 * loadData then calls setView, which picks the input mode, clears the form and attaches the
 * mode-switch listeners. Two shared fields drive the screen: type, which sets which contact field
 * is checked and sent, and seconds, which counts down on the code button. A successful
 * registration returns the email and password to the calling screen as result 10003, then closes
 * this screen.
 */
package com.zennolor.mobile.usazchnews.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.activity.ChooseCountryActivity;
import com.zennolor.mobile.usazchnews.base.BlackFontActivity;
import com.zennolor.mobile.usazchnews.model.User;
import com.zennolor.mobile.usazchnews.network.RequestCenter;
import com.zennolor.mobile.usazchnews.util.Utils;

import okhttp3.Headers;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.lib_utils.translucent.BarUtils;

public class RegActivity extends BlackFontActivity {

    TextView tv_login_title;
    /**
     * The two mode markers held in type; only their being different matters, since the code
     * compares type against them and never uses the numbers.
     */
    public static final int EMAIL = 322;
    public static final int PHONE = 233;
    private TextView register;
    private EditText user_name, input_password, confirm_password,verification_code;
    private EditText email, phone;
    private LinearLayout select_country,phone_area;
    private TextView code;
    private View email_bar, phone_bar;
    private RelativeLayout email_register, phone_register;
    /**
     * Seconds left before the code button can be pressed again; the countdown runnable resets it
     * to 60 when it reaches zero.
     */
    private int seconds = 60;
    Handler handler = new Handler();
    /**
     * Ticks once a second on the main thread. Trace from a click: the button shows 60, after 1 s
     * it shows 59, and after 60 s it shows 0. At about 61 s the run sees zero, so it restores the
     * label, makes the button clickable again and resets seconds for the next use.
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            if (seconds!=0){
                seconds--;
                receive_verification_code.setText(String.valueOf(seconds) + getString(R.string.s));
                handler.postDelayed(this,1000);
            }else{
                receive_verification_code.setText(getString(R.string.receive_verification_code));
                receive_verification_code.setClickable(true);
                seconds=60;
            }
        }
    };

    private TextView receive_verification_code;

    private RelativeLayout rl_back;

    // EMAIL or PHONE
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        BarUtils.autoFitBothBar(this, R.id.status_bar, R.id.nav_bar);
        findViews();
        loadData();
    }

    private void loadData() {

        type = EMAIL;
        setView();
        // The header shows two string resources on separate lines.
        tv_login_title.setText(getString(R.string.logintitle3) + "\n" + getString(R.string.logintitle2));


    }

    private void setView() {

        type = EMAIL;
        // In email mode the email field is shown and the phone area hidden. Both contact fields
        // are emptied, and the country code label goes back to its default resource, so input from
        // the other mode never carries over.
        if (type == EMAIL) {
            phone_bar.setVisibility(View.GONE);
            email_bar.setVisibility(View.VISIBLE);
            phone_area.setVisibility(View.GONE);
            email.setVisibility(View.VISIBLE);
            email.setText("");
            code.setText(getString(R.string._86));
            phone.setText("");
        }

        // The listeners are attached again on every setView call, and each new one replaces the
        // last. The type check stops a tap on the current tab from clearing the form.
        phone_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != PHONE) {
                    type = PHONE;
                    setView();
                }
            }
        });

        email_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != EMAIL) {
                    type = EMAIL;
                    setView();
                }
            }
        });

        // The code, name and password fields are also cleared, so each mode switch starts with an
        // empty form.
        verification_code.setText("");
        user_name.setText("");
        input_password.setText("");
        confirm_password.setText("");
    }

    private void findViews() {
        tv_login_title = findViewById(R.id.tv_login_title);


        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The button checks only the contact field for the current mode, then requests a code and
        // starts the countdown. Any failed check shows a toast and returns before the button is
        // disabled.
        receive_verification_code = findViewById(R.id.receive_verification_code);
        receive_verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed first so the toast that follows is not hidden behind it.
                Utils.closeKeybord(RegActivity.this);
                if (type == PHONE) {
                    String phonenum = phone.getText().toString();
                    if (TextUtils.isEmpty(phonenum)) {
                        Toast.makeText(RegActivity.this, getString(R.string.input_phone), Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Phone numbers shorter than 5 characters are refused here and again in
                    // register(); for example "1234" fails and "12345" passes.
                    if (phonenum.length()<5){
                        Toast.makeText(RegActivity.this,getString(R.string.phone_length),Toast.LENGTH_LONG).show();
                        return;
                    }

                    sendcodo(PHONE);

                } else if (type == EMAIL) {
                    String emailnum = email.getText().toString();
                    if (TextUtils.isEmpty(emailnum)) {
                        Toast.makeText(RegActivity.this, getString(R.string.input_email), Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!Utils.isEmail(emailnum)) {
                        Toast.makeText(RegActivity.this, getString(R.string.email_wrong), Toast.LENGTH_LONG).show();

                        return;
                    }

                    sendcodo(EMAIL);
                }

                // The countdown starts as soon as the request is sent, not after the server
                // replies, so a failed send still locks the button for the full period.
                receive_verification_code.setText(String.valueOf(seconds) + getString(R.string.s));
                receive_verification_code.setClickable(false);

                // The first tick is posted one second out, so the 60 shown just above is visible
                // for a full second before it becomes 59.
                handler.postDelayed(runnable,1000);

            }
        });

        email = findViewById(R.id.email);
        verification_code =findViewById(R.id.verification_code);
        user_name = findViewById(R.id.user_name);
        input_password = findViewById(R.id.input_password);
        confirm_password = findViewById(R.id.confirm_password);
        register = findViewById(R.id.register);
        code = findViewById(R.id.code);

        Utils.setEditTextInhibitInputSpace(email);
        Utils.setEditTextInhibitInputSpace(verification_code);
        Utils.setEditTextInhibitInputSpace(user_name);
        Utils.setEditTextInhibitInputSpace(input_password);
        Utils.setEditTextInhibitInputSpace(confirm_password);

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                register();
            }
        });

        phone_bar = findViewById(R.id.phone_bar);
        email_bar = findViewById(R.id.email_bar);
        phone_register = findViewById(R.id.phone_register);
        email_register = findViewById(R.id.email_register);

        select_country = findViewById(R.id.select_country);
        select_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(RegActivity.this, ChooseCountryActivity.class);
                // The chosen country comes back through onActivityResult.
                startActivityForResult(intent, 10002);
            }
        });
        phone = findViewById(R.id.phone);
        phone_area = findViewById(R.id.phone_area);
    }

    /**
     * Reads every field, then runs the checks in a fixed order: contact for the current mode,
     * code, user name, password content, password length, confirmation present, and confirmation
     * matching. The first check that fails shows its toast and stops, so only one problem is
     * reported per tap.
     */
    private void register() {
        String phone_str = phone.getText().toString();
        String email_str = email.getText().toString();
        String code_str = verification_code.getText().toString();
        String user_str = user_name.getText().toString();
        String password_str = input_password.getText().toString();
        String confirm_str = confirm_password.getText().toString();

        if (type == PHONE) {

            if (TextUtils.isEmpty(phone_str)) {
                Toast.makeText(RegActivity.this, getString(R.string.input_phone), Toast.LENGTH_LONG).show();
                return;
            }

            if (phone_str.length()<5){
                Toast.makeText(RegActivity.this,getString(R.string.phone_length),Toast.LENGTH_LONG).show();
                return;
            }

        } else if (type == EMAIL) {
            if (TextUtils.isEmpty(email_str)) {
                Toast.makeText(RegActivity.this, getString(R.string.input_email), Toast.LENGTH_LONG).show();
                return;
            }

            if (!Utils.isEmail(email_str)) {
                Toast.makeText(RegActivity.this, getString(R.string.email_wrong), Toast.LENGTH_LONG).show();
                return;
            }
        }

        if (TextUtils.isEmpty(code_str)) {
            Toast.makeText(RegActivity.this, getString(R.string.code_cant_null), Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(user_str)) {
            Toast.makeText(RegActivity.this, getString(R.string.user_cant_null), Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(password_str)) {
            Toast.makeText(RegActivity.this, getString(R.string.password_cant_null), Toast.LENGTH_LONG).show();
            return;
        }

        // Password content is checked with Utils.isLetterDigit before its length is checked.
        if (!Utils.isLetterDigit(password_str)) {
            Toast.makeText(RegActivity.this, getString(R.string.password_wrong), Toast.LENGTH_LONG).show();
            return;
        }

        // Both bounds are inclusive: a 5-character password is refused, while 6 and 18 characters
        // pass and 19 is refused.
        if (password_str.length() < 6 || password_str.length() > 18) {
            Toast.makeText(RegActivity.this, getString(R.string.password_length), Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(confirm_str)) {
            Toast.makeText(RegActivity.this, getString(R.string.password_again), Toast.LENGTH_LONG).show();
            return;
        }

        if (!password_str.equals(confirm_str)) {
            Toast.makeText(RegActivity.this, getString(R.string.password_buyizhi), Toast.LENGTH_LONG).show();
            return;
        }
        // Only the contact for the current mode is sent; the other is passed as an empty string.
        if (type == PHONE) {
            upDataRegister(user_str,password_str,phone_str,"",code_str);
        } else if (type == EMAIL) {
            upDataRegister(user_str,password_str,"",email_str,code_str);
        }
    }

    /**
     * 当从下一个Activity返回到本Activity时执行该方法
     * 就是到onActivityResult里面去得到返回过来的结果
     * 而requestCode就是startActivityForResult中的请求码
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The field is updated only when the returned result code is 10002, and the country code
        // label is replaced with the "number" extra.
        if (resultCode == 10002) {
            Bundle extras = data.getExtras();
            code.setText(extras.getString("number"));
        }
    }

    /**
     * 注册
     * @param frontUserName
     * @param frontUserPassword
     * @param frontUserPhone
     * @param frontUserEmail
     * @param phoneCode
     */
    private void upDataRegister(final String frontUserName,final String frontUserPassword,final String frontUserPhone,final String frontUserEmail,final String phoneCode) {


        // The response is cast to JsonFromServer, and only code 200 counts as success. Any other
        // code shows the server's msg text, while a transport failure shows a fixed failure
        // message.
        RequestCenter.upRegister(RegActivity.this, frontUserName,frontUserPassword,frontUserPhone,frontUserEmail,phoneCode, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {

                JsonFromServer jfs = (JsonFromServer) responseObj;
                if (jfs.code != 200) {
                    Toast.makeText(RegActivity.this, jfs.msg, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(RegActivity.this, "注册成功", Toast.LENGTH_LONG).show();
                    Bundle extras=new Bundle();

                    // The caller gets the email as "id" along with the password, in result 10003.
                    // In phone mode frontUserEmail is the empty string passed in by register().
                    extras.putString("id",frontUserEmail);
                    extras.putString("password",frontUserPassword);

                    Intent intent=new Intent();
                    intent.putExtras(extras);

                    RegActivity.this.setResult(10003,intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                Toast.makeText(RegActivity.this, "注册失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 登录
     * @param accountStr
     * @param password
     */
    private void login(final String accountStr,final String password) {

        // On code 200 the response info is cast to User and saved through Utils.setUserInfo. Any
        // other code, or a request failure, shows the same failure toast and saves nothing.
        RequestCenter.login(RegActivity.this, accountStr, password, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {

                JsonFromServer jfs = (JsonFromServer) responseObj;
                if (jfs.code != 200) {
                    Toast.makeText(RegActivity.this, "登录失败", Toast.LENGTH_LONG).show();
                } else {

                    Utils.setUserInfo(RegActivity.this, (User)jfs.info);

                    Toast.makeText(RegActivity.this, "登录成功", Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                Toast.makeText(RegActivity.this, "登录失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 发送验证码
     * @param type
     */
    private void sendcodo(int type){

        // The method parameter type shadows the field of the same name. For email, region and
        // emailState stay empty strings; for phone, region is the country code label's text and
        // emailState is "1".
        String accountStr="";
        String region="";
        String emailState="";

        if (type==PHONE) {
            accountStr = phone.getText().toString();
            region=code.getText().toString();
            emailState="1";
        } else {
            accountStr = email.getText().toString();
        }

        RequestCenter.getPhoneCode(RegActivity.this, accountStr, emailState, region, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {

                JsonFromServer jfs = (JsonFromServer) responseObj;
                // Success is shown only for response code 200. Any other code gives the same
                // message as a network failure, and neither case changes the running countdown.
                if (jfs.code != 200) {
                    Toast.makeText(RegActivity.this, "验证码发送失败", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(RegActivity.this, "验证码发送成功", Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                Toast.makeText(RegActivity.this, "验证码发送失败", Toast.LENGTH_LONG).show();

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Ends a running countdown, so it no longer ticks on a closed screen.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
