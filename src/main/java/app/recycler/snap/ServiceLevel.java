/*
 * Singleton whose resolveLevel maps the static level to a value: 0→1, 1→2, 2→3, and anything
 * else→1. The level is private and is never assigned after its initial 0, so resolveLevel returns
 * 1.
 */
package app.recycler.snap;

public final class ServiceLevel {
    public static final ServiceLevel INSTANCE = new ServiceLevel();

    private static int level = 0;

    public final int resolveLevel() {
        switch (level) {
            case 1:
                return 2;
            case 2:
                return 3;
            case 0:
                return 1;
            default:
                return 1;
        }
    }

    private ServiceLevel() {
    }
}
