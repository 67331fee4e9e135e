/*
 * Shows a vertical list of footprint rows tied to an id computed for the current device.
 * `initData` finds the views, places the top bar below the status bar and sets up the list and the
 * pull-to-refresh control. `bindEvents` then builds the adapter with two fixed items and calls
 * `onRefresh`, so it needs `initData` to have run first, since it uses recyclerView and
 * swipeRefresh. `onRefresh` derives a UUID from Build fields and puts it on the shared row factory
 * before rebinding the list, so rows read the id rather than receiving it directly.
 */
package com.alveno.map.ui.activity;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.norsavia.org.tw.R;

import adapter.FootprintAdapter;
import com.alveno.map.base.BasePresenterActivity;
import decoration.FootprintDecoration;
import entity.FootprintItemType;
import recycler.FootprintItemFactory;
import e5.AppUtils;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Custom class representing the footprint activity.
 */
public class XJFootprintActivity extends BasePresenterActivity<Object> implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private TextView idText;
    private RelativeLayout topLayout;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private FootprintAdapter adapter;
    /**
     * Shared with the adapter; its `deviceId` is set on each refresh before the list is rebound.
     */
    private FootprintItemFactory rowFactory;

    @Override
    protected int getLayoutId() {
        return R.layout.ipsmap_activity_footprint;
    }

    @Override
    protected void bindEvents() {
        ArrayList data = new ArrayList<>();
        adapter = new FootprintAdapter(data);
        rowFactory = new FootprintItemFactory();
        adapter.setItemFactory(rowFactory);
        // The list always holds these two entries, of types 0 and 1; the factory decides what each
        // renders.
        adapter.addItem(new FootprintItemType(0));
        adapter.addItem(new FootprintItemType(1));
        recyclerView.setAdapter(adapter);
        // The first load runs at once instead of waiting for a pull gesture.
        onRefresh();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        idText = findViewById(R.id.tv_id);
        topLayout = findViewById(R.id.rl_top);
        swipeRefresh = findViewById(R.id.swipe_layout);
        recyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.iv_back).setOnClickListener(this);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // An empty string is shown when no mobile number has been saved.
        String userName = preferences.getString("user_mobile", "");
        idText.setText(userName);
        LinearLayout.LayoutParams topLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(48.0F, activity));
        // Looks up the platform's status-bar height by name, so the 48 dp bar is pushed below the
        // translucent status bar set in `applyStatusBarColor`.
        int statusId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        topLp.setMargins(0, activity.getResources().getDimensionPixelSize(statusId), 0, 0);
        topLayout.setLayoutParams(topLp);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new FootprintDecoration(activity));
        swipeRefresh.setColorSchemeResources(R.color.ipsmap_colorAccent);
        // The spinner stays on until `onRefresh` clears it.
        swipeRefresh.setRefreshing(true);
        swipeRefresh.setOnRefreshListener(this);
    }

    /**
     * Reloads the footprint of this device, whose id is made from the Build fields.
     */
    @Override
    public void onRefresh() {
        // The refresh work is synchronous, so the indicator is cleared right away.
        swipeRefresh.setRefreshing(false);
        // Each character is one field's length mod 10; e.g. a BRAND of "google" (6 letters) adds
        // "6". Thirteen fields give a 13-digit string.
        String m_szDevIDShort = "" +
                (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10)
                + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
                + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
                + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
                + (Build.USER.length() % 10); // 13 digits

        String herHostId;
        try {
            // SERIAL is read by reflection; a missing field, or a null value failing on
            // `toString`, lands in the catch.
            String serial = Build.class.getField("SERIAL").get(null).toString();
            // Each `hashCode` is a 32-bit int widened to a 64-bit half, so the same Build values
            // always produce the same UUID string.
            herHostId = new UUID(m_szDevIDShort.hashCode(),
                    serial.hashCode()).toString();
        } catch (Exception e) {
            // The fallback hashes the literal "serial", so the id still depends only on the Build
            // digits and stays stable.
            herHostId = "serial";
            herHostId = new UUID(m_szDevIDShort.hashCode(),
                    herHostId.hashCode()).toString();
        }
        rowFactory.deviceId = herHostId;
        // Rebinding makes existing rows pick up the new id.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void applyStatusBarColor() {
        AppUtils.setStatusBarDarkMode(this, true);
        // Fullscreen and translucent flags are cleared, then translucent status is set again,
        // leaving a see-through status bar with dark icons.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
