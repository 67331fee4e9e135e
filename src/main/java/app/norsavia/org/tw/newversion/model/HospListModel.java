package app.norsavia.org.tw.newversion.model;

import java.util.ArrayList;

/**
 * The server's hospital list (EventBus reply type 40). Filled by Gson, so the fields carry the
 * names of their getters.
 */
public class HospListModel {

    private ArrayList<HospModel> listHospModel = new ArrayList<HospModel>();

    public ArrayList<HospModel> getListHospModel() {
        return listHospModel;
    }

    public static class HospModel {
        private String strHospNo;
        private String strHospShowName;
        private String strHospLogo;
        private boolean enable;

        public String getStrHospNo() {
            return strHospNo;
        }

        public String getStrHospShowName() {
            return strHospShowName;
        }

        public String getStrHospLogo() {
            return strHospLogo;
        }

        public boolean isEnable() {
            return enable;
        }
    }
}
