package unnamed;

import android.app.Application;

public final class AppInitializer {

    // First step of the start, before the settings exist: the helpers' context is the application
    public static void init(Application app) {
        // Must be set before any NetworkUtils call that needs a context.
        NetworkUtils.appContext = app;
    }
}
