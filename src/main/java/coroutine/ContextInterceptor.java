package coroutine;

public interface ContextInterceptor extends ContextElement {

	/**
	 * All interceptors share this one key, so a context holds at most one of them.
	 */
	EmptyContext KEY = EmptyContext.INSTANCE;
}
