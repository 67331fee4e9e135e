/*
 * Holds one process-wide list reference behind a single eagerly created instance; the stored list
 * is the caller's own object, and clear does nothing until one is set.
 */
package app.listholder;

import java.util.ArrayList;

public final class ItemListHolder
{
    private static final ItemListHolder instance = new ItemListHolder();
    private ArrayList items;

    public final void clear()
    {
        if(items != null)
            items.clear();
    }

    public final ArrayList getItems()
    {
        return items;
    }

    public static ItemListHolder getInstance()
    {
        return instance;
    }

    public final void setItems(ArrayList items)
    {
        this.items = items;
    }
}
