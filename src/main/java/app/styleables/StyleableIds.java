/*
 * Holds fixed integer arrays of attribute identifiers, one array for each widget kind named by its
 * field: dialog, button, edit text, check box and linear layout.
 */
package app.styleables;

public abstract class StyleableIds {
    public static final int[] dialogAttrs = new int[]{16842960, 2130968995, 2130969052, 2130969063, 2130969281, 2130969575, 2130969576, 2130969577, 2130969578, 2130969579, 2130969615};
    public static final int[] buttonAttrs = new int[]{16842755, 16843245, 2130968641, 2130969524};
    public static final int[] editTextAttrs = new int[]{16844014, 2130968581, 2130969452, 2130969964};
    public static final int[] checkBoxAttrs = new int[]{2130969703};
    public static final int[] linearLayoutAttrs = new int[]{16842753, 16842960, 2130969623};
}
