/*
 * Callback that resumes with a result and exposes the context chain it runs in.
 */
package coroutine;

public interface Continuation {
	void resumeWith(Object result);

	ContextChain getContext();
}
