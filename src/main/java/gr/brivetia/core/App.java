/*
 * Stores the application context in a static field in onCreate so that getAppContext can hand it
 * out; before then it returns null.
 */
package gr.brivetia.core;

import android.app.Application;
import android.content.Context;

public class App extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getAppContext() {
        return context;
    }
}
