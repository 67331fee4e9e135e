/*
 * Callback that receives a failure described as a text message.
 */
package com.fenrovia.engine;

public interface ErrorListener {
    void onError(String message);
}
