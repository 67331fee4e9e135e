/*
 * TypeToken subclass keeping List<UIItemListModel.UIItemModel> as a runtime generic type for Gson.
 */
package app.norsavia.org.tw.newversion.fragment.navtab;

import app.norsavia.org.tw.newversion.model.UIItemListModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class TabExpandableListAdapter$2 extends TypeToken<List<UIItemListModel.UIItemModel>> {
}
