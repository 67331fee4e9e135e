package app.sequence;

/**
 * Root of the kind markers: SequenceKind (Category, CompositeKind) and FlagKind.
 */
public abstract class BaseKind {
}
