/*
 * Holds three public static arrays of integer attribute identifiers.
 */
package state;

public abstract class StyleAttrs {
    public static final int[] primaryAttrs = {16842755, 2130968581, 2130968979, 2130968980, 2130969798};
    public static final int[] secondaryAttrs = {2130969514};
    public static final int[] tertiaryAttrs = {2130969165};
}
