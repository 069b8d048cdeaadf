/*
 * Builds the whole update prompt in onCreateView. It removes the dialog's title and background,
 * reads the stored version, and fills in the version text and description. It then applies the
 * force-update rules to the skip button, outside touches and the back key. The update button
 * dismisses and then sends the user to the store link from that version.
 */
package com.zennolor.mobile.usazchnews.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.model.Version;
import com.zennolor.mobile.usazchnews.util.Utils;
import com.zennolor.mobile.usazchnews.util.store.StoreUtil;

/**
 * Update prompt built from the stored version info; a force update (Version.FORCE) hides the skip
 * button and blocks dismissal by outside touch and the back key.
 */
public class UpdateDialogFragment extends DialogFragment {

    /**
     * Loaded in each onCreateView and read again by the click and key handlers, so they use the
     * version from the latest view creation.
     */
    private Version version;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Relies on the fragment being shown as a dialog, since getDialog() supplies the window.
        // The no-title feature must be requested before any content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.pop_update,container);
        TextView tv_version = view.findViewById(R.id.tv_version);
        TextView tv_desc = view.findViewById(R.id.tv_desc);
        TextView tv_no_update = view.findViewById(R.id.tv_no_update);
        TextView tv_update = view.findViewById(R.id.tv_update);

        version = Utils.getVersion(getContext());
        // Any value other than Version.FORCE counts as optional: the skip button shows and outside
        // touches cancel.
        if (version.getForceUpdate() == Version.FORCE) {
            tv_no_update.setVisibility(View.GONE);
            getDialog().setCanceledOnTouchOutside(false);
        } else {
            tv_no_update.setVisibility(View.VISIBLE);
            getDialog().setCanceledOnTouchOutside(true);
        }

        tv_no_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                StoreUtil.go2store(getActivity(),"Default",version.getAppLink());
            }
        });
        tv_version.setText("版本更新, v" + version.getAppVersion() + "来了!");
        tv_desc.setText(version.getAppDescription());

        // Returning true consumes the back key, so a forced update stays open. Returning false
        // leaves every other key, and back on an optional update, to the dialog's default
        // handling.
        getDialog().setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // a forced update cannot be dismissed with the back key
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (version.getForceUpdate() == Version.FORCE) {
                        return  true;
                    }
                }
                return false;
            }
        });

        return view;
    }
}
