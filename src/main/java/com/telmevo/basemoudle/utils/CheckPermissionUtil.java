/*
 * Asks for runtime permissions. permission() keeps only the requested permissions that are not yet
 * granted. If none remain it calls permissionSuccess at once; otherwise it adds a headless
 * PermissionFragment that makes the request and reports the combined outcome to the same listener.
 * The fragment removes itself when the result arrives.
 */
package com.telmevo.basemoudle.utils;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：已有权限直接回调成功，否则由一个无界面的Fragment申请并接收结果
 */
public class CheckPermissionUtil {

    public interface OnPermissionResult {
        void permissionSuccess();

        void permissionError();

        void negativeButton();

        void settingComeback();
    }

    /**
     * Takes a FragmentActivity because the request runs through its support FragmentManager.
     */
    public static void permission(FragmentActivity activity, OnPermissionResult result, String... permissions) {
        List<String> need = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                need.add(p);
            }
        }
        if (need.isEmpty()) {
            result.permissionSuccess();
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.result = result;
        fragment.permissions = need.toArray(new String[0]);
        // commitAllowingStateLoss does not throw if the activity has already saved its state.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "CheckPermissionUtil").commitAllowingStateLoss();
    }

    /**
     * permission() sets the result and permissions fields directly before the fragment is added;
     * neither is stored in a Bundle.
     */
    public static class PermissionFragment extends Fragment {
        private OnPermissionResult result;
        private String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retaining the instance keeps the listener and permission list through configuration
            // changes, since they are not in saved state.
            setRetainInstance(true);
            // The request is sent only on first creation, not when the fragment is restored from
            // saved state.
            if (savedInstanceState == null) {
                // 1 is the only request code this fragment issues, so the result handler does not
                // check it.
                requestPermissions(permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // The fragment is removed first, so a later permission() call adds a fresh one.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // Starts false for an empty result array, as from an interrupted request, so that
            // counts as failure; a single denied permission also fails the whole request.
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                result.permissionSuccess();
            } else {
                result.permissionError();
            }
        }
    }
}
