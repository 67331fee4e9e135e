package remote;

/**
 * A handle on an object that lives in another process.
 */
public interface RemoteHandle {
}
