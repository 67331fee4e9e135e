package com.alveno.map.base;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * Base of the indoor-map screens: sets the layout of getLayoutId, then runs initData and
 * bindEvents. activity is the screen itself, for the dialogs and popups it builds.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public BaseActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(getLayoutId());
        initData(savedInstanceState);
        bindEvents();
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void bindEvents();

    public final boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs when every permission of a request was granted.
     */
    public void onWriteGranted() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && hasPermissions(permissions)) {
            onWriteGranted();
        }
    }
}
