/*
 * Shows a menu list of web pages, a hospital chooser, a version label and a greeting, and wires
 * them to AppState. onAttach captures the MainActivity, initViews builds the views and restores
 * the saved hospital into the spinner, and onResume subscribes to EventBus, binds the account and
 * refreshes the session through Presenter objects. Results arrive in onSuccessConnect, keyed by
 * type: 30 replaces the menu groups, 40 rebuilds the spinner from a server hospital list, 1000
 * shows a message. HospitalSpinnerListener shares hospitalModels, logoView and activity with the
 * fragment and calls back into setHospitalLogo and bindAccount.
 */
package w1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.norsavia.org.tw.R;
import app.norsavia.org.tw.WebiConActivity;
import app.norsavia.org.tw.newversion.MainActivity;
import app.norsavia.org.tw.newversion.activity.WebActivity;
import app.norsavia.org.tw.newversion.model.HospListModel;
import app.norsavia.org.tw.newversion.model.UIItemListModel;

import app.service.AppState;

import helper.MapHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import presenter.Presenter;

import v1.AgreementDialogListener;

import app.norsavia.org.tw.newversion.fragment.navtab.TabExpandableListAdapter;

import base.BaseFragment;

import java.util.ArrayList;
import java.util.Map;

public class NavigationFragment extends BaseFragment
        implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupExpandListener {
    ExpandableListView navigationList;
    ImageButton closeButton;
    Spinner hospitalSpinner;
    TextView versionText;
    /**
     * Package-private so HospitalSpinnerListener can load a server logo into it.
     */
    ImageView logoView;
    TextView userText;
    /**
     * Set only in onAttach, and only when the context is a MainActivity; toasts, intents and both
     * Presenters use it.
     */
    MainActivity activity;

    /**
     * Replaced by a new Presenter on each bindAccount call.
     */
    private Presenter accountLoader;
    /**
     * Created at the end of initViews and refreshed on every onResume.
     */
    private Presenter sessionLoader;

    /**
     * Menu items shown by navigationAdapter; a successful type-30 result replaces the whole list.
     */
    private ArrayList groups = new ArrayList();
    private ArrayList hospitalNames = new ArrayList();
    /**
     * Enabled HospModels in the same order as hospitalNames, so spinner position i is element i;
     * while it is empty, HospitalSpinnerListener uses its fixed position table instead.
     */
    ArrayList hospitalModels = new ArrayList();
    private TabExpandableListAdapter navigationAdapter;
    /**
     * One listener instance serves both the resource adapter and the server-built adapter.
     */
    private AdapterView.OnItemSelectedListener spinnerListener = new HospitalSpinnerListener(this);

    /**
     * Reloads account data for the current hospital number; called on resume and after each
     * spinner selection.
     */
    final void bindAccount() {
        accountLoader = new Presenter(activity);
        String account = AppState.prefs.getString("SPAccount", "");
        // The stored account is encrypted; it is decrypted with the fixed key argument and then
        // passed with deviceType to the loader.
        String decryptedAccount = MapHelper.decryptAes("6E36457634445235724651364141436D556853545972306D75515545624F4469684375654B53364B4253633D",
                account);
        accountLoader.load(AppState.deviceType, decryptedAccount);
    }

    /**
     * Maps a hospital number to a bundled logo: 1, 11, 13, 6 and 7 each have their own image, and
     * any other number, e.g. 20, gets the same image as 1.
     */
    final void setHospitalLogo(int tag) {
        if (tag == 1) {
            logoView.setImageResource(R.mipmap.slide_cmuh_logo);
            return;
        } else if (tag == 11) {
            logoView.setImageResource(R.mipmap.slide_cmuh_auh_logo);
            return;
        } else if (tag == 13) {
            logoView.setImageResource(R.mipmap.slide_cmuh_ch_logo);
            return;
        } else if (tag == 6) {
            logoView.setImageResource(R.mipmap.slide_cmuh_bh_logo);
            return;
        } else if (tag == 7) {
            logoView.setImageResource(R.mipmap.slide_cmuh_tmanh_logo);
            return;
        }
        logoView.setImageResource(R.mipmap.slide_cmuh_logo);
    }

    @Override
    protected final void initViews() {
        setContentLayout(R.layout.fragment_navigation);
        navigationList = (ExpandableListView)rootView.findViewById(R.id.listView);
        closeButton = (ImageButton)rootView.findViewById(R.id.btnClose);
        hospitalSpinner = (Spinner)rootView.findViewById(R.id.spinnerHospChoice);
        versionText = (TextView)rootView.findViewById(R.id.tvVersion);
        logoView = (ImageView)rootView.findViewById(R.id.imgIconLogo);
        userText = (TextView)rootView.findViewById(R.id.tvUser);

        // The adapter starts over the initial empty groups list; onSuccessConnect later hands it
        // the loaded list via setGroups.
        navigationAdapter = new TabExpandableListAdapter(activity, groups);
        navigationList.setAdapter(navigationAdapter);
        // Header and footer are two separate inflations because one view cannot be added to two
        // places.
        View header = getLayoutInflater().inflate(R.layout.list_navigation_view, null);
        View footer = getLayoutInflater().inflate(R.layout.list_navigation_view, null);
        navigationList.addHeaderView(header, null, true);
        navigationList.addFooterView(footer, null, true);
        navigationList.setHeaderDividersEnabled(true);
        navigationList.setFooterDividersEnabled(true);
        navigationList.setOnGroupClickListener(this);
        navigationList.setOnChildClickListener(this);
        navigationList.setOnGroupExpandListener(this);

        // Initialize hospitals first.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this.activity, R.array.hospital_array, R.layout.hospitalspinner);
        adapter.setDropDownViewResource(R.layout.hospitalspinner);
        hospitalSpinner.setAdapter(adapter);
        // The listener is attached before the saved selection is restored, so the restored choice
        // is reported to HospitalSpinnerListener, which saves it and rebinds the account.
        hospitalSpinner.setOnItemSelectedListener(spinnerListener);
        // Without settings nothing is restored and the spinner starts at its first entry.
        if (AppState.settings != null) {
            logoView.setImageResource(R.mipmap.slide_cmuh_logo);
            // Defaults to "1" when nothing is saved; the stored value must be numeric because
            // parseInt is applied to it.
            String hospitalNo = AppState.settings.getString("hospaliasno", "1");
            setHospitalLogo(Integer.parseInt(hospitalNo));
            // Inverse of the listener's table, e.g. "13" selects position 3; "98" maps to 10 and
            // "97" to 11, and any unknown number falls back to position 0.
            if (!hospitalNo.equals("1")) {
                if (hospitalNo.equals("6")) {
                    hospitalSpinner.setSelection(1, true);
                } else if (hospitalNo.equals("7")) {
                    hospitalSpinner.setSelection(2, true);
                } else if (hospitalNo.equals("13")) {
                    hospitalSpinner.setSelection(3, true);
                } else if (hospitalNo.equals("2")) {
                    hospitalSpinner.setSelection(4, true);
                } else if (hospitalNo.equals("3")) {
                    hospitalSpinner.setSelection(5, true);
                } else if (hospitalNo.equals("4")) {
                    hospitalSpinner.setSelection(6, true);
                } else if (hospitalNo.equals("5")) {
                    hospitalSpinner.setSelection(7, true);
                } else if (hospitalNo.equals("9")) {
                    hospitalSpinner.setSelection(8, true);
                } else if (hospitalNo.equals("8")) {
                    hospitalSpinner.setSelection(9, true);
                } else if (hospitalNo.equals("97")) {
                    hospitalSpinner.setSelection(11, true);
                } else if (hospitalNo.equals("98")) {
                    hospitalSpinner.setSelection(10, true);
                } else if (hospitalNo.equals("11")) {
                    hospitalSpinner.setSelection(12, true);
                } else if (hospitalNo.equals("12")) {
                    hospitalSpinner.setSelection(13, true);
                } else if (hospitalNo.equals("16")) {
                    hospitalSpinner.setSelection(14, true);
                } else if (hospitalNo.equals("17")) {
                    hospitalSpinner.setSelection(15, true);
                } else if (hospitalNo.equals("18")) {
                    hospitalSpinner.setSelection(16, true);
                } else if (hospitalNo.equals("19")) {
                    hospitalSpinner.setSelection(17, true);
                } else if (hospitalNo.equals("20")) {
                    hospitalSpinner.setSelection(18, true);
                } else if (hospitalNo.equals("23")) {
                    hospitalSpinner.setSelection(19, true);
                } else {
                    hospitalSpinner.setSelection(0, true);
                }
            } else {
                hospitalSpinner.setSelection(0, true);
            }
        }

        versionText.setText("Version: " + "3.2.2");
        // The SwitchStatus preference picks the greeting: true gives the plain one, false or unset
        // gives the guest one.
        if (AppState.prefs.getBoolean("SwitchStatus", false))
            userText.setText("您好");
        else
            userText.setText("訪客您好");
        closeButton.setOnClickListener(new CloseButtonListener());
        // onResume dereferences sessionLoader, so initViews must run before onResume.
        sessionLoader = new Presenter(this.activity);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Any other host context leaves activity null and AgreementDialogListener unattached.
        if (context instanceof MainActivity) {
            this.activity = (MainActivity)context;
            AgreementDialogListener.attach(this.activity);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Guarded so unregistering happens only when registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registration comes before the loads below so any events posted for them reach
        // onSuccessConnect; the guard avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        AgreementDialogListener.reloadMenu();
        bindAccount();
        sessionLoader.refresh();
    }

    @Override
    public final boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
        AgreementDialogListener.closeDrawer();
        // Returning false leaves default child-click handling to the list.
        return false;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView expandableListView, View view, int position, long l) {
        // A null list or an out-of-range position is left to the list's default handling.
        if (this.groups == null)
            return false;
        if (position >= this.groups.size() || position < 0)
            return false;
        UIItemListModel.UIItemModel group = (UIItemListModel.UIItemModel) this.groups.get(position);
        Toast.makeText(this.activity, group.getStrName(), Toast.LENGTH_SHORT).show();
        // An item without a URL only shows an error toast; it does not navigate or call
        // closeDrawer.
        if (group.getStrUrl() == null || group.getStrUrl().isEmpty()) {
            Toast.makeText(this.activity, "資料讀取異常，請稍後重新再試。", Toast.LENGTH_LONG).show();
            return false;
        }
        Intent intent;
        Bundle bundle;
        // Items whose URL contains this page open WebiConActivity with "url" and "title"; all
        // others open WebActivity with "TitleName", "WebUrl" and "ApiPage".
        if (group.getStrUrl().indexOf("WFDMCenterMain.aspx") > -1) {
            intent = new Intent(this.activity, WebiConActivity.class);
            bundle = new Bundle();
            bundle.putString("url", group.getStrUrl());
            bundle.putString("title", group.getStrName());
        } else {
            intent = new Intent(this.activity, WebActivity.class);
            bundle = new Bundle();
            bundle.putString("TitleName", group.getStrName());
            bundle.putString("WebUrl", group.getStrUrl());
            bundle.putString("ApiPage", group.getStrPage());
        }
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
        AgreementDialogListener.closeDrawer();
        // False lets the list still run its default group handling, such as expanding the group.
        return false;
    }

    @Override
    public final void onGroupExpand(int groupPosition) {
        // Collapses every other group so at most one stays open; with 4 groups, expanding group 2
        // collapses 0, 1 and 3.
        int groupCount = this.navigationList.getExpandableListAdapter().getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            if (groupPosition != i) {
                navigationList.collapseGroup(i);
            }
        }
    }

    @Subscribe
    public void onSuccessConnect(Map<String, Object> map) {
        // Each event map must carry an Integer under "type", since it is unboxed for each
        // comparison; types other than 30, 40 and 1000 are ignored.
        if ((Integer) map.get("type") == 30) {
            UIItemListModel model = (UIItemListModel) map.get("data");
            // Status "1" is success; any other status keeps the old groups and shows a failure
            // toast.
            if (model.getStrStatus().equals("1")) {
                this.groups = model.getListResult();
                this.navigationAdapter.setGroups(this.groups);
                return;
            }
            Toast.makeText(this.activity, "熱門資料抓取失敗", Toast.LENGTH_LONG).show();
        } else if ((Integer) map.get("type") == 1000) {
            String stringExtra = (String) map.get("data");
            Toast.makeText(this.activity, stringExtra, Toast.LENGTH_LONG).show();
        } else if ((Integer) map.get("type") == 40) {
            HospListModel hospListModel = (HospListModel) map.get("data");
            // An empty list only shows a no-data toast and leaves the current spinner in place.
            if (hospListModel.getListHospModel().size() > 0) {
                int i;
                this.hospitalNames = new ArrayList();
                ArrayList arrayList = new ArrayList();
                for (i = 0; i < hospListModel.getListHospModel().size(); i++) {
                    HospListModel.HospModel hospModel = (HospListModel.HospModel) hospListModel.getListHospModel().get(i);
                    // Disabled hospitals are skipped, and names and models are appended together
                    // so their indexes match.
                    if (hospModel.isEnable()) {
                        this.hospitalNames.add(hospModel.getStrHospShowName());
                        arrayList.add(hospModel);
                    }
                }
                // If every hospital is disabled, hospitalModels ends up empty and the new adapter
                // has no entries.
                this.hospitalModels = arrayList;
                ArrayAdapter arrayAdapter = new ArrayAdapter(this.activity, R.layout.hospitalspinner, this.hospitalNames);
                arrayAdapter.setDropDownViewResource(R.layout.hospitalspinner);
                hospitalSpinner.setAdapter(arrayAdapter);
                // Re-attached so the rebuilt spinner reports selections to the same listener.
                hospitalSpinner.setOnItemSelectedListener(spinnerListener);
                if (AppState.settings == null)
                    return;
                String string = AppState.settings.getString("hospaliasno", "1");
                // The first model whose number equals the saved one is selected and its bundled
                // logo shown; e.g. saved "7" found at index 2 selects position 2. If none matches,
                // the spinner keeps its first entry.
                for (int i2 = 0; i2 < this.hospitalModels.size(); i2++) {
                    if (string.equals(((HospListModel.HospModel) this.hospitalModels.get(i2)).getStrHospNo())) {
                        setHospitalLogo(Integer.parseInt(string));
                        hospitalSpinner.setSelection(i2, true);
                        return;
                    }
                }
                return;
            }
            Toast.makeText(this.activity, "無可用的院所資料", Toast.LENGTH_SHORT).show();
        }
    }
}
