/*
 * Callbacks through which a request task delivers its string result.
 */
package app.webtask;

public interface ResultListener {
    void onPasswordChanged(String result);
    void onResponse(String response);
}
