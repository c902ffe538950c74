package report;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.hookcheck.HookCollector;
import app.hotfix.ServiceCollector;
import app.util.Logger2;
import keyword.PayOperation;

/**
 * Routes each hook record to the collector of its monitor type ("pay", "hotfix").
 */
public class HookRegistry {
    private static final HookRegistry INSTANCE = new HookRegistry();

    private final Map<String, HookCollector> collectors = new ConcurrentHashMap<>();

    public static HookRegistry getInstance() {
        return INSTANCE;
    }

    public void report(Map<String, Object> extras, String type) {
        HookCollector collector = collectors.get(type);
        if (collector == null) {
            synchronized (this) {
                collector = collectors.get(type);
                if (collector == null) {
                    if ("pay".equals(type)) {
                        collector = new PayOperation();
                    } else if ("hotfix".equals(type)) {
                        collector = new ServiceCollector();
                    } else {
                        Logger2.logDebug("HookRegistry", "unknown monitor type: " + type);
                        return;
                    }
                    collectors.put(type, collector);
                }
            }
        }
        collector.records.add(extras);
    }

    public Collection<HookCollector> getCollectors() {
        return collectors.values();
    }
}
