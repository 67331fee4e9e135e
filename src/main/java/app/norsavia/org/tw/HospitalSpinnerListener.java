/*
 * Serves three kinds of spinner, chosen by index. For index 0 and 1 it updates the search category
 * or building on a SearchServicePhoneActivity and runs SearchTask again with the keyword, building
 * and category. Any other index sets the app-wide hospital code and HospitalType in AppState. The
 * code stored in AppState.deviceType is what AnnouncementDialog posts as hospaliasno.
 */
package app.norsavia.org.tw;

import android.view.View;
import android.widget.AdapterView;

import app.norsavia.org.tw.framework.GlobaleActivity;
import app.service.AppState;

final class HospitalSpinnerListener implements AdapterView.OnItemSelectedListener {
    /**
     * Chooses which spinner this listener serves and is fixed at construction.
     */
    public final int index;

    /**
     * For index 0 and 1 this must be a SearchServicePhoneActivity, because those branches cast to
     * it.
     */
    final GlobaleActivity activity;

    public HospitalSpinnerListener(GlobaleActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long l) {
        // i is the selected position, and each branch maps it to values through a fixed table
        // rather than reading the item's text.
        switch (index) {
            case 0: {
                // Positions 0 to 4 map to category codes "5", "1", "2", "3" and "4", position 5
                // maps to "0", and any other position falls back to "5". So position 0 and an
                // out-of-range position give the same code.
                if (i == 0) {
                    ((SearchServicePhoneActivity)activity).selectedCategory = "5";
                } else if (i == 1) {
                    ((SearchServicePhoneActivity)activity).selectedCategory = "1";
                } else if (i == 2) {
                    ((SearchServicePhoneActivity)activity).selectedCategory = "2";
                } else if (i == 3) {
                    ((SearchServicePhoneActivity)activity).selectedCategory = "3";
                } else if (i == 4) {
                    ((SearchServicePhoneActivity)activity).selectedCategory = "4";
                } else if (i == 5) {
                    ((SearchServicePhoneActivity)activity).selectedCategory = "0";
                } else {
                    ((SearchServicePhoneActivity)activity).selectedCategory = "5";
                }

                // The search uses the activity's current keyword and building together with the
                // category just set, so a building chosen earlier on the other spinner is kept.
                SearchTask task = new SearchTask(((SearchServicePhoneActivity)activity), ((SearchServicePhoneActivity)activity).searchKeyword,
                        ((SearchServicePhoneActivity)activity).selectedHospital, ((SearchServicePhoneActivity)activity).selectedCategory);
                task.execute();

                break;
            }
            // This is the building spinner; the chosen name itself, not a code, is stored as
            // selectedHospital and passed to the search.
            case 1: {
                // Position 0 and any position above 13 fall through to the default label, while
                // positions 1 to 13 each name one building.
                String selected = "";

                switch (i) {
                    case 1:
                        selected = "忠孝大樓";
                        break;
                    case 2:
                        selected = "第一醫療大樓";
                        break;
                    case 3:
                        selected = "第二醫療大樓";
                        break;
                    case 4:
                        selected = "立夫醫療大樓";
                        break;
                    case 5:
                        selected = "美德醫療大樓";
                        break;
                    case 6:
                        selected = "復健醫療大樓";
                        break;
                    case 7:
                        selected = "急重症中心大樓";
                        break;
                    case 8:
                        selected = "癌症中心大樓";
                        break;
                    case 9:
                        selected = "藥劑大樓";
                        break;
                    case 10:
                        selected = "護士宿舍大樓";
                        break;
                    case 11:
                        selected = "中正辦公區";
                        break;
                    case 12:
                        selected = "院外";
                        break;
                    case 13:
                        selected = "安康大樓";
                        break;
                    default:
                        selected = "全部";
                        break;
                }

                ((SearchServicePhoneActivity)activity).selectedHospital = selected;

                // Runs the same search as the category branch, now with the new building and the
                // category kept from before.
                SearchTask task = new SearchTask(((SearchServicePhoneActivity)activity),
                        ((SearchServicePhoneActivity)activity).searchKeyword,
                        ((SearchServicePhoneActivity)activity).selectedHospital,
                        ((SearchServicePhoneActivity)activity).selectedCategory);
                task.execute();

                break;
            }
            // Any index other than 0 and 1 is the hospital spinner; this branch does no cast, so
            // any GlobaleActivity works here.
            default: {
                // Starts at the HospitalType used when no listed position matches, so position 0
                // and positions above 18 leave it in place.
                HospitalType option = HospitalType.China_generalHospital;

                // Positions 1 to 18 each set one hospital code string and one HospitalType. For
                // example, position 4 sets deviceType "2" and position 10 sets "98", so the codes
                // do not follow position order.
                switch (i) {
                    case 1: {
                        AppState.deviceType = "6";
                        option = HospitalType.Beigang_branchHospital;

                        break;
                    }
                    case 2: {
                        AppState.deviceType = "7";
                        option = HospitalType.Annan_branchHospital;

                        break;
                    }
                    case 3: {
                        AppState.deviceType = "13";
                        option = HospitalType.Hsingchu_branchHospital;

                        break;
                    }
                    case 4: {
                        AppState.deviceType = "2";
                        option = HospitalType.Fengyuan_branchHospital;

                        break;
                    }
                    case 5: {
                        AppState.deviceType = "3";
                        option = HospitalType.Eastern_branchHospital;

                        break;
                    }
                    case 6: {
                        AppState.deviceType = "4";
                        option = HospitalType.Caotun_branchHospital;

                        break;
                    }
                    case 7: {
                        AppState.deviceType = "5";
                        option = HospitalType.Taipei_branchHospital;

                        break;
                    }
                    case 8: {
                        AppState.deviceType = "9";
                        option = HospitalType.Fengyuan_clinicHospital;

                        break;
                    }
                    case 9: {
                        AppState.deviceType = "8";
                        option = HospitalType.Huicheng_branchHospital;

                        break;
                    }
                    case 10: {
                        AppState.deviceType = "98";
                        option = HospitalType.Children_generalHospital;

                        break;
                    }
                    case 11: {
                        AppState.deviceType = "97";
                        option = HospitalType.Dili_clinicHospital;

                        break;
                    }
                    case 12: {
                        AppState.deviceType = "11";
                        option = HospitalType.AsiaUniversity_Hospital;

                        break;
                    }
                    case 13: {
                        AppState.deviceType = "12";
                        option = HospitalType.Fengyuan_HealthCare;

                        break;
                    }
                    case 14: {
                        AppState.deviceType = "16";
                        option = HospitalType.YiJia_clinicHospital;

                        break;
                    }
                    case 15: {
                        AppState.deviceType = "17";
                        option = HospitalType.HuiJia_clinicHospital;

                        break;
                    }
                    case 16: {
                        AppState.deviceType = "18";
                        option = HospitalType.Weigong_branchHospital;

                        break;
                    }
                    case 17: {
                        AppState.deviceType = "19";
                        option = HospitalType.Chongren_branchHospital;

                        break;
                    }
                    case 18: {
                        AppState.deviceType = "20";
                        option = HospitalType.Hongren_branchHospital;

                        break;
                    }
                    // Position 0 or any unlisted position sets code "1" and keeps the starting
                    // HospitalType.
                    default: {
                        AppState.deviceType = "1";
                        break;
                    }
                }

                // This is written after the switch in every case, so a selection always replaces
                // both AppState values together.
                AppState.defaultHospital = option;
            }
        }
    }
    /**
     * Clearing the selection changes nothing, so the last category, building or hospital stays in
     * effect.
     */
    @Override
    public final void onNothingSelected(AdapterView adapterView) {

    }
}
