/*
 * Holds a top-level title and its list of ChildItem entries for NestedExpandableAdapter.
 */
package adapters;

import java.util.ArrayList;

public final class ParentItem {
    public ArrayList children = new ArrayList();
    public String title;
}
