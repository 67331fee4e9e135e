/*
 * Receives download progress percentages with a done flag, and error messages.
 */
package com.fenrovia.engine;

public interface DownloadListener
{
    void onProgress(final int progress, boolean done);
    
    void onError(final String message);
}
