/*
 * Collects a phone number locally and hands it back. No request is made and the number is not
 * stored here, so after RESULT_OK saving it is up to the caller. The only checks are non-empty and
 * a minimum length, with no upper limit or format check.
 */
package com.zennolor.mobile.usazchnews.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.base.BlackFontActivity;
import com.zennolor.mobile.usazchnews.util.Utils;

import spa.lyh.cn.lib_utils.translucent.BarUtils;

/**
 * Asks for a new phone number and returns it as "phone" with RESULT_OK; the caller saves it.
 */
public class ChangePhoneActivity extends BlackFontActivity implements View.OnClickListener {
    RelativeLayout rl_back;
    TextView title, tv_commit;
    EditText et_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        BarUtils.autoFitBothBar(this, R.id.status_bar, R.id.nav_bar);

        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        title = findViewById(R.id.title);
        title.setText(R.string.change_phone);
        et_phone = findViewById(R.id.et_phone);
        Utils.setEditTextInhibitInputSpace(et_phone);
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
                String phone = et_phone.getText().toString();
                // Empty input gets input_phone instead of reaching the length check, so each case
                // has its own message.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, getString(R.string.input_phone), Toast.LENGTH_LONG).show();
                    return;
                }
                // Same minimum length as at registration.
                if (phone.length() < 5) {
                    Toast.makeText(this, getString(R.string.phone_length), Toast.LENGTH_LONG).show();
                    return;
                }
                // The "phone" extra holds the text exactly as typed, for example "12345", with no
                // dialling code added.
                setResult(RESULT_OK, new Intent().putExtra("phone", phone));
                finish();
                break;
            default:
                break;
        }
    }
}
