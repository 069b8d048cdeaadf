/*
 * Runs the app's launch screen: on first launch it shows a consent panel with a privacy-policy
 * link, and once consent is stored, or already was, it hides the panel and asks for the
 * notification permission. Whatever the permission result, it sets up a three-second skip
 * countdown and issues two ad requests without waiting between them, one for a splash picture and
 * one for a popup picture, each caching its image in a local file. The flags finish_splash and
 * finish_pop gate syncAd, so the countdown and splash picture appear only after both requests have
 * settled. From there it moves to MainActivity, or to a web page when the ad is tapped.
 */
package com.zennolor.mobile.usazchnews.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.activity.index.MainActivity;
import com.zennolor.mobile.usazchnews.base.BaseActivity;
import com.zennolor.mobile.usazchnews.model.AdInfo;
import com.zennolor.mobile.usazchnews.network.RequestCenter;
import com.zennolor.mobile.usazchnews.util.JpushUtil;
import com.zennolor.mobile.usazchnews.util.Utils;

import in.xiandan.countdowntimer.CountDownTimerX;
import in.xiandan.countdowntimer.OnCountDownTimerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.ft_webview.webview.WebViewActivity;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.lib_https.listener.DisposeDownloadListener;
import spa.lyh.cn.lib_image.app.ImageLoadUtil;
import spa.lyh.cn.lib_lifecycle.ActivityLifecycleListener;
import spa.lyh.cn.lib_utils.SPUtils;
import spa.lyh.cn.lib_utils.translucent.BarUtils;
import spa.lyh.cn.lib_utils.translucent.navbar.NavBarFontColorControler;
import spa.lyh.cn.lib_utils.translucent.statusbar.StatusBarFontColorControler;

public class SplashActivity extends BaseActivity {

    /**
     * Consent panel, shown only while the stored agreement flag is false.
     */
    private RelativeLayout manual_area;
    private TextView argee;
    private TextView cancel;
    private TextView plz_argee;
    private SpannableStringBuilder builder;

    /**
     * Holds the cached splash picture; it stays hidden unless checkAd finds a valid, unexpired ad.
     */
    private ImageView ad_area;
    private TextView tv_jump;

    private CountDownTimerX timer;

    /**
     * Label counter for the skip button, decremented by onTick and never reset, since the timer is
     * created once per permission result.
     */
    private int time = 3;

    /**
     * Set when the countdown ends, so onRestart can move on if the app was hidden at that moment.
     */
    private boolean is3sec = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        manual_area = findViewById(R.id.manual_area);
        ad_area = findViewById(R.id.ad_area);
        tv_jump = findViewById(R.id.tv_jump);
        // A stored agreement skips the panel and goes straight to the permission request;
        // otherwise closeAgree runs only after the agree button is tapped.
        if (SPUtils.getBoolean("isArgee", false, this)) {
            closeAgree();
        } else {
            initAgree();
        }
    }

    @Override
    public void permissionAllowed() {
        tv_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.stop();
                goNext();
            }
        });
        // 3000 ms total with a 1000 ms interval gives the three ticks that count the label down
        // from 3.
        timer = new CountDownTimerX(3000, 1000);
        timer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // The shown number comes from the field time, not from millisUntilFinished. It
                // starts at 3 and drops by one on each tick, so the button reads 跳过(3), 跳过(2),
                // 跳过(1).
                tv_jump.setText("跳过(" + time-- + ")");
            }

            @Override
            public void onFinish() {
                // Recorded before the visibility check so that a finish while the app is in the
                // background is not lost.
                is3sec = true;
                // Navigation happens only while the application is visible; otherwise onRestart
                // does it when the user comes back.
                if (checkCanGo()) {
                    goNext();
                }
            }

            @Override
            public void onCancel() {

            }
        });
        getAllAd();
    }

    /**
     * A refused permission runs the same setup as a granted one, so the splash never stalls on the
     * permission answer.
     */
    @Override
    public void permissionRejected() {
        permissionAllowed();
    }

    /**
     * Each flag is set by exactly one outcome of its own request (cached, downloaded, empty, error
     * or failure); syncAd needs both.
     */
    private boolean finish_splash, finish_pop;

    private void initAgree() {
        BarUtils.autoFitBothBar(this, R.id.manual_bar, R.id.nav_bar);
        changeFontColor(true);
        LinearLayout phone_state = findViewById(R.id.phone_state);

        // The phone-state notice is shown only when push is active and the device runs API 28
        // (Android 9) or lower.
        if (JpushUtil.isActivited()) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                phone_state.setVisibility(View.VISIBLE);
            } else {
                phone_state.setVisibility(View.GONE);
            }
        } else {
            phone_state.setVisibility(View.GONE);
        }
        manual_area.setVisibility(View.VISIBLE);

        String start = "请您阅读并同意《";
        String end = "隐私政策》。";
        String appName = getString(R.string.app_name);

        plz_argee = findViewById(R.id.plz_argee);
        builder = new SpannableStringBuilder(start + appName + end);
        ClickableSpan clickableSpan = new URLSpan("") {
            @Override
            public void onClick(View widget) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://res.media-host.example/app/help/userAgreement.html"));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        // Offset 7 is the 《 that ends the eight-character prefix, and the span runs ten characters
        // from there into the app name and suffix; the bold and colour spans below use the same
        // fixed range.
        builder.setSpan(clickableSpan, 7, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(new StyleSpan(Typeface.BOLD), 7, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(new ForegroundColorSpan(getColor(R.color.black)), 7, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        plz_argee.append(builder);
        // TextView需要设置LinkMovementMethod才可以跳转访问
        plz_argee.setMovementMethod(LinkMovementMethod.getInstance());

        argee = findViewById(R.id.argee);
        argee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before closeAgree, so later launches take the closeAgree
                // branch in onCreate directly.
                SPUtils.putBoolean("isArgee", true, SplashActivity.this);
                // Push is initialised and tagged only after consent, never from the disagree path.
                JpushUtil.init(SplashActivity.this);
                JpushUtil.setTags(SplashActivity.this, "release");
                closeAgree();
            }
        });
        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining finishes the activity without storing anything, so the panel shows
                // again on the next launch.
                finish();
            }
        });
    }

    /**
     * The two requests are handled the same way but write to different slots: the first to the
     * splash slot via setAdInfo with finish_splash, the second to the popup slot via setAdPop with
     * finish_pop.
     */
    private void getAllAd() {
        RequestCenter.getAD(this, 1, 1, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                JsonFromServer jsonFromServer = (JsonFromServer) responseObj;
                if (jsonFromServer.code == 200) {
                    if (((List) jsonFromServer.info).size() > 0) {
                        AdInfo newAd = (AdInfo) ((List) jsonFromServer.info).get(0);
                        AdInfo oldAd = Utils.getAdInfo(SplashActivity.this);
                        // The new ad inherits the old local path, so a matching ad can reuse the
                        // cached file and downloadPic knows which old file to delete.
                        newAd.setLocalPath(oldAd.getLocalPath());
                        // A missing stored id is treated as "0" so the equals check below cannot
                        // hit a null id.
                        if (oldAd.getId()==null){
                            oldAd.setId("0");
                        }
                        // Only the same id and the same image URL count as a match; any change in
                        // either forces a fresh download.
                        if (oldAd.getId().equals(newAd.getId()) && oldAd.getImg().equals(newAd.getImg())) {
                            try {
                                // new File throws NullPointerException when the stored path is
                                // null, which lands in the catch and stores the placeholder.
                                File file = new File(oldAd.getLocalPath());
                                if (file.exists()) {
                                    Utils.setAdInfo(SplashActivity.this, newAd);
                                    finish_splash = true;
                                    syncAd();
                                } else {
                                    downloadPic(newAd);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                AdInfo nullAd = new AdInfo();
                                nullAd.setId("0");
                                Utils.setAdInfo(SplashActivity.this, nullAd);
                                finish_splash = true;
                                syncAd();
                            }
                        } else {
                            downloadPic(newAd);
                        }
                    } else {
                        // An empty list stores a placeholder with id "0", which checkAd treats as
                        // no ad.
                        AdInfo nullAd = new AdInfo();
                        nullAd.setId("0");
                        Utils.setAdInfo(SplashActivity.this, nullAd);
                        finish_splash = true;
                        syncAd();
                    }
                } else {
                    AdInfo nullAd = new AdInfo();
                    nullAd.setId("0");
                    Utils.setAdInfo(SplashActivity.this, nullAd);
                    finish_splash = true;
                    syncAd();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                AdInfo nullAd = new AdInfo();
                nullAd.setId("0");
                Utils.setAdInfo(SplashActivity.this, nullAd);
                finish_splash = true;
                syncAd();
            }
        });
        RequestCenter.getAD(this, 4, 1, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                JsonFromServer jsonFromServer = (JsonFromServer) responseObj;
                if (jsonFromServer.code == 200) {
                    if (((List) jsonFromServer.info).size() > 0) {
                        AdInfo newAd = (AdInfo) ((List) jsonFromServer.info).get(0);
                        AdInfo oldAd = Utils.getAdPop(SplashActivity.this);
                        newAd.setLocalPath(oldAd.getLocalPath());
                        if (oldAd.getId()==null){
                            oldAd.setId("0");
                        }
                        if (oldAd.getId().equals(newAd.getId()) && oldAd.getImg().equals(newAd.getImg())) {
                            try {
                                File file = new File(oldAd.getLocalPath());
                                if (file.exists()) {
                                    Utils.setAdPop(SplashActivity.this, newAd);
                                    finish_pop = true;
                                    syncAd();
                                } else {
                                    downloadPopPic(newAd);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                AdInfo nullAd = new AdInfo();
                                nullAd.setId("0");
                                Utils.setAdPop(SplashActivity.this, nullAd);
                                finish_pop = true;
                                syncAd();
                            }
                        } else {
                            downloadPopPic(newAd);
                        }
                    } else {
                        AdInfo nullAd = new AdInfo();
                        nullAd.setId("0");
                        Utils.setAdPop(SplashActivity.this, nullAd);
                        finish_pop = true;
                        syncAd();
                    }
                } else {
                    AdInfo nullAd = new AdInfo();
                    nullAd.setId("0");
                    Utils.setAdPop(SplashActivity.this, nullAd);
                    finish_pop = true;
                    syncAd();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                AdInfo nullAd = new AdInfo();
                nullAd.setId("0");
                Utils.setAdPop(SplashActivity.this, nullAd);
                finish_pop = true;
                syncAd();
            }
        });
    }

    private void closeAgree() {
        changeFontColor(false);
        manual_area.setVisibility(View.GONE);
        // Once the panel is gone, only the status bar needs fitting, and dark bar icons are
        // switched off.
        BarUtils.autoFitStatusBar(this, R.id.status_bar);
        // The permission answer comes back through permissionAllowed or permissionRejected, which
        // both start the countdown and the ad requests.
        askForPermission(3, permissionList());
    }

    private String[] permissionList() {
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.POST_NOTIFICATIONS);
        return permissionList.toArray(new String[permissionList.size()]);
    }

    private void changeFontColor(boolean isShow) {
        StatusBarFontColorControler.setStatusBarMode(getWindow(), isShow);
        NavBarFontColorControler.setNavBarMode(getWindow(), isShow);
    }

    private void goNext() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        // Fade animations replace the default transition, and finish removes the splash so Back
        // from MainActivity does not return here.
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    private boolean checkCanGo() {
        return ActivityLifecycleListener.isApplicationVisible();
    }

    /**
     * Its body runs when the second of the two requests settles; until then the skip button stays
     * hidden and the timer is not started.
     */
    private void syncAd() {
        if (finish_splash && finish_pop) {
            tv_jump.setVisibility(View.VISIBLE);
            timer.start();
            checkAd();
        }
    }

    private void checkAd() {
        AdInfo ad = Utils.getAdInfo(SplashActivity.this);
        // The ad shows only with a non-empty id other than "0" and an end time still in the
        // future: with end_time one second before now, currentTimeMillis is larger and the picture
        // stays hidden.
        if (!TextUtils.isEmpty(ad.getId()) && !ad.getId().equals("0") && (System.currentTimeMillis() < ad.getEnd_time())) {
            ad_area.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions().transform(new CenterCrop());
            ImageLoadUtil.displayImage(SplashActivity.this, ad.getLocalPath(), ad_area, options);
            ad_area.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on an ad without a URL does nothing, and the countdown carries on.
                    if (!TextUtils.isEmpty(ad.getUrl())) {
                        timer.stop();
                        Intent backIntent = new Intent(SplashActivity.this, MainActivity.class);
                        Intent jumpIntent = new Intent(SplashActivity.this, WebViewActivity.class);
                        jumpIntent.putExtra("url", ad.getUrl());
                        // MainActivity is started under the web page, so Back from the web page
                        // lands on MainActivity rather than leaving the app.
                        startActivities(new Intent[]{backIntent, jumpIntent});
                        // The click is reported only when the tap actually opens the ad.
                        RequestCenter.countAD(SplashActivity.this, ad.getId());
                        finish();
                    }
                }
            });
        }
    }

    private void downloadPic(AdInfo newAd) {
        try {
            // The path here is the old cached file copied in getAllAd; it is deleted before the
            // new download so only one splash picture is kept.
            if (!TextUtils.isEmpty(newAd.getLocalPath())) {
                File file = new File(newAd.getLocalPath());
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Files go into the app-specific external "splash" folder; on success the returned path is
        // saved with the ad so checkAd can load it.
        RequestCenter.downloadFile(getApplicationContext(), newAd.getImg(), getExternalFilesDir("splash").getAbsolutePath(), new DisposeDownloadListener() {
            @Override
            public void onProgress(boolean haveFileSize, int progress, String currentSize, String sumSize) {

            }

            @Override
            public void onSuccess(String path, String url) {
                newAd.setLocalPath(path);
                Utils.setAdInfo(SplashActivity.this, newAd);
                finish_splash = true;
                syncAd();
            }

            // A failed download still marks this request as finished, so syncAd is not blocked.
            // The old picture is already deleted, so the placeholder ad is stored in its place.
            @Override
            public void onFailure(Object reasonObj) {
                AdInfo nullAd = new AdInfo();
                nullAd.setId("0");
                Utils.setAdInfo(SplashActivity.this, nullAd);
                finish_splash = true;
                syncAd();
            }
        });
    }

    private void downloadPopPic(AdInfo newAd) {
        try {
            if (!TextUtils.isEmpty(newAd.getLocalPath())) {
                File file = new File(newAd.getLocalPath());
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Popup pictures use their own "pop" folder, so they never clash with splash files.
        RequestCenter.downloadFile(getApplicationContext(), newAd.getImg(), getExternalFilesDir("pop").getAbsolutePath(), new DisposeDownloadListener() {
            @Override
            public void onProgress(boolean haveFileSize, int progress, String currentSize, String sumSize) {

            }

            @Override
            public void onSuccess(String path, String url) {
                newAd.setLocalPath(path);
                Utils.setAdPop(SplashActivity.this, newAd);
                finish_pop = true;
                syncAd();
            }

            // Unlike the splash case, a failed popup download stores nothing and only marks the
            // request done, so the popup slot keeps whatever was saved before.
            @Override
            public void onFailure(Object reasonObj) {
                finish_pop = true;
                syncAd();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Covers a countdown that ended while the app was hidden: returning to the screen moves on
        // straight away.
        if (is3sec) {
            goNext();
        }
    }
}
