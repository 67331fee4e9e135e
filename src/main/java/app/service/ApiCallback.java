package app.service;

/**
 * Receives the boolean answer of a server call, e.g. UseLogger's "true" reply.
 */
public interface ApiCallback {
    void onBooleanResult(Boolean result);
}
