// Stand-in for the MyTracker analytics SDK's event buffer (AAR internals), handed in by the SDK.
package com.my.tracker.obfuscated;

public interface w0 {
    // flushes the buffered events
    void c();
}
