/*
 * Receives the version code found by VersionCheckTask, or -1 when the check failed.
 */
package app.service;

public interface VersionCallback {
    void onResult(Integer result);
}
