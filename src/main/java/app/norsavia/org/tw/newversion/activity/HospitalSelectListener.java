/*
 * Turns a hospital spinner selection into the app-wide hospital choice in AppState: the deviceType
 * code string and the defaultHospital value. When the activity's modelHospArr has entries, the
 * model at the selected position supplies the code and the hospital, looked up from its display
 * name. It also supplies a logo URL that is loaded into homeIcon. Otherwise a fixed table maps
 * positions 0 to 19 to codes and hospital types, and the icon is set from the numeric code. Either
 * way the final code is then saved as the hospital alias.
 */
package app.norsavia.org.tw.newversion.activity;

import android.view.View;
import android.widget.AdapterView;

import app.norsavia.org.tw.HospitalType;
import app.norsavia.org.tw.R;
import app.norsavia.org.tw.newversion.model.HospListModel;
import app.image.ImageLoader;
import app.image.StringRequestBuilder;
import app.service.AppState;
import e5.AppUtils;

import java.util.ArrayList;

final class HospitalSelectListener implements AdapterView.OnItemSelectedListener {
    final HomeActivity activity;

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
        HospitalType hospitalType2;
        if (!((ArrayList) this.activity.modelHospArr).isEmpty()) {
            // The list is indexed by spinner position, so its order must match the spinner's
            // entries; a position past its end makes get throw.
            HospListModel.HospModel hospModel = (HospListModel.HospModel) ((ArrayList) this.activity.modelHospArr).get(i);
            String hospNo = hospModel.getStrHospNo();
            // deviceType holds the hospital number string taken from the model.
            AppState.deviceType = hospNo;
            AppState.defaultHospital = AppUtils.hospitalByName(hospModel.getStrHospShowName());

            // In this branch the icon comes only from the logo URL; setHospIcon is not called.
            StringRequestBuilder requestBuilder = ImageLoader.getRequestManagerRetriever(this.activity.context)
                    .load(hospModel.getStrHospLogo());
            requestBuilder.setCrossFade();
            requestBuilder.centerCrop();
            requestBuilder.into(this.activity.homeIcon);

        } else {
            // Without a loaded list, the built-in hospitals are used by position
            this.activity.homeIcon.setImageResource(R.mipmap.home_icon);
            // Fallback used by the default case for positions outside the table.
            HospitalType hospitalType3 = HospitalType.China_generalHospital;
            // Codes don't follow positions: position 3 gives "13" for Hsingchu, position 4 gives
            // "2" for Fengyuan. Any position above 19 falls back to "1" and China_generalHospital,
            // the same as position 0.
            switch (i) {
                case 0:
                    AppState.deviceType = "1";
                    hospitalType2 = HospitalType.China_generalHospital;
                    break;
                case 1:
                    AppState.deviceType = "6";
                    hospitalType2 = HospitalType.Beigang_branchHospital;
                    break;
                case 2:
                    AppState.deviceType = "7";
                    hospitalType2 = HospitalType.Annan_branchHospital;
                    break;
                case 3:
                    AppState.deviceType = "13";
                    hospitalType2 = HospitalType.Hsingchu_branchHospital;
                    break;
                case 4:
                    AppState.deviceType = "2";
                    hospitalType2 = HospitalType.Fengyuan_branchHospital;
                    break;
                case 5:
                    AppState.deviceType = "3";
                    hospitalType2 = HospitalType.Eastern_branchHospital;
                    break;
                case 6:
                    AppState.deviceType = "4";
                    hospitalType2 = HospitalType.Caotun_branchHospital;
                    break;
                case 7:
                    AppState.deviceType = "5";
                    hospitalType2 = HospitalType.Taipei_branchHospital;
                    break;
                case 8:
                    AppState.deviceType = "9";
                    hospitalType2 = HospitalType.Fengyuan_clinicHospital;
                    break;
                case 9:
                    AppState.deviceType = "8";
                    hospitalType2 = HospitalType.Huicheng_branchHospital;
                    break;
                case 10:
                    AppState.deviceType = "98";
                    hospitalType2 = HospitalType.Children_generalHospital;
                    break;
                case 11:
                    AppState.deviceType = "97";
                    hospitalType2 = HospitalType.Dili_clinicHospital;
                    break;
                case 12:
                    AppState.deviceType = "11";
                    hospitalType2 = HospitalType.AsiaUniversity_Hospital;
                    break;
                case 13:
                    AppState.deviceType = "12";
                    hospitalType2 = HospitalType.Fengyuan_HealthCare;
                    break;
                case 14:
                    AppState.deviceType = "16";
                    hospitalType2 = HospitalType.YiJia_clinicHospital;
                    break;
                case 15:
                    AppState.deviceType = "17";
                    hospitalType2 = HospitalType.HuiJia_clinicHospital;
                    break;
                case 16:
                    AppState.deviceType = "18";
                    hospitalType2 = HospitalType.Weigong_branchHospital;
                    break;
                case 17:
                    AppState.deviceType = "19";
                    hospitalType2 = HospitalType.Chongren_branchHospital;
                    break;
                case 18:
                    AppState.deviceType = "20";
                    hospitalType2 = HospitalType.Hongren_branchHospital;
                    break;
                case 19:
                    AppState.deviceType = "23";
                    hospitalType2 = HospitalType.Tmgrgh_branchHospital;
                    break;
                default:
                    AppState.deviceType = "1";
                    hospitalType2 = hospitalType3;
                    break;
            }
            AppState.defaultHospital = hospitalType2;
            // Every code in the table is a decimal number, so parseInt succeeds here.
            this.activity.setHospIcon(Integer.parseInt(AppState.deviceType));
        }
        // Runs after both branches, so the saved alias is either the list's hospital number or the
        // table code.
        HomeActivity.saveHospAlias(this.activity, AppState.deviceType);
    }

    /**
     * Leaves the previous selection in AppState unchanged.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

    HospitalSelectListener(HomeActivity activity) {
        this.activity = activity;
    }
}
