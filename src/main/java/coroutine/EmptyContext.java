/*
 * Single coroutine context key, shared through INSTANCE and used by ContextInterceptor.
 */
package coroutine;

import kotlin.coroutines.CoroutineContext;

public final class EmptyContext implements CoroutineContext.Key {

	static final EmptyContext INSTANCE = new EmptyContext();
}
