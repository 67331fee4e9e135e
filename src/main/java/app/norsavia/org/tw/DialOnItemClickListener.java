/*
 * Handles taps on list rows in one of three modes chosen at construction: mode 1 toasts the tapped
 * health education item, and the default mode dials the phone number of the tapped search result.
 * __owner is cast to whatever class the mode needs, so it must be a SearchHealthEducationActivity
 * for mode 1 and a SearchTask for the default mode.
 */
package app.norsavia.org.tw;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.service.AppState;

final class DialOnItemClickListener implements AdapterView.OnItemClickListener
{
  public final int mode;
  final Object __owner;
  
  public DialOnItemClickListener(int mode, Object obj)
  {
    this.mode = mode;
    __owner = obj;
  }
  
  public void onItemClick(AdapterView parent, View v, int position, long id)
  {
    switch (mode) {
      case 0:
        Integer.toString(position);
        return;
      case 1:
        SearchHealthEducationActivity activity = (SearchHealthEducationActivity)__owner;
        // The tapped item is the one of the list shown: all items without a query, else the matches
        if (activity.query == null) {
          Toast.makeText(parent.getContext(), activity.items.get(position).toString(), Toast.LENGTH_SHORT).show();
          return;
        }
        Toast.makeText(parent.getContext(), activity.filteredItems.get(position).toString(), Toast.LENGTH_SHORT).show();
        return;
      default:
        Intent intent;
        // The address is trimmed before it is measured: "  123456 " becomes "123456", length 6,
        // and is dialled as it stands; "1234" has length 4 and takes the extension branch.
        if(((SearchResult)((SearchTask)(SearchTask)__owner).results.get(position)).getAddress().intern().trim().length() > (int)4) {
          int temp=SearchServicePhoneActivity.DEFAULT_TYPE;
          ((SearchResult)((SearchTask)(SearchTask)__owner).results.get(position)).getAddress().intern().getClass();
          intent = new Intent("android.intent.action.CALL",Uri.parse("tel:"+((SearchResult)((SearchTask)(SearchTask)__owner).results.get(position)).getAddress().intern().trim()));
        }else{
          // In this branch the trimmed address follows a comma inside Uri.encode, which
          // percent-encodes the comma while digits pass through unchanged.
          int temp=SearchServicePhoneActivity.DEFAULT_TYPE;
          ((SearchResult)((SearchTask)(SearchTask)__owner).results.get(position)).getAddress().intern().getClass();
          // short numbers are extensions dialled after the main switchboard number
          intent = new Intent("android.intent.action.CALL", Uri.parse("tel:(00)12345678" + Uri.encode("," + ((SearchResult)((SearchTask)(SearchTask)__owner).results.get(position)).getAddress().intern().trim())));
        }
        // Without the CALL_PHONE grant the tap only asks for it, as the main menu does.
        if (!AppState.callPermitted((Activity) parent.getContext())) {
          return;
        }
        // Reached only after the call permission check passes; the intent built above is used
        // unchanged.
        parent.getContext().startActivity(intent);
        return;
    }
  }
}
