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
            Toast.makeText(BaseFragment.this.getActivity(), message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The int is shown as its digits, not looked up as a string resource, because it is
     * concatenated into a String first.
     */
    public void showToast(int ResID) {
        showToast(ResID + "");
    }

    public void showToast(boolean flag) {
        showToast(flag + "");
    }

}
