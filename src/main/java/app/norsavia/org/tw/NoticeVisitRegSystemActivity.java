/*
 * Shows three notice tabs (outpatient, emergency and inpatient) in a FragmentTabHost, each opening
 * its own fragment class and all using the same icon. The host must be set up with the support
 * fragment manager before any addTab call.
 */
package app.norsavia.org.tw;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.norsavia.org.tw.fragment.FragmentTabHost;

public class NoticeVisitRegSystemActivity extends FragmentActivity {	
    private FragmentTabHost tabHost;

	@Override
	public final void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	protected final void onCreate( final Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

        setContentView( R.layout.hospital_introduction_layout );

        tabHost = (FragmentTabHost) findViewById( android.R.id.tabhost );
        tabHost.setup( this,getSupportFragmentManager() );

        // Each tab's tag and its indicator label are the same string, so looking a tab up by tag
        // uses its visible label.
        tabHost.addTab(  tabHost.newTabSpec( "門診須知" ).setIndicator( "門診須知", getResources().getDrawable( R.drawable.doctor_suitecase ) ),
        					OutpatientTimeFragment.class );
        
        tabHost.addTab(  tabHost.newTabSpec( "急診須知" ).setIndicator( "急診須知", getResources().getDrawable( R.drawable.doctor_suitecase ) ),
				    	EmergencyNoticeFragment.class );
        
        tabHost.addTab(  tabHost.newTabSpec( "住院須知" ).setIndicator( "住院須知", getResources().getDrawable( R.drawable.doctor_suitecase ) ),
				    	HospitalNoticeFragment.class );
	}

	@Override
	protected final void onDestroy()
    {
        super.onDestroy();
    	// Drops the tab host reference once the activity is destroyed.
    	tabHost = null;
    }

	@Override
	protected final void onPause()
	{
	    super.onPause();
	}

	@Override
	protected final void onResume()
	{
	    super.onResume();
	}

	@Override
	protected final void onStart()
	{
		super.onStart();
	}

	@Override
	protected final void onStop()
	{
	    super.onStop();
	}
}
