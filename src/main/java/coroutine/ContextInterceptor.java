/*
 * Coroutine context element whose KEY constant is the shared EmptyContext instance.
 */
package coroutine;

import kotlin.coroutines.CoroutineContext;

public interface ContextInterceptor extends CoroutineContext.Element {

	EmptyContext KEY = EmptyContext.INSTANCE;
}
