package app.norsavia.org.tw;

import android.app.Application;
import android.content.Context;

/**
 * The application. Its context is read from static fields by code that has no Activity at hand;
 * the three names are the same context.
 */
public class App extends Application {

    public static App instance;
    public static Context context;
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = appContext = getApplicationContext();
    }
}
