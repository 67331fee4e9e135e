package coroutine;

import function.FoldOperation;

/**
 * Context operations take and return chains; get looks up an element by its key.
 */
public interface ContextChain {
	Object fold(Object initial, FoldOperation operation);
	ContextElement get(ContextKey key);
	ContextChain minusKey(ContextKey key);
	ContextChain plus(ContextChain context);
}
