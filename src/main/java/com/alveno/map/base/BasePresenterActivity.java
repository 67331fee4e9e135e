package com.alveno.map.base;

import android.os.Bundle;

import app.norsavia.org.tw.R;
import e5.AppUtils;

/**
 * Base of the map's search and footprint screens; T is the type of the screen's presenter.
 * applyStatusBarColor colours the status bar before the layout is set.
 */
public abstract class BasePresenterActivity<T> extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyStatusBarColor();
        super.onCreate(savedInstanceState);
    }

    protected void applyStatusBarColor() {
        AppUtils.setStatusBarColor(this, getResources().getColor(R.color.ipsmap_colorPrimaryDark));
    }
}
