/*
 * Stateless abstract BaseKind subtype, the parent of Category and CompositeKind.
 */
package app.sequence;

public abstract class SequenceKind extends BaseKind {
}
