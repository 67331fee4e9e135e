/*
 * Declares a coroutine context chain that can be folded, looked up by key, shrunk by key and
 * combined with another chain.
 */
package coroutine;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public interface ContextChain {
	Object fold(Object initial, Function2 operation);
	CoroutineContext.Element get(CoroutineContext.Key key);
	ContextChain minusKey(CoroutineContext.Key key);
	ContextChain plus(ContextChain context);
}
