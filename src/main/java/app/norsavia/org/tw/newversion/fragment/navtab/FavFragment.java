package app.norsavia.org.tw.newversion.fragment.navtab;

import android.content.Context;

import app.norsavia.org.tw.newversion.MainActivity;

import java.util.Map;

import nc.m_2;

/**
 * Favourites tab. Its attach step sets tabIndex to 4.
 */
public class FavFragment extends NavTabFragment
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
    }

    @Override
    public final  void L(Context ctx){
        super.L(ctx);
        if (ctx instanceof MainActivity) {
            final MainActivity myActivity = (MainActivity) ctx;
        }
        // This is set after super.L, so it overrides any value the base class assigns during
        // attach.
        tabIndex=4;
    }

    @Override
    protected final void initView()
    {
        super.initView();
    }
}
