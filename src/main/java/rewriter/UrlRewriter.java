package rewriter;

import android.text.BidiFormatter;

/**
 * Wraps a URL in bidi marks so it reads left to right in a right-to-left layout.
 */
public final class UrlRewriter {
    private static final UrlRewriter INSTANCE = new UrlRewriter();

    private UrlRewriter() {
    }

    public static UrlRewriter getInstance() {
        return INSTANCE;
    }

    public String rewrite(String url, RewriteRule rule) {
        return BidiFormatter.getInstance(true).unicodeWrap(url, rule.direction);
    }
}
