package hotfix;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The monitor's policy lists: URL keywords that are trusted, and the pay SDK components
 * (package/.Class) whose start is reported.
 */
public class HotFixManager {
    private static final HotFixManager INSTANCE = new HotFixManager();

    private final List<String> trustedUrlKeywords = new CopyOnWriteArrayList<>();
    private final Set<String> payApiBlacklist = new CopyOnWriteArraySet<>();

    public static HotFixManager getInstance() {
        return INSTANCE;
    }

    public List<String> getTrustedUrlKeywords() {
        return trustedUrlKeywords;
    }

    public Set<String> getPayApiBlacklist() {
        return payApiBlacklist;
    }
}
