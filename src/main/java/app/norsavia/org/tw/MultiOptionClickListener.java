/*
 * Handles clicks on MultiOptionActivity's buttons, with the behaviour picked by the action code
 * fixed at construction. Most codes show the button's text as a toast and pass the button to
 * MapHelper.navigateFromButton. Codes 13, 15 and 19 to 21 open other screens instead. Codes 16 and
 * 17 close the activity, asking first when ErrorLogger.count is 2. Code 18 opens and closes
 * submenus by button id, using one open/closed flag kept on the activity.
 */
package app.norsavia.org.tw;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import core.ErrorLogger;
import helper.MapHelper;

final class MultiOptionClickListener implements View.OnClickListener {
   /**
    * The screen that codes 16 and 17 finish and whose menus and hasPendingUpdate flag code 18
    * changes; DialogButtonListener also reaches the activity through this field.
    */
   final MultiOptionActivity activity;
   /**
    * Chooses the branch in onClick. Any value not listed, such as 23, goes to the default branch
    * and behaves like code 0.
    */
   public final int action;

   public MultiOptionClickListener(MultiOptionActivity activity, int action) {
      this.activity = activity;
      this.action = action;
   }

   @Override
   public final void onClick(View view) {
      AlertDialog.Builder alert;
      Intent intent;
      switch(this.action) {
      case 0:
         // The toast cases cast view to Button, so these codes need a Button as the clicked view;
         // duration 0 is Toast.LENGTH_SHORT.
         Toast.makeText(view.getContext(), ((Button)view).getText().toString(), 0).show();
         MapHelper.navigateFromButton(view);
         break;
      case 1:
         Toast.makeText(view.getContext(), ((Button)view).getText().toString(), 0).show();
         MapHelper.navigateFromButton(view);
         break;
      case 2:
         Toast.makeText(view.getContext(), ((Button)view).getText().toString(), 0).show();
         MapHelper.navigateFromButton(view);
         break;
      case 3:
         Toast.makeText(view.getContext(), ((Button)view).getText().toString(), 0).show();
         MapHelper.navigateFromButton(view);
         break;
      case 4:
         Toast.makeText(view.getContext(), ((Button)view).getText().toString(), 0).show();
         MapHelper.navigateFromButton(view);
         break;
      case 5:
         Toast.makeText(view.getContext(), ((Button)view).getText().toString(), 0).show();
         MapHelper.navigateFromButton(view);
         break;
      case 6:
         Toast.makeText(view.getContext(), ((Button)view).getText().toString(), 0).show();
         MapHelper.navigateFromButton(view);
         break;
      case 7:
         Toast.makeText(view.getContext(), ((Button)view).getText().toString(), 0).show();
         MapHelper.navigateFromButton(view);
         break;
      case 8:
         Toast.makeText(view.getContext(), ((Button)view).getText().toString(), 0).show();
         MapHelper.navigateFromButton(view);
         break;
      case 9:
         Toast.makeText(view.getContext(), ((Button)view).getText().toString(), 0).show();
         MapHelper.navigateFromButton(view);
         break;
      case 10:
         Toast.makeText(view.getContext(), ((Button)view).getText().toString(), 0).show();
         MapHelper.navigateFromButton(view);
         break;
      case 11:
         Toast.makeText(view.getContext(), ((Button)view).getText().toString(), 0).show();
         MapHelper.navigateFromButton(view);
         break;
      case 12:
         Toast.makeText(view.getContext(), ((Button)view).getText().toString(), 0).show();
         MapHelper.navigateFromButton(view);
         break;
      case 13:
         Toast.makeText(view.getContext(), ((Button)view).getText().toString(), 0).show();
         // Code 13 opens the health education search screen rather than navigating.
         intent = new Intent(view.getContext(), SearchHealthEducationActivity.class);
         view.getContext().startActivity(intent);
         break;
      case 14:
         Toast.makeText(view.getContext(), ((Button)view).getText().toString(), 0).show();
         MapHelper.navigateFromButton(view);
         break;
      case 15:
         // Code 15 opens the message screen and, unlike the others, shows no toast.
         intent = new Intent(view.getContext(), WebMyMessageActivity.class);
         view.getContext().startActivity(intent);
         break;
      case 16:
         // When ErrorLogger.count is 2 the user must confirm: OK passes index 1, so
         // DialogButtonListener finishes the activity, and Cancel passes index 0, which only
         // dismisses. With any other count the activity finishes at once.
         if(ErrorLogger.count == 2) {
            alert = new AlertDialog.Builder(view.getContext());
            alert.setTitle(R.string.Message).setMessage(R.string.logoutMessage).setPositiveButton(R.string.ConfirmOK, new DialogButtonListener(this, 1)).setNegativeButton(R.string.ConfirmCancel, new DialogButtonListener(this, 0));
            alert.show();
         } else {
            this.activity.finish();
         }
         break;
      case 17:
         if(ErrorLogger.count == 2) {
            alert = new AlertDialog.Builder(view.getContext());
            // Same flow as code 16, but the buttons use DismissOrFinishListener2 with the same
            // indexes 1 and 0.
            alert.setTitle(R.string.Message).setMessage(R.string.logoutMessage).setPositiveButton(R.string.ConfirmOK, new DismissOrFinishListener2(this, 1)).setNegativeButton(R.string.ConfirmCancel, new DismissOrFinishListener2(this, 0));
            alert.show();
         } else {
            this.activity.finish();
         }
         break;
      case 18:
         // Code 18 picks the submenu by button id: Btn1 and Btn2 use topMenu, Btn4 and Btn5
         // centerMenu, Btn7 and Btn9 bottomMenu, Btn10 and Btn11 rightTopMenu. Each toggling
         // branch shows a fixed label instead of the button's text.
         if(view.getId() == R.id.Btn1) {
            Toast.makeText(view.getContext(), "醫院資訊", 0).show();
            // hasPendingUpdate is one flag shared by all these buttons, not one per button. Each
            // press flips it, so after Btn1 opens its submenu, a press on Btn4 finds true and
            // takes the hide branch for centerMenu.
            if(!this.activity.hasPendingUpdate) {
               this.activity.hasPendingUpdate = true;
               MultiOptionActivity.showSubmenu(this.activity, view, R.drawable.hospitalinfo_submenu_bg, this.activity.topMenu);
            } else if(this.activity.hasPendingUpdate) {
               this.activity.hasPendingUpdate = false;
               // Hiding passes a plain colour resource where showing passed the submenu background
               // drawable.
               MultiOptionActivity.hideSubmenu(this.activity, view, R.drawable.lightBlue, this.activity.topMenu);
            }
         } else if(view.getId() == R.id.Btn2) {
            Toast.makeText(view.getContext(), "查詢服務", 0).show();
            if(!this.activity.hasPendingUpdate) {
               this.activity.hasPendingUpdate = true;
               MultiOptionActivity.showSubmenu(this.activity, view, R.drawable.searchservice_submenu_bg, this.activity.topMenu);
            } else if(this.activity.hasPendingUpdate) {
               this.activity.hasPendingUpdate = false;
               MultiOptionActivity.hideSubmenu(this.activity, view, R.drawable.purple, this.activity.topMenu);
            }
         } else if(view.getId() == R.id.Btn3) {
            ((Button)view).setBackgroundColor(-7829368);
         } else if(view.getId() == R.id.Btn4) {
            Toast.makeText(view.getContext(), "交通資訊", 0).show();
            if(!this.activity.hasPendingUpdate) {
               this.activity.hasPendingUpdate = true;
               MultiOptionActivity.showSubmenu(this.activity, view, R.drawable.trafficinfo_submenu_bg, this.activity.centerMenu);
            } else if(this.activity.hasPendingUpdate) {
               this.activity.hasPendingUpdate = false;
               MultiOptionActivity.hideSubmenu(this.activity, view, R.drawable.deepPurple, this.activity.centerMenu);
            }
         } else if(view.getId() == R.id.Btn5) {
            Toast.makeText(view.getContext(), "預約掛號", 0).show();
            if(!this.activity.hasPendingUpdate) {
               this.activity.hasPendingUpdate = true;
               MultiOptionActivity.showSubmenu(this.activity, view, R.drawable.registersystem_submenu_bg, this.activity.centerMenu);
            } else if(this.activity.hasPendingUpdate) {
               this.activity.hasPendingUpdate = false;
               MultiOptionActivity.hideSubmenu(this.activity, view, R.drawable.indigo, this.activity.centerMenu);
            }
         } else if(view.getId() == R.id.Btn7) {
            Toast.makeText(view.getContext(), "最新消息", 0).show();
            if(!this.activity.hasPendingUpdate) {
               this.activity.hasPendingUpdate = true;
               MultiOptionActivity.showSubmenu(this.activity, view, R.drawable.newinfo_submenu_bg, this.activity.bottomMenu);
            } else if(this.activity.hasPendingUpdate) {
               this.activity.hasPendingUpdate = false;
               MultiOptionActivity.hideSubmenu(this.activity, view, R.drawable.orange, this.activity.bottomMenu);
            }
         } else if(view.getId() == R.id.Btn9) {
            // When ErrorLogger.count is 1, Btn9 only recolours itself and opens no submenu; with
            // any other count it toggles like the other buttons.
            if(ErrorLogger.count == 1) {
               ((Button)view).setBackgroundColor(-7829368);
            } else {
               Toast.makeText(view.getContext(), "我的小幫手", 0).show();
               if(!this.activity.hasPendingUpdate) {
                  this.activity.hasPendingUpdate = true;
                  MultiOptionActivity.showSubmenu(this.activity, view, R.drawable.myhelper_submenu_bg, this.activity.bottomMenu);
               } else if(this.activity.hasPendingUpdate) {
                  this.activity.hasPendingUpdate = false;
                  MultiOptionActivity.hideSubmenu(this.activity, view, R.drawable.cyanBlue, this.activity.bottomMenu);
               }
            }
         } else if(view.getId() == R.id.Btn10) {
            Toast.makeText(view.getContext(), "用藥管理", 0).show();
            if(!this.activity.hasPendingUpdate) {
               this.activity.hasPendingUpdate = true;
               MultiOptionActivity.showSubmenu(this.activity, view, R.drawable.medicamanager_submenu_bg, this.activity.rightTopMenu);
            } else if(this.activity.hasPendingUpdate) {
               this.activity.hasPendingUpdate = false;
               MultiOptionActivity.hideSubmenu(this.activity, view, R.drawable.deepOrange, this.activity.rightTopMenu);
            }
         } else if(view.getId() == R.id.Btn11) {
            Toast.makeText(view.getContext(), "我的衛教", 0).show();
            if(!this.activity.hasPendingUpdate) {
               this.activity.hasPendingUpdate = true;
               MultiOptionActivity.showSubmenu(this.activity, view, R.drawable.myhealtheducation_submenu_bg, this.activity.rightTopMenu);
            } else if(this.activity.hasPendingUpdate) {
               this.activity.hasPendingUpdate = false;
               MultiOptionActivity.hideSubmenu(this.activity, view, R.drawable.brightPurple, this.activity.rightTopMenu);
            }
         }
         // An id that matches no branch, such as an unlisted button, does nothing in code 18.
         break;
      case 19:
         Toast.makeText(view.getContext(), ((Button)view).getText().toString(), 0).show();
         // Codes 19 to 21 each show the toast and then open their own screen.
         intent = new Intent(view.getContext(), HospitalIntroductionActivity.class);
         view.getContext().startActivity(intent);
         break;
      case 20:
         Toast.makeText(view.getContext(), ((Button)view).getText().toString(), 0).show();
         intent = new Intent(view.getContext(), NoticeVisitRegSystemActivity.class);
         view.getContext().startActivity(intent);
         break;
      case 21:
         Toast.makeText(view.getContext(), ((Button)view).getText().toString(), 0).show();
         intent = new Intent(view.getContext(), SearchServicePhoneActivity.class);
         view.getContext().startActivity(intent);
         break;
      case 22:
         Toast.makeText(view.getContext(), ((Button)view).getText().toString(), 0).show();
         MapHelper.navigateFromButton(view);
         break;
      default:
         // The default case does the same as codes 0 to 12, 14 and 22.
         Toast.makeText(view.getContext(), ((Button)view).getText().toString(), 0).show();
         MapHelper.navigateFromButton(view);
      }

   }
}
