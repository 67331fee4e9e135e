/*
 * Builds the registration-service screen: a scrolling marquee whose text a broadcast can change,
 * above an expandable list of two service groups. onActivityCreated sizes the marquee to the
 * screen width and registers a ResponseReceiver for the "omsg" action. It then fills the adapter
 * from groupTitles and childTitles. RegSysChildClickListener uses the stored fragmentManager to
 * swap in web pages. onDestroyView unregisters the receiver so it does not stay on the activity.
 */
package app.norsavia.org.tw.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.norsavia.org.tw.AutoScrollTextView;
import app.norsavia.org.tw.R;

import java.util.List;

import adapters.ChildItem;
import adapters.TextExpandableAdapter;

public class RegSysFragment extends Fragment {

    /**
     * Set in onActivityCreated and read by RegSysChildClickListener on each click. It is null
     * before that.
     */
    FragmentManager fragmentManager;
    /**
     * Pairs with childTitles by index. The fill loop reads childTitles[i] for each group, so
     * childTitles needs at least as many rows.
     */
    public String[] groupTitles = {"掛號服務","查詢服務",};
    /**
     * Row i lists group i's children in display order. RegSysChildClickListener chooses pages by
     * these positions, so reordering changes which entry opens which page.
     */
    public String[][] childTitles = { {"依科別掛號","依醫師掛號", "常用掛號服務"},
            {"看診進度查詢", "領藥進度查詢", "排檢時間查詢", "看哪一科資訊"} };
    ExpandableListView regSysListView;
    TextExpandableAdapter listAdapter;
    private AutoScrollTextView marqueeView;
    public ResponseReceiver responseReceiver;
    /**
     * Screen width in pixels. It is kept so the receiver can call initScroll with the same width
     * when new text arrives.
     */
    private int screenWidth=0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,Bundle savedInstanceState) {
        return inflater.inflate(R.layout.reg_service_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        this.marqueeView = (AutoScrollTextView) getView().findViewById(R.id.marqueeTextView);
        marqueeView.initView();
        marqueeView.setTextColor(Color.YELLOW);
        marqueeView.initScroll(screenWidth);
        marqueeView.scrolling = true;
        marqueeView.invalidate();

        IntentFilter filter = new IntentFilter("omsg");
        filter.addCategory(Intent.CATEGORY_DEFAULT);

        responseReceiver = new ResponseReceiver();
        // RECEIVER_NOT_EXPORTED means only broadcasts from this app are delivered.
        ContextCompat.registerReceiver(getActivity(), responseReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        fragmentManager = getFragmentManager();
        listAdapter = new TextExpandableAdapter(getActivity(),50);
        regSysListView =  getView().findViewById(R.id.RegSysExpandablelistView);
        regSysListView.setAlpha((float) 0.6);
        List<ChildItem> list = listAdapter.getGroups();

        // Each ChildItem gets its title and all of its children before it is added, so the groups
        // appear in array order.
        for(int i=0;i<groupTitles.length;i++){
            ChildItem item = new ChildItem();
            item.title = groupTitles[i];
            for (int j=0;j<childTitles[i].length;j++){
                item.children.add(childTitles[i][j]);
            }
            list.add(item);
        }
        listAdapter.setGroups(list);
        regSysListView.setAdapter(listAdapter);
        regSysListView.setOnChildClickListener(new RegSysChildClickListener(this));
    }

    @Override
    public void onDestroyView() {
        if (responseReceiver != null) {
            // Setting the field to null afterwards means a later onDestroyView skips
            // unregistering. A second unregisterReceiver for the same receiver would throw.
            getActivity().unregisterReceiver(responseReceiver);
            responseReceiver = null;
        }
        super.onDestroyView();
    }

    public class ResponseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The new marquee text is the string extra also named "omsg". The view is looked up
            // through the receiving context, cast to an Activity.
            if (intent.getAction().equals("omsg")) {
                AutoScrollTextView marqueeView = (AutoScrollTextView) ((Activity)context).findViewById(R.id.marqueeTextView);
                marqueeView.setText(intent.getStringExtra("omsg"));
                // initScroll is called again with the stored width, as during setup, after the
                // text changes.
                marqueeView.initScroll(screenWidth);
            }
        }
    }
}
