/*
 * Checked exception that CollectionAdapter.setData throws for null or unsupported data types.
 */
package adapters;

public final class CollectionTypeException extends Exception {
}
