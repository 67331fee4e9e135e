/*
 * Serves as the click handler for several screens, picking behaviour by action code and casting
 * the shared GlobaleActivity to the screen that code belongs to. Code 0 starts speech recognition
 * for the medication screen, and code 3 steps back through a web view before closing. Code 1, code
 * 4 and any other code above 3 close their screen. Code 2, on the system choice screen, copies the
 * default hospital into AppUtils.selectedHospital, styles the home layout, saves the device type
 * to settings and opens the login screen; hospitals outside its accepted set get a
 * not-yet-available toast instead.
 */
package app.norsavia.org.tw;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.norsavia.org.tw.framework.GlobaleActivity;
import app.service.AppState;
import e5.AppUtils;

final class NavigationClickListener4 implements View.OnClickListener {
    /**
     * Each value expects one activity type; pairing a code with the wrong activity throws
     * ClassCastException when the view is clicked.
     */
    public final int action;
    final GlobaleActivity activity;

    public NavigationClickListener4(GlobaleActivity globaleActivity, int i) {
        this.action = i;
        this.activity = globaleActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        GlobaleActivity globaleActivity = this.activity;
        switch (i) {
            case 0:
                // Asks for free-form recognition in Taiwanese Mandarin; the result comes back to
                // the activity's onActivityResult under request code 1234, which that method has
                // to match.
                Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                intent.putExtra("android.speech.extra.LANGUAGE", "zh-TW");
                intent.putExtra("android.speech.extra.PROMPT", "Listening...");
                ((MedicationManagerActivity) globaleActivity).startActivityForResult(intent, 1234);
                return;
            case 1:
                ((NewInfoActivity) globaleActivity).finish();
                return;
            case 2:
                // The chain copies each listed default hospital into selectedHospital and picks
                // the toast text; an unlisted value leaves selectedHospital unchanged and str
                // null.
                HospitalType hospitalType = AppState.defaultHospital;
                String str = null;
                if (hospitalType == HospitalType.China_generalHospital) {
                    AppUtils.selectedHospital = HospitalType.China_generalHospital;
                    str = "Example Site A";
                } else if (hospitalType == HospitalType.Beigang_branchHospital) {
                    AppUtils.selectedHospital = HospitalType.Beigang_branchHospital;
                    str = "Example Site B";
                } else if (hospitalType == HospitalType.Annan_branchHospital) {
                    AppUtils.selectedHospital = HospitalType.Annan_branchHospital;
                    str = "Example Site C";
                } else if (hospitalType == HospitalType.Hsingchu_branchHospital) {
                    AppUtils.selectedHospital = HospitalType.Hsingchu_branchHospital;
                    str = "Example Site D";
                } else if (hospitalType == HospitalType.Fengyuan_branchHospital) {
                    AppUtils.selectedHospital = HospitalType.Fengyuan_branchHospital;
                    str = "Example Site E";
                } else if (hospitalType == HospitalType.Eastern_branchHospital) {
                    AppUtils.selectedHospital = HospitalType.Eastern_branchHospital;
                    str = "Example Site F";
                } else if (hospitalType == HospitalType.Caotun_branchHospital) {
                    AppUtils.selectedHospital = HospitalType.Caotun_branchHospital;
                    str = "Example Site G";
                } else if (hospitalType == HospitalType.Taipei_branchHospital) {
                    AppUtils.selectedHospital = HospitalType.Taipei_branchHospital;
                    str = "Example Site H";
                } else if (hospitalType == HospitalType.Fengyuan_clinicHospital) {
                    AppUtils.selectedHospital = HospitalType.Fengyuan_clinicHospital;
                    str = "Example Site I";
                } else if (hospitalType == HospitalType.Huicheng_branchHospital) {
                    AppUtils.selectedHospital = HospitalType.Huicheng_branchHospital;
                    str = "Example Site J";
                } else if (hospitalType == HospitalType.Dili_clinicHospital) {
                    AppUtils.selectedHospital = HospitalType.Dili_clinicHospital;
                    str = "Example Site K";
                } else if (hospitalType == HospitalType.AsiaUniversity_Hospital) {
                    AppUtils.selectedHospital = HospitalType.AsiaUniversity_Hospital;
                    str = "Example Site L";
                } else if (hospitalType == HospitalType.Children_generalHospital) {
                    AppUtils.selectedHospital = HospitalType.Children_generalHospital;
                    str = "Example Site M";
                } else if (hospitalType == HospitalType.Fengyuan_HealthCare) {
                    AppUtils.selectedHospital = HospitalType.Fengyuan_HealthCare;
                    str = "Example Site N";
                } else if (hospitalType == HospitalType.YiJia_clinicHospital) {
                    AppUtils.selectedHospital = HospitalType.YiJia_clinicHospital;
                    str = "Example Site O";
                } else if (hospitalType == HospitalType.Weigong_branchHospital) {
                    // These last three values change selectedHospital but are missing from the
                    // check below, so they still end at the not-yet-available toast.
                    AppUtils.selectedHospital = HospitalType.Weigong_branchHospital;
                    str = "Example Site P";
                } else if (hospitalType == HospitalType.Chongren_branchHospital) {
                    AppUtils.selectedHospital = HospitalType.Chongren_branchHospital;
                    str = "Example Site Q";
                } else if (hospitalType == HospitalType.Hongren_branchHospital) {
                    AppUtils.selectedHospital = HospitalType.Hongren_branchHospital;
                    str = "Example Site R";
                }
                // Fifteen values pass this check and lead to the login screen; every other value,
                // null included, falls through to the toast at the end.
                if (hospitalType == HospitalType.China_generalHospital || hospitalType == HospitalType.Beigang_branchHospital || hospitalType == HospitalType.Annan_branchHospital || hospitalType == HospitalType.Hsingchu_branchHospital || hospitalType == HospitalType.Fengyuan_branchHospital || hospitalType == HospitalType.Eastern_branchHospital || hospitalType == HospitalType.Caotun_branchHospital || hospitalType == HospitalType.Taipei_branchHospital || hospitalType == HospitalType.Fengyuan_clinicHospital || hospitalType == HospitalType.Huicheng_branchHospital || hospitalType == HospitalType.Children_generalHospital || hospitalType == HospitalType.Dili_clinicHospital || hospitalType == HospitalType.AsiaUniversity_Hospital || hospitalType == HospitalType.Fengyuan_HealthCare || hospitalType == HospitalType.YiJia_clinicHospital) {
                    SystemChoiceActivity systemChoiceActivity = (SystemChoiceActivity) globaleActivity;
                    ImageView imageView = (ImageView) systemChoiceActivity.findViewById(R.id.HomeNewbgIcon);
                    LinearLayout linearLayout = (LinearLayout) systemChoiceActivity.findViewById(R.id.mainLinearLayout);
                    ImageButton imageButton = (ImageButton) systemChoiceActivity.findViewById(R.id.chinaHospitalBtn);
                    int buttonBackground;
                    // Asia University hides the HomeNewbgIcon image (4 is INVISIBLE) and gets its
                    // own drawables; all other hospitals show the image (0 is VISIBLE).
                    if (AppState.defaultHospital == HospitalType.AsiaUniversity_Hospital) {
                        imageView.setVisibility(4);
                        // Tablets get the full-size drawables and phones the _ldpi variants, in
                        // all three styling branches.
                        if (AppState.isTablet) {
                            linearLayout.setBackgroundResource(R.drawable.homenewbg_asia);
                            buttonBackground = R.drawable.branch_asia_btn_clickevent;
                        } else {
                            linearLayout.setBackgroundResource(R.drawable.homenewbg_ldpi_asia);
                            buttonBackground = R.drawable.branch_asia_btn_clickevent_ldpi;
                        }
                    } else {
                        imageView.setVisibility(0);
                        // Hsingchu differs from the remaining hospitals only in its button
                        // drawable, since the layout background is the same.
                        if (AppState.defaultHospital == HospitalType.Hsingchu_branchHospital) {
                            if (AppState.isTablet) {
                                linearLayout.setBackgroundResource(R.drawable.homenewbg);
                                buttonBackground = R.drawable.branch_chu_btn_clickevent;
                            } else {
                                linearLayout.setBackgroundResource(R.drawable.homenewbg_ldpi);
                                buttonBackground = R.drawable.branch_chu_btn_clickevent_ldpi;
                            }
                        } else if (AppState.isTablet) {
                            linearLayout.setBackgroundResource(R.drawable.homenewbg);
                            buttonBackground = R.drawable.branch_hospital_btn_clickevent;
                        } else {
                            linearLayout.setBackgroundResource(R.drawable.homenewbg_ldpi);
                            buttonBackground = R.drawable.branch_hospital_btn_clickevent_ldpi;
                        }
                    }
                    imageButton.setBackgroundResource(buttonBackground);
                    // The value saved is deviceType as it stands now, so for Fengyuan_HealthCare
                    // the stored hospaliasno is the old value, and the "2" set below exists only
                    // in memory.
                    String hospitalAliasNo = AppState.deviceType;
                    Typeface typeface = SystemChoiceActivity.typeface;
                    SharedPreferences sharedPreferences = AppState.settings;
                    // Without settings nothing is saved and deviceType is left unchanged, but the
                    // toast and the move to login still happen.
                    if (sharedPreferences != null) {
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putString("hospaliasno", hospitalAliasNo);
                        // commit writes synchronously on the calling thread and returns whether it
                        // succeeded; that result is ignored here.
                        edit.commit();
                        if (AppState.defaultHospital == HospitalType.Fengyuan_HealthCare) {
                            AppState.deviceType = "2";
                        }
                    }
                    Toast.makeText(view.getContext(), str, Toast.LENGTH_SHORT).show();
                    // The system choice screen is not finished, so it stays on the back stack
                    // under the login screen.
                    systemChoiceActivity.startActivity(new Intent(systemChoiceActivity, LoginAuthoriteActivity.class));
                    return;
                }

                Toast.makeText(view.getContext(), "此功能尚未開放，敬請期待", Toast.LENGTH_SHORT).show();
                return;
            case 3:
                WebMyMessageActivity webMyMessageActivity = (WebMyMessageActivity) globaleActivity;
                // Back moves through the web view's history first, and the screen closes only when
                // there is no earlier page.
                if (webMyMessageActivity.webView.canGoBack()) {
                    webMyMessageActivity.webView.goBack();
                    return;
                } else {
                    webMyMessageActivity.finish();
                    return;
                }
            case 4:
                ((WebSettingActivity) globaleActivity).finish();
                return;
            // Every code other than 0 to 4 is handled as the sign screen's close button.
            default:
                ((WebSignExecuteActivity) globaleActivity).finish();
                return;
        }
    }
}
