package app.norsavia.org.tw.newversion.fragment.navtab;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.navigation.fragment.NavHostFragment;

import app.norsavia.org.tw.R;
import app.norsavia.org.tw.newversion.MainActivity;
import app.norsavia.org.tw.newversion.activity.WebActivity;
import app.norsavia.org.tw.newversion.model.UIItemListModel;

import app.service.AppState;

import base.BaseFragment;

import core.ErrorLogger;

import helper.MapHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import presenter.Presenter;

import java.util.ArrayList;
import java.util.Map;

/**
 * Base of the five bottom-navigation tabs (the BasicTabFragment of the TypeToken file names). Each
 * tab lists the groups and items of the menu reply (EventBus type 30) in an expandable list; a tap
 * shows the item's status, opens its web page, or goes where its page code points.
 */
public class NavTabFragment extends BaseFragment {
    MainActivity activity;
    ExpandableListView listView;
    TextView hospitalTitle;
    int tabIndex;
    ArrayList subItems = new ArrayList();

    private TabExpandableListAdapter listAdapter;
    private Presenter presenter;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.fragment_nav_tab);
        hospitalTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        listView = (ExpandableListView) rootView.findViewById(R.id.listView);
        listAdapter = new TabExpandableListAdapter(activity, subItems);
        listView.setAdapter(listAdapter);
        listView.setOnGroupClickListener(new GroupClickListener(this));
        listView.setOnChildClickListener(new ChildClickListener(this));
        listView.setOnGroupExpandListener(new GroupExpandListener(this));
        presenter = new Presenter(activity);
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        if (ctx instanceof MainActivity) {
            activity = (MainActivity) ctx;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The menu is asked for with the hospital code and the stored member account
        String account = MapHelper.decryptAes("6E36457634445235724651364141436D556853545972306D75515545624F4469684375654B53364B4253633D",
                AppState.prefs.getString("SPAccount", ""));
        presenter.load(AppState.deviceType, account);
    }

    /**
     * Type 30 carries the menu (a UIItemListModel; only status "1" replaces the list), 1000 a
     * message.
     */
    @Subscribe
    public void onSuccessConnect(Map<String, Object> map) {
        if ((Integer) map.get("type") == 30) {
            UIItemListModel model = (UIItemListModel) map.get("data");
            if ("1".equals(model.getStrStatus())) {
                subItems = model.getListResult();
                listAdapter.setGroups(subItems);
                return;
            }
            Toast.makeText(activity, "資料讀取異常，請稍後重新再試。", Toast.LENGTH_LONG).show();
        } else if ((Integer) map.get("type") == 1000) {
            Toast.makeText(activity, (String) map.get("data"), Toast.LENGTH_LONG).show();
        }
    }

    /** Opens the item's page in WebActivity; an item for members only is refused to a visitor. */
    final void openWebPage(String name, String url, boolean isMember, String page) {
        if (isMember && ErrorLogger.count != 2) {
            Toast.makeText(activity, "非會員無法執行此功能，請先登入會員", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(activity, WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("TitleName", name);
        bundle.putString("WebUrl", url);
        bundle.putString("ApiPage", page);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * An item without status and URL: its page code is a tab number (0 Other, 1 HealthInfo, 2 Home,
     * 3 MemberSet, 4 Fav), "pay" for the payment app or "sign" for the signing app; anything else
     * is not open yet.
     */
    static void navigateTo(NavTabFragment fragment, String name, String page) {
        int[] tabs = {R.id.otherFragment, R.id.helathInfoFragment, R.id.homeFragment, R.id.memberSetFragment, R.id.favFragment};
        for (int i = 0; i < tabs.length; i++) {
            if (String.valueOf(i).equals(page)) {
                NavHostFragment.findNavController(fragment).navigate(tabs[i]);
                return;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
        builder.setTitle(name);
        if ("pay".equals(page)) {
            builder.setMessage("是否確定要跳轉到『醫指付』進行繳費操作？");
            builder.setPositiveButton("確定", new DialogClickListener(fragment, 0));
            builder.setNegativeButton("取消", new DialogClickListener(fragment, 1));
        } else if ("sign".equals(page)) {
            builder.setMessage("是否確定要開啟簽署作業？");
            builder.setPositiveButton("確定", new DialogClickListener(fragment, 3));
            builder.setNegativeButton("取消", new DialogClickListener(fragment, 1));
        } else {
            builder.setMessage("此功能尚未開放，敬請期待");
            builder.setPositiveButton("確定", new DialogClickListener(fragment, 2));
        }
        builder.show();
    }

    /** Whether the signing app is installed. */
    static boolean isAppInstalled(NavTabFragment fragment) {
        try {
            fragment.activity.getPackageManager().getPackageInfo("com.thinkcloud.tvscmuhiE", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
