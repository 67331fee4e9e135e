/*
 * Two shared BaseKind instances without state, told apart by identity.
 */
package app.sequence;

public final class FlagKind extends BaseKind {
    public static final FlagKind enabled = new FlagKind();
    public static final FlagKind disabled = new FlagKind();
}
