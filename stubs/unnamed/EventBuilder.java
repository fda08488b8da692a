package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the usage-event SDK's event: it collects the fields of one row of a table and hands
 * them to the reporter.
 */
public class EventBuilder {

    private final EventReporter reporter;
    private final String table;
    private final Map<String, String> fields = new LinkedHashMap<>();

    public EventBuilder(EventReporter reporter, String table) {
        this.reporter = reporter;
        this.table = table;
    }

    public EventBuilder put(String key, boolean value) {
        return put(key, value ? "1" : "0");
    }

    public EventBuilder put(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public EventBuilder put(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public EventBuilder put(String key, String value) {
        fields.put(key, value);
        return this;
    }

    public void report() {
        reporter.send(table, fields);
    }
}
