/*
 * Holds a group title and its list of child entries, which TextExpandableAdapter shows.
 */
package adapters;

import java.util.ArrayList;

public final class ChildItem {
    public ArrayList children = new ArrayList();
    public String title;
}
