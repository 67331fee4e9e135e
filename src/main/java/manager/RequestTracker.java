package manager;

/**
 * Keeps the requests of one RequestManager.
 */
public class RequestTracker {
}
