/*
 * Callback with a single onComplete notification.
 */
package com.fenrovia.engine;

public interface CompletionListener
{
    void onComplete();
}
