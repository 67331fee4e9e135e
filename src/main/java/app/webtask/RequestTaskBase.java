/*
 * Common AsyncTask supertype for the request tasks, adding no behavior.
 */
package app.webtask;

import android.os.AsyncTask;

public abstract class RequestTaskBase extends AsyncTask {

}
