package unnamed;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the usage-event SDK's reporter. The event service is not rebuilt: each event is
 * written to the log and sent nowhere.
 */
public class EventReporter {

    private ReporterConfig config;

    public void setConfig(ReporterConfig config) {
        this.config = config;
    }

    void send(String table, Map<String, String> fields) {
        Log.d("EventReporter", table + " " + fields);
    }
}
