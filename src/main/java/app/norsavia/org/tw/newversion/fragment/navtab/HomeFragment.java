/*
 * Tab fragment that sets tabIndex 2 in onAttach and, on each resume, fills hospitalTitle from
 * AppUtils.setSelectedHospital applied to AppState.defaultHospital; other overrides only forward
 * to NavTabFragment.
 */
package app.norsavia.org.tw.newversion.fragment.navtab;

import android.content.Context;

import app.norsavia.org.tw.newversion.MainActivity;

import app.service.AppState;

import e5.AppUtils;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends NavTabFragment
{
    @Override
    @Subscribe
    public void onSuccessConnect(final Map<String, Object> response){
        super.onSuccessConnect(response);
    }
    @Override
    public final void onPause(){
        super.onPause();
    }
    @Override
    public final void onResume(){
        super.onResume();
        // The title is refreshed from AppState.defaultHospital on every onResume call, after the base
        // work.
        hospitalTitle.setText(AppUtils.setSelectedHospital(AppState.defaultHospital));
    }

    @Override
    public final  void onAttach(Context ctx){
        super.onAttach(ctx);
        if (ctx instanceof MainActivity) {
            final MainActivity myActivity = (MainActivity) ctx;
        }
        // Assigned after super.onAttach returns.
        tabIndex=2;
    }

    @Override
    protected final void initViews()
    {
        super.initViews();
    }
}
