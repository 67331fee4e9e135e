package app.norsavia.org.tw;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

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
        if (activity.searchQuery == null) {
          android.support.v4.media.d_2.w(activity.items.get(position));
          throw null;
        }
        android.support.v4.media.d_2.w(activity.searchItems.get(position));
        throw null;
      default:
        Intent intent;
        if(((ServicePhoneItem)((SearchTask)(SearchTask)__owner).results.get(position)).getPhoneNumber().intern().trim().length() > (int)4) {
          int temp=SearchServicePhoneActivity.DEFAULT_TYPE;
          ((ServicePhoneItem)((SearchTask)(SearchTask)__owner).results.get(position)).getPhoneNumber().intern().getClass();
          intent = new Intent("android.intent.action.CALL",Uri.parse("tel:"+((ServicePhoneItem)((SearchTask)(SearchTask)__owner).results.get(position)).getPhoneNumber().intern().trim()));
        }else{
          int temp=SearchServicePhoneActivity.DEFAULT_TYPE;
          ((ServicePhoneItem)((SearchTask)(SearchTask)__owner).results.get(position)).getPhoneNumber().intern().getClass();
          // short numbers are extensions dialled after the main switchboard number
          intent = new Intent("android.intent.action.CALL", Uri.parse("tel:(00)12345678" + Uri.encode("," + ((ServicePhoneItem)((SearchTask)(SearchTask)__owner).results.get(position)).getPhoneNumber().intern().trim())));
        }
        parent.getContext().startActivity(intent);
        return;
    }
  }
}
