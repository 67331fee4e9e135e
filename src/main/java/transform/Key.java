package transform;

/**
 * Identifies a load for the caches: a request's signature and the disk cache's entries.
 */
public interface Key {
}
