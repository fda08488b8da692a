/*
 * At start-up, installs a new InfocSettings as the provider that InfocConfig reads from.
 */
package unnamed;

import android.app.Application;

/**
 * Start-up work of the application: hands the app's settings to the usage-event SDK.
 */
public class AppInitializer {

    public static void init(Application application) {
        InfocConfig.setProvider(new InfocSettings());
    }
}
