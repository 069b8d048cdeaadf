/*
 * Settings screen that shows the total size of three app storage folders, a version status line,
 * and rows for feedback, update checking and cache clearing. onViewCreated binds the views and
 * click listeners, then initData fills the version text and the cache size. Every click goes
 * through the one onClick switch. The version row may open UpdateDialogFragment, the cache row
 * opens a confirm dialog whose OK button cleans and then re-measures, and the feedback row starts
 * FeedbackActivity. The cache size is measured again each time the fragment is shown after being
 * hidden.
 */
package com.zennolor.mobile.usazchnews.fragment.index;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.activity.FeedbackActivity;
import com.zennolor.mobile.usazchnews.base.BaseFragment;
import com.zennolor.mobile.usazchnews.dialog.UpdateDialogFragment;
import com.zennolor.mobile.usazchnews.model.Version;
import com.zennolor.mobile.usazchnews.util.DataCleanManager;
import com.zennolor.mobile.usazchnews.util.Utils;
import com.zennolor.mobile.usazchnews.util.store.StoreUtil;

import java.io.File;

public class SettingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * tvCash shows the formatted cache total from getCache; tvCycle is visible only while
     * checkVersion reports a newer version.
     */
    TextView tvVersion, tvCash, tvCycle;
    RelativeLayout rlBeforeLogin;

    LinearLayout llVersion;

    LinearLayout llCash;

    LinearLayout feedback;

    LinearLayout ll;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        tvVersion = view.findViewById(R.id.tv_version);
        tvCash = view.findViewById(R.id.tv_cash);
        rlBeforeLogin = view.findViewById(R.id.rl_before_login);

        llVersion = view.findViewById(R.id.ll_version);
        llVersion.setOnClickListener(this);

        // When StoreUtil.channel_google equals "Default" the version row is hidden; any other
        // value, null included, shows it, because equals is called on the literal.
        if (!"Default".equals(StoreUtil.channel_google)) {
            llVersion.setVisibility(View.VISIBLE);
        } else {
            llVersion.setVisibility(View.GONE);
        }
        tvCycle = view.findViewById(R.id.tv_cycle);

        llCash = view.findViewById(R.id.ll_cash);
        llCash.setOnClickListener(this);

        ll = view.findViewById(R.id.ll);

        feedback = view.findViewById(R.id.feedback);
        feedback.setOnClickListener(this);

        // Must come after all the findViewById calls above, since checkVersion, getCache and
        // initData write to tvVersion, tvCycle, tvCash and rlBeforeLogin.
        initData();
    }


    public void initData() {

        checkVersion();

        getCache();

        rlBeforeLogin.setVisibility(View.VISIBLE);


    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.feedback:
                intent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_version:
                // Reads the version again; a null result does nothing, and the test uses the same
                // fixed 12 as checkVersion, e.g. code 13 opens the update dialog while 12 shows
                // the up-to-date toast.
                Version version = Utils.getVersion(getActivity());
                if (version != null) {
                    if (12 < version.getAppVersionCode()) {
                        showUpdatePop();
                    } else {
                        this.showToast("已经是最新版本");
                    }
                }

                break;
            case R.id.ll_cash:
                showClearCacheDialog(getActivity());
                break;

        }

    }

    private void showClearCacheDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("确认清除缓存吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any exception from cleaning or re-measuring is only printed; finally
                        // still dismisses the dialog either way.
                        try {
                            DataCleanManager.cleanAppCache(context);
                            // Re-measures so the label reflects whatever cleanAppCache left
                            // behind.
                            getCache();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            dialog.dismiss();
                        }
                    }
                })
                .create()
                .show();
    }

    private void getCache() {
        try {

            // getActivity() is null once detached, and getExternalCacheDir/getExternalFilesDir
            // return null when shared storage is unavailable; either throws here and is caught
            // below, leaving tvCash unchanged.
            File file = new File(getActivity().getExternalCacheDir().getAbsolutePath());
            File file2 = new File(getActivity().getExternalFilesDir("splash").getAbsolutePath());
            File file3 = new File(getActivity().getExternalFilesDir("pop").getAbsolutePath());

            // Bytes summed over the external cache dir and the "splash" and "pop" files dirs;
            // getFormatSize turns the total into display text.
            long size = DataCleanManager.getFolderSize(file) + DataCleanManager.getFolderSize(file2) + DataCleanManager.getFolderSize(file3);

            String totalCacheSize = DataCleanManager.getFormatSize(size);

            tvCash.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void checkVersion() {
        Version version = Utils.getVersion(getActivity());
        if (version != null) {
            // An appVersionCode above 12 counts as newer, e.g. 13 shows "发现新版本" (new version
            // found) with tvCycle visible, while 12 or below shows the up-to-date text.
            if (12 < version.getAppVersionCode()) {
                tvVersion.setText("发现新版本");
                tvCycle.setVisibility(View.VISIBLE);
            } else {

                tvVersion.setText("已经是最新版本");
                tvCycle.setVisibility(View.GONE);
            }
        } else {

            // A null Version is handled exactly like being up to date.
            tvVersion.setText("已经是最新版本");
            tvCycle.setVisibility(View.GONE);
        }

    }


    /**
     * 弹出更新提示
     */
    private void showUpdatePop() {
        // Reached only from onClick after its non-null check; forceUpdate and the description go
        // to the dialog as the "type" and "desc" arguments.
        Version version = Utils.getVersion(getActivity());

        UpdateDialogFragment updateDialog = new UpdateDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", version.getForceUpdate());
        bundle.putString("desc", version.getAppDescription());
        updateDialog.setArguments(bundle);
        updateDialog.show(getFragmentManager(), "update");
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the cache size is refreshed on becoming visible again; the version status is not
        // rechecked here.
        if (!hidden) {
            getCache();
        }
    }
}
