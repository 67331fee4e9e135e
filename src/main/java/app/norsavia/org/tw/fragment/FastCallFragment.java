/*
 * Shows the fast-call layout. Once the activity is created, it places a phone call at once to a
 * fixed number, but only when AppState.callPermitted reports the grant.
 */
package app.norsavia.org.tw.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.norsavia.org.tw.R;
import app.service.AppState;

public class FastCallFragment extends Fragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,Bundle savedInstanceState){
        return inflater.inflate(R.layout.fastcall_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without the CALL_PHONE grant the fragment only asks for it, as the main menu does.
        if (!AppState.callPermitted(getActivity())) {
            return;
        }
        // ACTION_CALL dials straight away without opening the dialer, so it needs the permission
        // checked above.
        Intent intent = new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:0200000000"));
        startActivity(intent);
    }
}
