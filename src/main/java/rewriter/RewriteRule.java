package rewriter;

import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;

/**
 * The text direction a rewritten URL keeps inside right-to-left text.
 */
public enum RewriteRule {
    DEFAULT(TextDirectionHeuristics.LTR);

    final TextDirectionHeuristic direction;

    RewriteRule(TextDirectionHeuristic direction) {
        this.direction = direction;
    }
}
