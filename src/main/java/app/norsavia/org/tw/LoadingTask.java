/*
 * One AsyncTask serves two screens, picked by mode: mode 0 for GoogleWebViewActivity with a
 * Location, mode 1 for SearchHealthEducationActivity with a query. onPreExecute runs on the UI
 * thread and either configures the web view or prepares the lists and shows a progress dialog.
 * runTask runs in the background and filters items by substring. finishTask, back on the UI
 * thread, either starts a new task with the activity's lastLocation when no location was given, or
 * dismisses the dialog and fills the list.
 */
package app.norsavia.org.tw;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.location.Location;
import android.os.AsyncTask;
import android.webkit.WebSettings;

import adapters.MultiTypeAdapter;
import app.norsavia.org.tw.framework.GlobaleActivity;

import java.util.ArrayList;

final class LoadingTask extends AsyncTask<Void, Void, Void> {
   final GlobaleActivity activity;
   /**
    * Holds the Location in mode 0 and the ProgressDialog in mode 1; finishTask casts it back
    * according to mode.
    */
   private Object state;
   /**
    * Fixed by the constructor used: 0 for the web view form, 1 for the search form. Each switch
    * treats any non-zero value as mode 1.
    */
   public final int mode;

   public LoadingTask(GoogleWebViewActivity activity, Location location) {
      this.mode = 0;
      this.activity = activity;
      this.state = location;
   }

   public LoadingTask(SearchHealthEducationActivity activity, String query) {
      this.mode = 1;
      this.activity = activity;
      // The query is stored on the activity, not on the task, so runTask and finishTask read it
      // from there; a null query means list every item.
      activity.query = query;
   }

   @Override
   protected final Void doInBackground(Void... args) {
      this.runTask();
      return null;
   }

   @Override
   protected final void onPostExecute(Void result) {
      this.finishTask(result);
   }

   @Override
   protected final void onPreExecute() {
      switch(this.mode) {
      case 0:
         super.onPreExecute();
         GoogleWebViewActivity webActivity = (GoogleWebViewActivity)this.activity;
         WebSettings settings = webActivity.webView.getSettings();
         settings.setJavaScriptEnabled(true);
         // Cache mode 1 is WebSettings.LOAD_CACHE_ELSE_NETWORK, so cached pages are used even when
         // stale.
         settings.setCacheMode(1);
         webActivity.webView.setWebViewClient(new ProgressWebViewClient2(webActivity.progressBar, webActivity.webView));
         webActivity.webView.getSettings().setBlockNetworkImage(true);
         webActivity.webView.getSettings().setLoadWithOverviewMode(true);
         webActivity.webView.getSettings().setUseWideViewPort(true);
         break;
      default:
         super.onPreExecute();
         SearchHealthEducationActivity searchActivity = (SearchHealthEducationActivity)this.activity;
         // The first run creates the item list; later runs replace filteredItems with an empty
         // list so an earlier search's matches are not kept.
         if(searchActivity.items == null) {
            searchActivity.items = new ArrayList<>();
         } else {
            searchActivity.filteredItems = new ArrayList<>();
         }

         ProgressDialog dialog = new ProgressDialog(searchActivity.self);
         this.state = dialog;
         dialog.show();
      }

   }

   protected final void runTask() {
      switch(this.mode) {
      case 0:
         // Mode 0 does no background work; the location check waits until finishTask.
         break;
      default:
         SearchHealthEducationActivity searchActivity = (SearchHealthEducationActivity)this.activity;
         // A query keeps the loaded items that contain it; without one every item is listed.
         if(searchActivity.query != null) {
            for(Object item : searchActivity.items) {
               // Matching uses each item's toString and is case-sensitive: the query "ab" keeps
               // "cab" but not "CAB".
               if(item.toString().contains(searchActivity.query))
                  searchActivity.filteredItems.add(item);
            }
         }
      }
   }

   protected final void finishTask(Void result) {
      switch(this.mode) {
      case 0:
         super.onPostExecute(result);
         Location location = (Location)this.state;
         if(location == null) {
            // Tried again until the location listener has given the activity a position
            LoadingTask retryTask = new LoadingTask((GoogleWebViewActivity)this.activity, ((GoogleWebViewActivity)this.activity).lastLocation);
            retryTask.execute(new Void[0]);
         }
         break;
      default:
         super.onPostExecute(result);
         ((Dialog)this.state).dismiss();
         SearchHealthEducationActivity searchActivity = (SearchHealthEducationActivity)this.activity;
         // With no items no adapter is set, so the list keeps whatever it showed before.
         if(searchActivity.items != null && searchActivity.items.size() != 0) {
            // Without a query the full list is shown, which is why runTask adds nothing to
            // filteredItems in that case.
            if(searchActivity.query == null) {
               searchActivity.adapter = new MultiTypeAdapter(searchActivity.self, searchActivity.items, 0);
            } else {
               searchActivity.adapter = new MultiTypeAdapter(searchActivity.self, searchActivity.filteredItems, 0);
            }

            searchActivity.listView.setAdapter(searchActivity.adapter);
         }
      }

   }
}
