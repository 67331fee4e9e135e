/*
 * Four shared SequenceKind instances without state, told apart only by identity.
 */
package app.sequence;

public final class CompositeKind extends SequenceKind {
    public static final CompositeKind alpha = new CompositeKind();
    public static final CompositeKind beta = new CompositeKind();
    public static final CompositeKind gamma = new CompositeKind();
    public static final CompositeKind delta = new CompositeKind();
}
