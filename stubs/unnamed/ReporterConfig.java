package unnamed;

import android.content.Context;

/**
 * Stand-in for the usage-event SDK's reporter settings: it holds the application context.
 */
public class ReporterConfig {

    final Context context;

    public ReporterConfig(Context context) {
        this.context = context.getApplicationContext();
    }
}
