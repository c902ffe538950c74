package app.hookcheck;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Collects the hook records of one monitor type and turns them into a JSON report.
 */
public abstract class HookCollector {
    public final String type;

    // Hooks add records from any thread while a report reads them.
    public final List<Map<String, Object>> records = new CopyOnWriteArrayList<>();

    public HookCollector(String type) {
        this.type = type;
    }

    /**
     * The JSON array to report, or null when there is nothing to send.
     */
    public abstract String buildSnapshot();
}
