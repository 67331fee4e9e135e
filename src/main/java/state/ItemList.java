/*
 * Holds an optional title, null until set, and an ordered list of strings. getItems returns the
 * live list, so changes made by callers alter this object.
 */
package state;

import java.util.ArrayList;

final class ItemList {
    private final ArrayList<String> items;
    private String title;

    public ItemList() {
        this.items = new ArrayList<>();
    }

    public final void addItem(String page) {
        this.items.add(page);
    }

    public final ArrayList<String> getItems() {
        return this.items;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String str) {
        this.title = str;
    }
}
