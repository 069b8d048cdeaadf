/*
 * Home screen that hosts MainFragment and four entry buttons, which open the video, newspaper,
 * classified-ad and settings screens. onCreate builds the views, adds the fragment on a fresh
 * start, schedules a locally cached pop-up ad through showAD, and asks the server for the latest
 * version unless StoreUtil.channel_google is "Default". The pop-up ad, its delay Handler and its
 * CountDownTimerX share fields: the delayed runnable shows the dialog and starts the timer, the
 * timer's finish dismisses the dialog, cancelling the dialog stops the timer, and onDestroy drops
 * any show still pending.
 */
package com.zennolor.mobile.usazchnews.activity.index;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jzvd.Jzvd;

import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.base.BlackFontActivity;
import com.zennolor.mobile.usazchnews.dialog.AdCenterDialog;
import com.zennolor.mobile.usazchnews.dialog.AdFullDialog;
import com.zennolor.mobile.usazchnews.dialog.UpdateDialogFragment;
import com.zennolor.mobile.usazchnews.fragment.MainFragment;
import com.zennolor.mobile.usazchnews.model.AdInfo;
import com.zennolor.mobile.usazchnews.model.Version;
import com.zennolor.mobile.usazchnews.network.RequestCenter;
import com.zennolor.mobile.usazchnews.util.Utils;
import com.zennolor.mobile.usazchnews.util.store.StoreUtil;

import in.xiandan.countdowntimer.CountDownTimerX;
import in.xiandan.countdowntimer.OnCountDownTimerListener;

import java.io.File;

import okhttp3.Headers;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.lib_utils.translucent.BarUtils;

public class MainActivity extends BlackFontActivity implements View.OnClickListener{
    LinearLayout ll_video, ll_newspaper, ll_classify_ad, ll_setting;
    TextView tvCycle;

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private MainFragment news;
    private AdCenterDialog adCenterDialog;
    private AdFullDialog adFullDialog;
    /**
     * Null unless the cached ad has a positive display duration; the show runnables and the cancel
     * listeners check it before use.
     */
    private CountDownTimerX timer;
    /**
     * Created only when an ad is scheduled, which is why onDestroy checks it for null.
     */
    private Handler handler;

    @Override
    public void onBackPressed() {
        // The Jzvd player gets the back press first; a true result means it used the press, and
        // the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BarUtils.autoFitBothBar(this, R.id.status_bar, R.id.nav_bar);

        initView();
        // A recreated activity gets its MainFragment back from the FragmentManager.
        if (savedInstanceState == null) {
            setSelect(0);
        }
        showAD();
        // A null channel also runs the check, because "Default".equals(null) is false.
        if (!"Default".equals(StoreUtil.channel_google)){
            checkVersion();
        }


    }

    private void initView() {
        ll_video = findViewById(R.id.ll_video);
        ll_video.setOnClickListener(this);
        ll_newspaper = findViewById(R.id.ll_newspaper);
        ll_newspaper.setOnClickListener(this);
        ll_classify_ad = findViewById(R.id.ll_classify_ad);
        ll_classify_ad.setOnClickListener(this);
        ll_setting = findViewById(R.id.ll_setting);
        ll_setting.setOnClickListener(this);
        tvCycle = findViewById(R.id.tv_cycle);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.ll_newspaper:
                Intent intent_news = new Intent(this, NewsPaperActivity.class);
                startActivity(intent_news);
                break;
            case R.id.ll_video:
                Intent intent_video = new Intent(this, MicroVideoActivity.class);
                startActivity(intent_video);
                break;
            case R.id.ll_classify_ad:
                Intent intent_classify = new Intent(this, ClassifyAdActivity.class);
                startActivity(intent_classify);
                break;
            case R.id.ll_setting:
                Intent intent_my = new Intent(this, MyActivity.class);
                startActivity(intent_my);
                break;
            default:
                break;
        }
    }
    private void checkVersion(){
        RequestCenter.getVersion(MainActivity.this, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object response) {
                JsonFromServer js = (JsonFromServer) response;
                // A reply with any code other than 200, or a failed request, leaves tvCycle as it
                // was and opens no dialog.
                if (js.code != 200) {
                    return;
                }
                Version version = (Version) js.info;
                // 12 is the installed app's version code
                if (12 < version.getAppVersionCode()){
                    tvCycle.setVisibility(View.VISIBLE);
                    // The Version is saved before the dialog opens; UpdateDialogFragment reads it
                    // back through Utils.getVersion.
                    Utils.setVersion(MainActivity.this, version);
                    showUpdatePop();
                } else {
                    tvCycle.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Object reason) {

            }
        });
    }

    private void showUpdatePop(){
        UpdateDialogFragment pop = new UpdateDialogFragment();
        pop.show(getSupportFragmentManager(),"update");
    }

    /**
     * Each call adds another MainFragment to fl_main without removing an earlier one, which is why
     * onCreate calls it only when there is no saved state.
     */
    public void setSelect(int i) {
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        news = new MainFragment();
        transaction.add(R.id.fl_main, news);
        transaction.commit();

    }

    private void showAD() {
        final AdInfo adInfo = Utils.getAdPop(MainActivity.this);
        // The ad is skipped when its id is empty or "0", when the current epoch-millisecond time
        // has reached end_time, when it has no local image path, or when no file exists at that
        // path.
        if (TextUtils.isEmpty(adInfo.getId()) || adInfo.getId().equals("0")
                || System.currentTimeMillis() >= adInfo.getEnd_time()
                || TextUtils.isEmpty(adInfo.getLocalPath())) {
            return;
        }
        try {
            File adPopImg = new File(adInfo.getLocalPath());
            if (!adPopImg.exists()) {
                return;
            }
            // An advPopFull of 0 picks AdCenterDialog and any other value picks AdFullDialog; both
            // branches use the same cancel-listener and delayed-show pattern.
            if (adInfo.getAdvPopFull() == 0){
                adCenterDialog = new AdCenterDialog(MainActivity.this, adInfo);

                // Cancelling the dialog stops the countdown, so its onFinish does not run for an
                // ad that is already closed.
                adCenterDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (timer != null){
                            timer.stop();
                        }
                    }
                });
                // The dialog opens after getAdvPopTime milliseconds, unless onDestroy has removed
                // the runnable by then.
                handler = new Handler(getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adCenterDialog.show();
                        if (timer != null){
                            timer.start();
                        }
                    }
                }, adInfo.getAdvPopTime());
            } else {
                adFullDialog = new AdFullDialog(MainActivity.this, adInfo);
                adFullDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (timer != null){
                            timer.stop();
                        }
                    }
                });
                handler = new Handler(getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adFullDialog.show();
                        if (timer != null){
                            timer.start();
                        }
                    }
                }, adInfo.getAdvPopTime());
            }
            // The timer is built after the show runnable is posted but before that runnable can
            // run, because a posted runnable waits on the main looper until onCreate returns, even
            // when advPopTime is 0. So with an advPopDuring of, say, 5000, the runnable finds the
            // timer and starts it, and after 5000 ms onFinish dismisses whichever dialog is still
            // showing.
            if (adInfo.getAdvPopDuring() > 0){
                timer = new CountDownTimerX(adInfo.getAdvPopDuring(), 1000L);
                timer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // Each showAD call creates only one of the two dialogs, so each is checked
                        // for null and for visibility before it is dismissed.
                        if (adCenterDialog != null && adCenterDialog.isShowing()){
                            adCenterDialog.dismiss();
                        }
                        if (adFullDialog != null && adFullDialog.isShowing()){
                            adFullDialog.dismiss();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        } catch (Exception e) {
            // Any exception thrown while checking the file, building the dialogs or setting up the
            // timer is printed here.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // A pop-up ad still waiting for its delay is not shown on a closed screen.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
