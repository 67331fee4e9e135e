package coroutine;

/**
 * Shared key object. ContextInterceptor uses this single instance as its KEY.
 */
public final class EmptyContext implements ContextKey {

	static final EmptyContext INSTANCE = new EmptyContext();
}
