/*
 * Handles child taps in the expandable service menus, with kind choosing the menu. Kind 0 compares
 * the tapped row's text with fixed labels. For some labels it opens DetialActivity with a category
 * extra, plus a who extra for the person entries, and then shows the label as a toast. Any other
 * kind belongs to RegServiceActivity and maps group and child positions to a fixed web page, which
 * WebviewActivity opens with url and linktype extras. Every path returns false.
 */
package app.norsavia.org.tw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import app.norsavia.org.tw.framework.GlobaleActivity;
import app.service.AppState;

final class ServiceMenuClickListener implements ExpandableListView.OnChildClickListener {
   /**
    * It must be a RegServiceActivity when kind is not 0, because that branch casts it without a
    * check.
    */
   final GlobaleActivity activity;
   final int kind;

   public ServiceMenuClickListener(GlobaleActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final boolean onChildClick(ExpandableListView listview, View v, int groupPosition, int childPosition, long id) {

      switch (this.kind) {
         case 0:
            // The child view is cast straight to TextView, so the adapter's child rows must be
            // TextViews.
            TextView tv = (TextView) v;
            String name = tv.getText().toString();
            if (name != null) {

               Bundle bd = new Bundle();
               Intent i;
               // contentEquals needs the exact text, so any change to a menu label must be made
               // here as well, or that row will only show its toast.
               if (name.contentEquals("董事長的照片")) {
                  bd.putString("category", "JPEGVIEW");
                  // The who extra tells DetialActivity which person to show: 1 for the first pair
                  // of labels, 2 for the second.
                  bd.putString("who","1");
                  i = new Intent(listview.getContext(), DetialActivity.class);
                  i.putExtras(bd);
                  listview.getContext().startActivity(i);
               } else if (name.contentEquals("董事長的話")) {
                  bd.putString("category", "DESCRIPTIONVIEW");
                  bd.putString("who","1");
                  i = new Intent(listview.getContext(), DetialActivity.class);
                  i.putExtras(bd);
                  listview.getContext().startActivity(i);
               } else if (name.contentEquals("王院長的照片")) {
                  bd.putString("category", "JPEGVIEW");
                  bd.putString("who","2");
                  i = new Intent(listview.getContext(), DetialActivity.class);
                  i.putExtras(bd);
                  listview.getContext().startActivity(i);
               } else if (name.contentEquals("王院長的話")) {
                  bd.putString("category", "DESCRIPTIONVIEW");
                  bd.putString("who","2");
                  i = new Intent(listview.getContext(), DetialActivity.class);
                  i.putExtras(bd);
                  listview.getContext().startActivity(i);
               } else if (name.contentEquals("門診看診時間")) {
                  bd.putString("category", "OUTPATIENT_TIME");
                  i = new Intent(listview.getContext(), DetialActivity.class);
                  i.putExtras(bd);
                  listview.getContext().startActivity(i);
               } else if (name.contentEquals("門診掛號服務")) {
                  bd.putString("category", "OUTPATIENT_SERVICE");
                  i = new Intent(listview.getContext(), DetialActivity.class);
                  i.putExtras(bd);
                  listview.getContext().startActivity(i);
               } else if (name.contentEquals("門診注意事項")) {
                  // The category is set, but no detail page is opened for this entry.
                  bd.putString("category", "OUTPATIENT_NOTE");
               } else if (name.contentEquals("急診看診時間")) {
                  // The three emergency entries likewise only set a category and open no detail
                  // page.
                  bd.putString("category", "EMERGENCY_TIME");
               } else if (name.contentEquals("急診服務")) {
                  bd.putString("category", "EMERGENCY_SERVICE");
               } else if (name.contentEquals("急診注意事項")) {
                  bd.putString("category", "EMERGENCY_NOTE");
               } else if (name.contentEquals("住院流程")) {
                  bd.putString("category", "HOSPITALIZATION_FLOW");
                  i = new Intent(listview.getContext(), DetialActivity.class);
                  i.putExtras(bd);
                  listview.getContext().startActivity(i);
               } else if (name.contentEquals("住院期間注意事項")) {
                  bd.putString("category", "HOSPITALIZATION_NOTE");
                  i = new Intent(listview.getContext(), DetialActivity.class);
                  i.putExtras(bd);
                  listview.getContext().startActivity(i);
               } else if (name.contentEquals("諮詢服務電話")) {
                  // The phone and transport entries open nothing.
               } else if (name.contentEquals("電話查詢服務")) {
               } else if (name.contentEquals("院內交通")) {
               } else if (name.contentEquals("院外交通")) {
               }

               // The toast appears for every label, including unmatched text and the entries that
               // open nothing.
               Toast.makeText(listview.getContext(), name, Toast.LENGTH_SHORT).show();
            }
            break;

         default:
            // Group 0 is booking: child 0 books by department, 1 by doctor and 2 from booking
            // history.
            if (groupPosition == 0) {
               RegServiceActivity rsc = (RegServiceActivity) this.activity;
               // With no network, nothing opens and the method returns false at once.
               if (AppState.isNetworkUnavailable(rsc.self)) {
                  return false;
               }

               Bundle b = new Bundle();
               // A child position above 2 adds no extras, and WebviewActivity still starts, with
               // no url in its bundle.
               if(childPosition == 0){
                  b.putString("url", "https://apptest.hospital.example/apptest/category.php?locale=zh-Hant");
                  b.putString("linktype", "依科別掛號");
               }else if(childPosition == 1){
                  b.putString("url", "https://apptest.hospital.example/apptest/doctor_search.php?locale=zh-Hant");
                  b.putString("linktype", "依醫師掛號");
               }else if(childPosition == 2){
                  b.putString("url", "https://apptest.hospital.example/apptest/insert_user_id3.php?locale=zh-Hant");
                  b.putString("linktype", "依歷史記錄掛號服務");
               }

               Intent i = new Intent(rsc.self, WebviewActivity.class);
               i.putExtras(b);
               rsc.self.startActivity(i);

               // The click is reported as not consumed on this path too.
               return false;
            } else if (groupPosition == 1) {
               // Group 1 goes through the same network check before any page is chosen.
               RegServiceActivity rsc = (RegServiceActivity) this.activity;
               if (AppState.isNetworkUnavailable(rsc.self)) {
                  return false;
               }

               Bundle b = new Bundle();
               // Only children 0 and 3 have a page. Children 1 and 2 open nothing, as in the
               // fragment menu.
               if(childPosition == 0){
                  b.putString("url", "https://apptest.hospital.example/apptest/insert_user_id2.php");
                  b.putString("linktype", "看診進度查詢");
               }else if(childPosition == 3){
                  b.putString("url", "https://apptest.hospital.example/apptest/reference.php?locale=zh-Hant");
                  b.putString("linktype", "看哪一科資訊");
               }else{
                  return false;
               }

               Intent i = new Intent(rsc.self, WebviewActivity.class);
               i.putExtras(b);
               rsc.self.startActivity(i);

               return false;
            }
            // Taps in groups other than 0 and 1 reach this break and open nothing.
            break;
      }
      return false;
   }
}
