package com.example.cleanerforwhatsapp.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.example.cleanerforwhatsapp.activity.BaseActivity;

/**
 * Checks runtime permissions and asks for them, handing the answer to the listener through
 * BaseActivity.
 */
public class PermissionUtils {

    /**
     * @return true when every one of the permissions is granted
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestStoragePermission(BaseActivity activity, String[] permissions, int requestCode,
                                                OnRequestPermissionsResult listener) {
        activity.setOnRequestPermissionsResult(listener);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public interface OnRequestPermissionsResult {
        void permissionAccept(int requestCode);

        void permissionCancel(int requestCode);
    }
}
