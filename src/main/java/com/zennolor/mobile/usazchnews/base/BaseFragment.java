package com.zennolor.mobile.usazchnews.base;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    /**
     * Exceptions from Toast, such as when the fragment is detached and getActivity() is null, are
     * caught and only printed.
     */
    public void showToast(String message) {
        try {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the string resource; like the String form, a detached fragment only prints the error.
     */
    public void showToast(int resId) {
        try {
            showToast(getString(resId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(boolean flag) {
        showToast(flag + "");
    }

}
