/*
 * Nine shared instances of a SequenceKind subtype with no state or behavior of their own, so they
 * differ only by identity.
 */
package app.sequence;

public final class Category extends SequenceKind {
    public static final Category first = new Category();
    public static final Category second = new Category();
    public static final Category third = new Category();
    public static final Category fourth = new Category();
    public static final Category fifth = new Category();
    public static final Category sixth = new Category();
    public static final Category seventh = new Category();
    public static final Category eighth = new Category();
    public static final Category ninth = new Category();
}
