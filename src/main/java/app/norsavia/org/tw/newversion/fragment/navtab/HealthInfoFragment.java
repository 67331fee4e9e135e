/*
 * Tab fragment whose only change to NavTabFragment is setting tabIndex to 1 in onAttach, after
 * super.onAttach returns; every other override just forwards.
 */
package app.norsavia.org.tw.newversion.fragment.navtab;

import android.content.Context;

import app.norsavia.org.tw.newversion.MainActivity;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class HealthInfoFragment extends NavTabFragment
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
    }

    @Override
    public final  void onAttach(Context ctx){
        super.onAttach(ctx);
        if (ctx instanceof MainActivity) {
            final MainActivity myActivity = (MainActivity) ctx;
        }
        tabIndex=1;
    }

    @Override
    protected final void initViews()
    {
        super.initViews();
    }
}
