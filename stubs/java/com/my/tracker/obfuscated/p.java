// Stand-in for the MyTracker analytics SDK's tracker core (AAR internals), handed in by the SDK.
package com.my.tracker.obfuscated;

public interface p {
    // sends what is buffered
    void a();

    // begins a new session
    void e();
}
