/*
 * Handles taps on the menu of NewMultiOptionActivity, with mode choosing one action per button.
 * Most modes show a short toast and start a web screen, and several of them start a
 * WebiConActivity with url and title extras. Mode 2 opens the QR scanner, mode 8 pages the
 * ViewPager, and mode 14 and every unlisted mode call showLogoutOrRotate. Modes 3 and 4 first gate
 * access on ErrorLogger.count, on a value decrypted with the stored AccoutMemberNo preference, and
 * on the hospital selected in AppUtils.
 */
package app.norsavia.org.tw;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import app.norsavia.org.tw.QRCode.QRCodeActivity;
import core.ErrorLogger;
import helper.MapHelper;
import app.service.AppState;
import e5.AppUtils;

final class MenuClickListener implements View.OnClickListener{

    final NewMultiOptionActivity activity;
    public final int mode;

    public MenuClickListener(NewMultiOptionActivity existingActivity,int existingMode)
    {
        this.activity = existingActivity;
        this.mode = existingMode;
    }

    @Override
    public void onClick(View v) {

        // Local aliases of the two HospitalType values that cases 3 and 4 compare against
        // AppUtils.selectedHospital by identity.
        HospitalType children_Hospital=HospitalType.Children_generalHospital;
        HospitalType China_general_Hospital=HospitalType.China_generalHospital;

        switch (mode){
            case 0:
                    Toast.makeText(v.getContext(), "設定", Toast.LENGTH_SHORT).show();
                   // Started through the activity's activity field, like the other web screens.
                   // Case 2 instead starts from the NewMultiOptionActivity itself and shows no
                   // toast.
                   Intent intentSetting= new Intent(activity.activity, WebSettingActivity.class);
                    activity.activity.startActivity(intentSetting);
                break;

            case 1:
                    // Gives the message button its pressed background before the message screen
                    // opens.
                    Button btn=(Button) activity.findViewById(R.id.DetialphoneCallBtn);
                    btn.setBackgroundResource(R.drawable.mymessage_btn_clickevent);
                    Toast.makeText(v.getContext(), "我的訊息", Toast.LENGTH_SHORT).show();
                    Intent intentRemindEdt= new Intent(activity.activity, WebMyMessageActivity.class);
                    activity.activity.startActivity(intentRemindEdt);
              break;

              case 2:
               Intent intentScanner= new Intent(activity, QRCodeActivity.class);
               activity.startActivity(intentScanner);

               break;

            case 3:
                // A count of 1 turns the user away as a non-member before any decryption runs.
                if (ErrorLogger.count == 1) {
                    Toast.makeText(App.instance, "非會員無法執行此功能", Toast.LENGTH_SHORT).show();
                    break;
                }

                String estring = "6E36457634445235724651364141436D556853545972306D75515545624F4469684375654B53364B4253633D";
                // The stored AccoutMemberNo, or an empty string when it is absent, is passed as
                // the key to MapHelper.decryptAes. Only the first character of the result is
                // checked below.
                String temp = MapHelper.decryptAes(estring, AppState.prefs.getString("AccoutMemberNo", ""));
                if ("X".equals(temp.substring(0, 1))) {
                    Toast.makeText(App.instance, "非示範醫院總院病人無法執行此功能", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Reaching the dialog needs a result that does not start with X and a selected
                // hospital equal to one of the two aliases. Any other hospital is refused.
                if (AppUtils.selectedHospital != China_general_Hospital && AppUtils.selectedHospital != children_Hospital) {
                    Toast.makeText(App.instance, "非示範醫院總院或兒童醫院病人無法執行此功能", Toast.LENGTH_SHORT).show();
                    break;
                }

                // Confirm and cancel both go to AppLaunchDialogListener with this listener, told
                // apart by mode 1 for confirm and 0 for cancel.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("病人同意書簽名功能需下載「簽名醫點通APP」")
                  .setMessage("請您確認是否要安裝或曾經安裝便直接執行？")
                  .setPositiveButton(R.string.ConfirmOK, new AppLaunchDialogListener(this, 1))
                  .setNegativeButton(R.string.ConfirmCancel, new AppLaunchDialogListener(this, 0));
                builder.show();
                break;

            case 4:
                // members whose number does not start with "X" are turned away outside the two hospitals
                if (ErrorLogger.count != 1) {
                    String estring1 = "6E36457634445235724651364141436D556853545972306D75515545624F4469684375654B53364B4253633D";
                    String temp1 = MapHelper.decryptAes(estring1, AppState.prefs.getString("AccoutMemberNo", ""));
                    if (!temp1.startsWith("X")
                            && AppUtils.selectedHospital != China_general_Hospital && AppUtils.selectedHospital != children_Hospital) {
                        Toast.makeText(App.instance, "非示範醫院院所此功能暫不提供，謝謝！", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                // Reached when count is 1 or when the check above passes. Unlike case 3, a count
                // of 1 skips every check here, and an X result is let through rather than refused.
                Toast.makeText(v.getContext(), "智慧透析服務", Toast.LENGTH_SHORT).show();
                Intent intentImages= new Intent(activity.activity, WebCapdActivity.class);
                activity.activity.startActivity(intentImages);

                break;
            case 5:
                Toast.makeText(v.getContext(), "風濕免疫中心", Toast.LENGTH_SHORT).show();
                Intent intentQA= new Intent(activity.activity, WebRheumActivity.class);
                activity.activity.startActivity(intentQA);

                break;

            case 6:
                Toast.makeText(v.getContext(), "醫病共享", Toast.LENGTH_SHORT).show();
                Intent intentConsultation= new Intent(activity.activity, WebShareDecisionActivity.class);
                activity.activity.startActivity(intentConsultation);

                break;

            case 7:
                Toast.makeText(v.getContext(), "成長發育", Toast.LENGTH_SHORT).show();
                // WebiConActivity takes the page to load and its title from the url and title
                // bundle extras. Cases 9 to 13 follow the same pattern, and 11 to 13 pass an empty
                // title.
                Intent intentServey= new Intent(activity.activity, WebiConActivity.class);
                Bundle bundleServey= new Bundle();
                bundleServey.putString("url", "https://WPAppWebQuery.hospital.example/WPAppWebQuery/WFChildCare.aspx");
                bundleServey.putString("title", "成長發育");
                intentServey.putExtras(bundleServey);
                activity.activity.startActivity(intentServey);

                break;

            case 8:
                // tag 1 moves to the next page, tag 0 to the previous one
                if (Integer.parseInt(v.getTag().toString()) == 1 && activity.currentPage < activity.pageCount - 1) {
                    activity.currentPage++;
                } else if (Integer.parseInt(v.getTag().toString()) == 0 && activity.currentPage > 0) {
                    activity.currentPage--;
                } else {
                    return;
                }
                activity.viewPager.setCurrentItem(activity.currentPage);
                break;

            case 9:
                Toast.makeText(v.getContext(), "智能糖尿病", Toast.LENGTH_SHORT).show();
                Intent intentDM= new Intent(activity.activity, WebiConActivity.class);
                Bundle bundleDM= new Bundle();
                bundleDM.putString("url", "https://WPAppWebQuery.hospital.example/WebAppDMCenter/WFDMCenterMain.aspx");
                bundleDM.putString("title", "智能糖尿病");
                intentDM.putExtras(bundleDM);
                activity.activity.startActivity(intentDM);
                break;
            case 10:

                Toast.makeText(v.getContext(), "美容醫學中心", Toast.LENGTH_SHORT).show();
                Intent intentBeauty= new Intent(activity.activity, WebiConActivity.class);
                Bundle bundleBeauty= new Bundle();
                bundleBeauty.putString("url", "https://wpappwebquery.hospital.example/WebAppBeautyCenter/index.aspx");
                bundleBeauty.putString("title", "美容醫學中心");
                intentBeauty.putExtras(bundleBeauty);
                activity.activity.startActivity(intentBeauty);
                break;

            case 11:
                Toast.makeText(v.getContext(), "智能健康促進中心", Toast.LENGTH_SHORT).show();
                Intent intentHealth= new Intent(activity.activity, WebiConActivity.class);
                Bundle bundleHealth= new Bundle();
                bundleHealth.putString("url", "https://wpappwebquery.hospital.example/WPAppWebCase/SmartCommunity/WFSmartComMain.aspx");
                bundleHealth.putString("title", "");
                intentHealth.putExtras(bundleHealth);
                activity.activity.startActivity(intentHealth);
                break;


            case 12:
                // Unlike cases 7 and 9 to 11, cases 12 and 13 open their page without a toast.
                Intent intentInspector= new Intent(activity.activity, WebiConActivity.class);
                Bundle bundleInspector= new Bundle();
                bundleInspector.putString("url", "https://wpappwebquery.hospital.example/WPAppWebQuery/page/Inspection/list.aspx");
                bundleInspector.putString("title", "");
                intentInspector.putExtras(bundleInspector);
                activity.activity.startActivity(intentInspector);
                break;
            case 13:
                  Intent intentLung= new Intent(activity.activity, WebiConActivity.class);
                Bundle bundleLung= new Bundle();
                bundleLung.putString("url", "https://wpappwebquery.hospital.example/WPAppWebCase/lungblock/main.aspx");
                bundleLung.putString("title", "");
                intentLung.putExtras(bundleLung);
                activity.activity.startActivity(intentLung);
                break;

            case 14:
                        // Same action as the default branch.
                        activity.showLogoutOrRotate();

                break;


            default:
                activity.showLogoutOrRotate();
                break;
        }
    }

}
