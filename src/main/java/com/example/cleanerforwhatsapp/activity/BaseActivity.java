/*
 * Forwards runtime permission results to the single callback registered through
 * setOnRequestPermissionsResult, reporting accept or cancel with the request code.
 */
package com.example.cleanerforwhatsapp.activity;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.example.cleanerforwhatsapp.utils.PermissionUtils;

public class BaseActivity extends AppCompatActivity {
    /**
     * Only one callback is held; setting another replaces it, and with none set a result is
     * dropped.
     */
    private PermissionUtils.OnRequestPermissionsResult mOnRequestPermissionsResult;

    public void setOnRequestPermissionsResult(PermissionUtils.OnRequestPermissionsResult mOnRequestPermissionsResult) {
        this.mOnRequestPermissionsResult = mOnRequestPermissionsResult;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry of grantResults decides, so when several permissions were requested
        // the outcome follows the first alone; an empty array, as when the request is interrupted,
        // counts as cancel.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (mOnRequestPermissionsResult != null) {
                mOnRequestPermissionsResult.permissionAccept(requestCode);
            }
        } else {
            if (mOnRequestPermissionsResult != null) {
                mOnRequestPermissionsResult.permissionCancel(requestCode);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
