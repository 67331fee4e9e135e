/*
 * Gson TypeToken subclass capturing List<UIItemListModel.UIItemModel>, so the element type
 * survives erasure at runtime.
 */
package app.norsavia.org.tw.newversion.fragment.navtab;

import app.norsavia.org.tw.newversion.model.UIItemListModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class BasicTabFragment$8 extends TypeToken<List<UIItemListModel.UIItemModel>> {
}
