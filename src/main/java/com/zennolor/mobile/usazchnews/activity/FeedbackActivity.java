/*
 * Validates the feedback text and posts it with the stored user's id through
 * RequestCenter.feedback, reporting the outcome with toasts. A reply counts as a success only when
 * its JsonFromServer code is 200, and only then does the screen close. A non-200 code or a network
 * failure leaves the screen open with the text still in place, so the user can send again.
 */
package com.zennolor.mobile.usazchnews.activity;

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
 * Sends the user's feedback text through RequestCenter.feedback and closes on success.
 */
public class FeedbackActivity extends BlackFontActivity implements View.OnClickListener {
    RelativeLayout rl_back;
    TextView title, tv_commit;
    EditText et_feedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        BarUtils.autoFitBothBar(this, R.id.status_bar, R.id.nav_bar);

        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        title = findViewById(R.id.title);
        title.setText(R.string.feedback_name);
        tv_commit = findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(this);
        et_feedback = findViewById(R.id.et_feedback);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_commit:
                // Trimmed first, so input made only of spaces or newlines is rejected as empty,
                // and surrounding whitespace is never sent.
                String content = et_feedback.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(this, "反馈内容不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // Feedback is open to visitors too; they are sent with an empty user id.
                User user = Utils.getUserInfo(this);
                feedback(user == null ? "" : user.getFrontUserId(), content);
                break;
            default:
                break;
        }
    }

    private void feedback(String userId, String content) {
        RequestCenter.feedback(FeedbackActivity.this, userId, content, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object response) {
                // The listener hands over the parsed body as Object, so the feedback request must
                // deliver a JsonFromServer or this cast throws ClassCastException.
                JsonFromServer js = (JsonFromServer) response;
                // A reply that arrives but carries a code other than 200 is treated like a network
                // failure: the same toast, and no finish.
                if (js.code != 200) {
                    Toast.makeText(FeedbackActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(FeedbackActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onFailure(Object reason) {
                // Covers network and parse failures; the activity stays open.
                Toast.makeText(FeedbackActivity.this, "提交失败", Toast.LENGTH_LONG).show();
            }
        });
    }
}
