package flowcontrol;

import app.util.CacheStore;

/**
 * The monitor's off switch, kept in the monitor's cache.
 */
public class FlowControl {
    private static final FlowControl INSTANCE = new FlowControl();

    public static FlowControl getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return CacheStore.getInt("flow_control_enable", 0) == 1;
    }
}
