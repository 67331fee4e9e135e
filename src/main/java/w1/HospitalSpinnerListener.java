/*
 * Applies a hospital chosen in the navigation spinner to shared AppState: it sets the hospital
 * number in deviceType and the HospitalType in defaultHospital, then shows that hospital's logo.
 * It handles two sources. Once the fragment holds a server-supplied hospital list, the position
 * indexes that list and the logo is fetched from the model's URL. Otherwise a fixed table maps the
 * position to a number, a HospitalType and a bundled logo. The number is then saved under
 * "hospaliasno", the content is refreshed and the fragment's account is rebound with the new
 * number.
 */
package w1;

import android.view.View;
import android.widget.AdapterView;

import app.norsavia.org.tw.HospitalType;
import app.norsavia.org.tw.newversion.model.HospListModel;

import app.image.ImageLoader;

import app.service.AppState;

import e5.AppUtils;

import app.image.StringRequestBuilder;

import v1.AgreementDialogListener;


final class HospitalSpinnerListener implements AdapterView.OnItemSelectedListener {
    /**
     * Fragment whose hospitalModels, activity and logoView are read, and whose setHospitalLogo and
     * bindAccount are called, on each selection.
     */
    final NavigationFragment navigation;

    HospitalSpinnerListener(NavigationFragment fragment) {
        navigation = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView,
            View view,
            int position,
            long id) {
        NavigationFragment nav = navigation;
        // A non-empty hospitalModels means onSuccessConnect rebuilt the spinner from the server
        // list, so position indexes that list; an empty one means the spinner shows the resource
        // array, whose positions the switch below decodes.
        if (!nav.hospitalModels.isEmpty()) {
            HospListModel.HospModel hospital = (HospListModel.HospModel)nav.hospitalModels
                    .get(position);
            AppState.deviceType = hospital.getStrHospNo();
            // Here the HospitalType is resolved from the display name, not from the hospital
            // number.
            AppState.defaultHospital = AppUtils.hospitalByName(hospital.getStrHospShowName());
            // The logo URL is loaded into logoView with a cross-fade and cropped to fill the view.
            StringRequestBuilder builder = ImageLoader.getRequestManagerRetriever(nav.activity)
                    .load(hospital.getStrHospLogo());
            builder.setCrossFade();
            builder.centerCrop();
            builder.into(nav.logoView);
        } else {
            // Update the value of HospitalType according to the selected position and set corresponding logo.
            HospitalType hospital = HospitalType.China_generalHospital;
            // This table must stay the inverse of the one in NavigationFragment.initViews; numbers
            // do not follow position order, e.g. position 3 gives "13" and
            // Hsingchu_branchHospital, while position 4 gives "2".
            switch (position) {
                case 1:
                    AppState.deviceType = "6";
                    hospital = HospitalType.Beigang_branchHospital;
                    AppState.defaultHospital = hospital;
                    break;
                case 2:
                    AppState.deviceType = "7";
                    hospital = HospitalType.Annan_branchHospital;
                    AppState.defaultHospital = hospital;
                    break;
                case 3:
                    AppState.deviceType = "13";
                    hospital = HospitalType.Hsingchu_branchHospital;
                    AppState.defaultHospital = hospital;
                    break;
                case 4:
                    AppState.deviceType = "2";
                    hospital = HospitalType.Fengyuan_branchHospital;
                    AppState.defaultHospital = hospital;
                    break;
                case 5:
                    AppState.deviceType = "3";
                    hospital = HospitalType.Eastern_branchHospital;
                    AppState.defaultHospital = hospital;
                    break;
                case 6:
                    AppState.deviceType = "4";
                    hospital = HospitalType.Caotun_branchHospital;
                    AppState.defaultHospital = hospital;
                    break;
                case 7:
                    AppState.deviceType = "5";
                    hospital = HospitalType.Taipei_branchHospital;
                    AppState.defaultHospital = hospital;
                    break;
                case 8:
                    AppState.deviceType = "9";
                    hospital = HospitalType.Fengyuan_clinicHospital;
                    AppState.defaultHospital = hospital;
                    break;
                case 9:
                    AppState.deviceType = "8";
                    hospital = HospitalType.Huicheng_branchHospital;
                    AppState.defaultHospital = hospital;
                    break;
                case 10:
                    AppState.deviceType = "98";
                    hospital = HospitalType.Children_generalHospital;
                    AppState.defaultHospital = hospital;
                    break;
                case 11:
                    AppState.deviceType = "97";
                    hospital = HospitalType.Dili_clinicHospital;
                    AppState.defaultHospital = hospital;
                    break;
                case 12:
                    AppState.deviceType = "11";
                    hospital = HospitalType.AsiaUniversity_Hospital;
                    AppState.defaultHospital = hospital;
                    break;
                case 13:
                    AppState.deviceType = "12";
                    hospital = HospitalType.Fengyuan_HealthCare;
                    AppState.defaultHospital = hospital;
                    break;
                case 14:
                    AppState.deviceType = "16";
                    hospital = HospitalType.YiJia_clinicHospital;
                    AppState.defaultHospital = hospital;
                    break;
                case 15:
                    AppState.deviceType = "17";
                    hospital = HospitalType.HuiJia_clinicHospital;
                    AppState.defaultHospital = hospital;
                    break;
                case 16:
                    AppState.deviceType = "18";
                    hospital = HospitalType.Weigong_branchHospital;
                    AppState.defaultHospital = hospital;
                    break;
                case 17:
                    AppState.deviceType = "19";
                    hospital = HospitalType.Chongren_branchHospital;
                    AppState.defaultHospital = hospital;
                    break;
                case 18:
                    AppState.deviceType = "20";
                    hospital = HospitalType.Hongren_branchHospital;
                    AppState.defaultHospital = hospital;
                    break;
                case 19:
                    AppState.deviceType = "23";
                    hospital = HospitalType.Tmgrgh_branchHospital;
                    AppState.defaultHospital = hospital;
                    break;
                // Position 0, or any position outside 1 to 19, gives "1" and the initial
                // China_generalHospital.
                default:
                    AppState.deviceType = "1";
                    AppState.defaultHospital = hospital;
                    break;
            }
            // Every table value is numeric, so parseInt succeeds; setHospitalLogo has distinct
            // images only for 1, 6, 7, 11 and 13.
            nav.setHospitalLogo(Integer.parseInt(AppState.deviceType));
        }
        // Save the new value to settings.
        String hospaliasno = AppState.deviceType;
        // With no settings object nothing is saved and the override is skipped, so deviceType
        // keeps "12" in that case.
        if (AppState.settings != null) {
            android.content.SharedPreferences.Editor editor = AppState.settings.edit();
            editor.putString("hospaliasno", hospaliasno);
            // commit writes synchronously, so the saved number is in place before bindAccount or a
            // later restore reads settings.
            editor.commit();
            // Fengyuan health care uses hospital number 2 in the current session.
            if (AppState.defaultHospital == HospitalType.Fengyuan_HealthCare) {
                AppState.deviceType = "2";
            }
        }
        // Both run after the override, so bindAccount loads with the final deviceType.
        AgreementDialogListener.refreshContent();
        nav.bindAccount();
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {

    }
}
