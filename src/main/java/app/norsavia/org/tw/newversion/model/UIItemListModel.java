package app.norsavia.org.tw.newversion.model;

import java.util.ArrayList;

/**
 * A menu as the server sends it (EventBus reply type 30): a status ("1" is ok) and the groups,
 * each with its sub-items. Filled by Gson, so the fields carry the names of their getters.
 */
public class UIItemListModel {

    private String strStatus;
    private ArrayList<UIItemModel> listResult = new ArrayList<UIItemModel>();

    public String getStrStatus() {
        return strStatus;
    }

    public ArrayList<UIItemModel> getListResult() {
        return listResult;
    }

    public static class UIItemModel {
        private String strName;
        private String strUrl;
        private String strIsmember;
        private String strPage;
        private String strStatus;
        private ArrayList<UIItemModel> subList = new ArrayList<UIItemModel>();

        public String getStrName() {
            return strName;
        }

        public String getStrUrl() {
            return strUrl;
        }

        public String getStrIsmember() {
            return strIsmember;
        }

        public String getStrPage() {
            return strPage;
        }

        public String getStrStatus() {
            return strStatus;
        }

        public ArrayList<UIItemModel> getSubList() {
            return subList;
        }
    }
}
