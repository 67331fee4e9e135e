package app.norsavia.org.tw.newversion.fragment.navtab;

import android.content.Context;

import app.norsavia.org.tw.newversion.MainActivity;

import app.service.AppState;

import e5.AppUtils;

import java.util.Map;

import nc.m_2;

/**
 * Home tab. Its attach step sets tabIndex to 2, and it refreshes the hospital title.
 */
public class HomeFragment extends NavTabFragment
{
    @Override
    @m_2
    public void onSuccessConnect(final Map<String, Object> response){
        super.onSuccessConnect(response);
    }
    @Override
    public final void U(){
        super.U();
    }
    @Override
    public final void V(){
        super.V();
        // The title is refreshed from AppState.defaultHospital on every V call, after the base
        // work.
        hospitalTitle.setText(AppUtils.setSelectedHospital(AppState.defaultHospital));
    }

    @Override
    public final  void L(Context ctx){
        super.L(ctx);
        if (ctx instanceof MainActivity) {
            final MainActivity myActivity = (MainActivity) ctx;
        }
        // This is set after super.L, so it overrides any value the base class assigns during
        // attach.
        tabIndex=2;
    }

    @Override
    protected final void initView()
    {
        super.initView();
    }
}
